/*
 * Gives every ad SDK adapter the same hooks with do-nothing defaults: each show or load method
 * returns false, and each getter returns 0 or null. AdSdkManager reads false as "not mine" and
 * moves on to the next adapter, so an adapter only overrides the calls its SDK supports.
 */
package com.mimetec.app.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.acos.ad.ThirdSdkAdAssistant;
import com.acos.ad.ThridSdkAdBean;
import com.commonbusiness.v1.db.model.BaseAdBean;

import org.json.JSONObject;

import preload.PreloadListener;

// One ad SDK behind AdSdkManager; an adapter overrides what its SDK supports, the rest declines.
public abstract class BaseAdSdk {
    protected Context context;
    protected boolean initialized;

    /**
     * AdSdkManager.initSdks checks initialized before calling this. An override that skips super
     * leaves the flag false, so it is called again on the next initSdks.
     */
    public void initSdk(Context context) {
        this.context = context;
        initialized = true;
    }

    public void preloadAd(int adPos, Activity parent, PreloadListener listener, int loadNum) {
    }

    public int getAdStatus(int adPos) {
        return 0;
    }

    public boolean showRewardAd(int adPos, int thirdAdType, String adId, ThirdSdkAdAssistant.SdkRewardADListener adListener) {
        return false;
    }

    public boolean loadRewardAd(int adPos, int thirdAdType, String adId, ThirdSdkAdAssistant.SdkRewardADListener adListener) {
        return false;
    }

    public boolean showExpressAd(Activity activity, int adPos, int thirdAdType, String adId, ThirdSdkAdAssistant.SdkExpressAdInteractionAd listener) {
        return false;
    }

    public boolean showFullScreenAd(Activity activity, int adPos, int thirdAdType, String adId, int asyncRequestNum) {
        return false;
    }

    public boolean showSplashAd(Activity activity, ViewGroup container, View skipContainer, View adsView, BaseAdBean ad, long csjLogoBottomHeight, ThirdSdkAdAssistant.SdkSplashADListener adListener) {
        return false;
    }

    public JSONObject getAdParams(int position) {
        return null;
    }

    public ThridSdkAdBean getAdBean(int position, String adId) {
        return null;
    }

    public String getSdkVersion() {
        return null;
    }

    public void release() {
    }
}
