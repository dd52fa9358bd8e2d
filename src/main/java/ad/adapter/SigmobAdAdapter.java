/*
 * Handles Sigmob reward ads only. When the pid type matches, it builds a config and delegates to a
 * lazily created SDK adapter; otherwise it returns false. release forwards to the SDK adapter and
 * keeps the reference, so a later show call reuses that same instance.
 */
package ad.adapter;

import com.acos.ad.ThirdSdkAdAssistant;
import com.mimetec.app.ad.BaseAdSdk;
import com.mimetec.app.ad.DefaultRewardCallback;
import com.mimetec.app.global.AppGlobals;

import video.yixia.tv.ad.sigmob.SigmobSdkAdapter;

public class SigmobAdAdapter extends BaseAdSdk {

    private SigmobSdkAdapter sdkAdapter;

    private ThirdSdkAdAssistant.RequestCallBack requestCallBack;

    @Override
    public boolean showRewardAd(int adPos, int thirdAdType, String adId, ThirdSdkAdAssistant.SdkRewardADListener adListener) {
        boolean adStatus = false;
        // 3001: Sigmob reward video pid type
        if (thirdAdType==3001){
            initAdapters();
            ThirdSdkAdAssistant.AdSdkConfig config = new ThirdSdkAdAssistant.AdSdkConfig();
            config.setAppid(SigmobSdkAdapter.getAppId());
            config.setOpen(true);
            config.setPid(adId);
            config.setPidType(thirdAdType);
            adStatus = sdkAdapter.showRewardAd(AppGlobals.getAppContext(),config, adPos, adListener, requestCallBack);
        }
        return adStatus;
    }

    @Override
    public String getSdkVersion() {
        return "; \n sigmob : 2.15.4";
    }

    @Override
    public void release() {
        // release can be called before any show call has created the adapter, so this guard avoids
        // a null dereference.
        if (sdkAdapter != null){
            sdkAdapter.release();
        }
    }

    private void initAdapters(){
        if(sdkAdapter==null) sdkAdapter = new SigmobSdkAdapter();
        if (requestCallBack == null) requestCallBack = new DefaultRewardCallback();
    }
}
