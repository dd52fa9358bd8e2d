/*
 * Logs ad clicks and closes as bb_ad_click and bb_ad_close events carrying the ad's fields from
 * ReportManager.params.
 */
package com.mimetec.app.deliver;

import com.commonbusiness.v1.db.model.BaseAdBean;

public class AdClickTracker {

    public static void trackClick(BaseAdBean ad) {
        AdStatsReporter.report("bb_ad_click", ReportManager.params(ad));
    }

    public static void trackClose(BaseAdBean ad) {
        AdStatsReporter.report("bb_ad_close", ReportManager.params(ad));
    }
}
