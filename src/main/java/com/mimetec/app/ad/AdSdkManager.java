/*
 * Routes splash, reward and express ad requests to a fixed list of three SDK adapters through one
 * shared instance. Each request walks the list in order and stops at the first adapter whose
 * method returns true. Adapters decline by returning false, which is BaseAdSdk's default.
 * Initialisation goes through initSdks, which relies on each adapter's own initialized flag to
 * avoid repeats.
 */
package com.mimetec.app.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.acos.ad.ThirdSdkAdAssistant;
import com.commonbusiness.v1.db.model.BaseAdBean;
import com.mimetec.app.global.AppGlobals;

import java.util.Arrays;
import java.util.List;

import ad.adapter.GdtAdAdapter;
import ad.adapter.SigmobAdAdapter;
import ad.adapter.TtAdAdapter;
import video.yixia.tv.lab.logger.DebugLog;

// Asks each SDK adapter in turn; the first that takes the pid type wins.
public class AdSdkManager {
    private static final String TAG = "AdSdkManager";
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    /**
     * Order matters: when more than one adapter accepts a pid type, the earlier one in this list
     * handles it.
     */
    private final List<BaseAdSdk> sdks = Arrays.asList(new TtAdAdapter(), new GdtAdAdapter(), new SigmobAdAdapter());

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so concurrent callers cannot both initialise the same adapter. A null context
     * makes it do nothing, and adapters already marked initialized are skipped.
     */
    public synchronized void initSdks(Context context) {
        if (context == null) return;
        for (BaseAdSdk sdk : sdks) {
            if (!sdk.initialized) sdk.initSdk(context);
        }
    }

    public void initAllSdks() {
        // AppGlobals holds null until BbApplication.onCreate has run, and then this call does
        // nothing.
        initSdks(AppGlobals.getContext());
    }

    public boolean showSplashAd(Activity activity, ViewGroup container, View skipView, View adsView, BaseAdBean ad, long logoBottomHeight, ThirdSdkAdAssistant.SdkSplashADListener listener) {
        for (BaseAdSdk sdk : sdks) {
            if (sdk.showSplashAd(activity, container, skipView, adsView, ad, logoBottomHeight, listener)) return true;
        }
        DebugLog.w(TAG, "showSplashAd: no sdk for pid type " + ad.getAds_pid_type());
        return false;
    }

    public boolean requestRewardAd(int posId, int pidType, String pid, ThirdSdkAdAssistant.SdkRewardADListener listener) {
        for (BaseAdSdk sdk : sdks) {
            // For each adapter, show is tried first and load only if show declines; either one
            // returning true ends the search.
            if (sdk.showRewardAd(posId, pidType, pid, listener) || sdk.loadRewardAd(posId, pidType, pid, listener)) return true;
        }
        DebugLog.w(TAG, "requestRewardAd: no sdk for pid type " + pidType);
        return false;
    }

    public boolean showExpressAd(Activity activity, int posId, int pidType, String pid, ThirdSdkAdAssistant.SdkExpressAdInteractionAd listener) {
        for (BaseAdSdk sdk : sdks) {
            if (sdk.showExpressAd(activity, posId, pidType, pid, listener)) return true;
        }
        DebugLog.w(TAG, "showExpressAd: no sdk for pid type " + pidType);
        return false;
    }
}
