/*
 * Routes reward and splash requests to a GDT SDK adapter when the ad's pid type is the GDT one,
 * and returns false for any other type without touching the SDK. The SDK adapter and a
 * DefaultRewardCallback are created lazily on the first matching call and then reused by both show
 * methods. Each call builds a fresh AdSdkConfig carrying the GDT app id, the given pid and its
 * type, with the open flag set. release keeps both objects, so they live as long as this instance.
 */
package ad.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.acos.ad.ThirdSdkAdAssistant;
import com.commonbusiness.v1.db.model.BaseAdBean;
import com.mimetec.app.ad.BaseAdSdk;
import com.mimetec.app.ad.DefaultRewardCallback;
import com.mimetec.app.global.AppGlobals;

import gdt.GdtSdkAdapter;

/**
 * 优量汇
 */
public class GdtAdAdapter extends BaseAdSdk {

    private GdtSdkAdapter sdkAdapter;

    private ThirdSdkAdAssistant.RequestCallBack requestCallBack;

    /**
     * Reward ads also need Android KitKat or newer; on older devices this returns false even for a
     * matching type. When it is shown, the result is whatever the SDK adapter reports.
     */
    @Override
    public boolean showRewardAd(int adPos, int thirdAdType, String adId, ThirdSdkAdAssistant.SdkRewardADListener adListener) {
        // 2001: GDT reward video pid type
        if (thirdAdType==2001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            initAdapters();
            ThirdSdkAdAssistant.AdSdkConfig config = new ThirdSdkAdAssistant.AdSdkConfig();
            config.setAppid(GdtSdkAdapter.getAppId());
            config.setOpen(true);
            config.setPid(adId);
            config.setPidType(thirdAdType);
            return sdkAdapter.showRewardAd(AppGlobals.getAppContext(),config, adPos, adListener, requestCallBack);
        }
        return false;
    }

    @Override
    public boolean showSplashAd(Activity activity, ViewGroup container,View skipContainer,View adsView, BaseAdBean ad, long csjLogoBottomHeight, ThirdSdkAdAssistant.SdkSplashADListener adListener) {
        // The ad must be non-null, because its fields are read before the type is checked.
        int thirdAdType = ad.getAds_pid_type();
        int adPos = ad.getAds_position();
        String adId = ad.getAds_pid();
        // 2005: GDT splash pid type
        if (thirdAdType==2005){
            initAdapters();
            ThirdSdkAdAssistant.AdSdkConfig config = new ThirdSdkAdAssistant.AdSdkConfig();
            config.setOpen(true);
            config.setAppid(GdtSdkAdapter.getAppId());
            config.setPid(adId);
            config.setPidType(thirdAdType);
            // Both the position id and the position of the ad are passed on, along with the
            // activity and containers the SDK draws into.
            return sdkAdapter.showSplashAd(activity,container,skipContainer, config, ad.getAds_pos_id(), adPos,adListener,requestCallBack);
        }
        return false;
    }

    @Override
    public String getSdkVersion() {
        return "; \ngdt : 4.110.980";
    }

    @Override
    public void release() {

    }

    /**
     * This must run before sdkAdapter is used, because both fields start as null. Repeated calls
     * keep the existing instances.
     */
    private void initAdapters(){
        if(sdkAdapter==null) sdkAdapter = new GdtSdkAdapter();
        if (requestCallBack == null) requestCallBack = new DefaultRewardCallback();
    }
}
