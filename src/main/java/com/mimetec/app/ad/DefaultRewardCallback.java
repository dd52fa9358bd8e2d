/*
 * Reports each SDK ad request result as a bb_sdk_ad_request event.
 */
package com.mimetec.app.ad;

import com.acos.ad.ThirdSdkAdAssistant;
import com.mimetec.app.deliver.AdStatsReporter;
import com.mimetec.app.deliver.ReportManager;

public class DefaultRewardCallback implements ThirdSdkAdAssistant.RequestCallBack {

    @Override
    public void onRequestResult(ThirdSdkAdAssistant.AdSdkConfig config, int adPos, boolean success, int code, String msg) {
        AdStatsReporter.report("bb_sdk_ad_request", ReportManager.params(null,
                "pid", config == null ? null : config.getPid(), "pidType", config == null ? null : config.getPidType(),
                "adPos", adPos, "success", success, "code", code, "msg", msg));
    }
}
