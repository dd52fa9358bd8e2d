/*
 * Reports ad exposures and other ad events, each tagged with a session id. The shorter overloads
 * fill in the process-wide id from ReportManager and pass a null extra, which is logged as empty.
 */
package com.mimetec.app.deliver;

import com.commonbusiness.v1.db.model.BaseAdBean;

public class AdEventReporter {

    public static void reportExposure(String sessionId, BaseAdBean ad) {
        AdStatsReporter.report("bb_ad_exposure", ReportManager.params(ad, "session", sessionId));
    }

    public static void reportExpose(BaseAdBean ad) {
        reportExposure(ReportManager.getInstance().getSessionId(), ad);
    }

    public static void reportEvent(String sessionId, BaseAdBean ad, String extra, int type, int action, int posId) {
        // This posId key is written after the ad's own posId, so this value replaces the ad's
        // value in the report.
        AdStatsReporter.report("bb_ad_event", ReportManager.params(ad, "session", sessionId, "extra", extra,
                "type", type, "action", action, "posId", posId));
    }

    public static void reportEvent(BaseAdBean ad, int type, int action, int posId) {
        reportEvent(ReportManager.getInstance().getSessionId(), ad, null, type, action, posId);
    }
}
