// Stand-in for the ad SDKs' common request logic: fills when the pid is set, answers on the main thread.
package com.acos.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.acos.ad.ThirdSdkAdAssistant.AdSdkConfig;
import com.acos.ad.ThirdSdkAdAssistant.RequestCallBack;
import com.acos.ad.ThirdSdkAdAssistant.SdkExpressAdInteractionAd;
import com.acos.ad.ThirdSdkAdAssistant.SdkRewardADListener;
import com.acos.ad.ThirdSdkAdAssistant.SdkSplashADListener;

import java.util.List;

public abstract class BaseSdkAdapter {
    public static final int CODE_NO_FILL = 40001;
    public static final String MSG_NO_FILL = "no fill";

    protected final String source;
    protected ThridSdkAdBean lastAd;

    protected BaseSdkAdapter(String source) {
        this.source = source;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * In this stub an ad fills whenever the config has a non-empty pid, with no network request,
     * whereas a real ad SDK fetches ads from its network and can go unfilled.
     */
    private static boolean fills(AdSdkConfig config) {
        return config != null && !TextUtils.isEmpty(config.getPid());
    }

    private static void report(RequestCallBack cb, AdSdkConfig config, int adPos, boolean fill) {
        if (cb != null) cb.onRequestResult(config, adPos, fill, fill ? 0 : CODE_NO_FILL, fill ? "ok" : MSG_NO_FILL);
    }

    protected boolean requestReward(AdSdkConfig config, int adPos, boolean preload, SdkRewardADListener l, RequestCallBack cb) {
        boolean fill = fills(config);
        ThridSdkAdBean bean = fill ? lastAd = new ThridSdkAdBean(config.getPid(), source, ThridSdkAdBean.REWARD, l, null) : null;
        post(() -> {
            report(cb, config, adPos, fill);
            if (l != null && !fill) l.onError(null, CODE_NO_FILL, MSG_NO_FILL);
            if (l != null && fill) l.onADLoad(bean);
            if (l != null && fill && preload) l.onVideoCached(bean);
        });
        return true;
    }

    protected boolean requestExpress(AdSdkConfig config, int adPos, SdkExpressAdInteractionAd l, RequestCallBack cb) {
        boolean fill = fills(config);
        ThridSdkAdBean bean = fill ? lastAd = new ThridSdkAdBean(config.getPid(), source, ThridSdkAdBean.EXPRESS, null, l) : null;
        post(() -> {
            report(cb, config, adPos, fill);
            if (l != null && fill) l.onInteractionAdLoad(bean);
            if (l != null && !fill) l.onError(CODE_NO_FILL, MSG_NO_FILL);
        });
        return true;
    }

    protected boolean requestFullScreen(List<ThridSdkAdBean> list, AdSdkConfig config, int adPos, RequestCallBack cb) {
        boolean fill = fills(config);
        for (int i = 0; fill && list != null && i < Math.max(1, config.getRequesetNum()); i++) {
            list.add(new ThridSdkAdBean(config.getPid(), source, ThridSdkAdBean.FULL_SCREEN, null, null));
        }
        post(() -> report(cb, config, adPos, fill));
        return true;
    }

    protected boolean requestSplash(Activity activity, ViewGroup container, AdSdkConfig config, int adPos,
                                    SdkSplashADListener l, RequestCallBack cb) {
        boolean fill = fills(config);
        post(() -> {
            report(cb, config, adPos, fill);
            if (!fill) {
                if (l != null) l.onNoAD(CODE_NO_FILL, MSG_NO_FILL);
                return;
            }
            if (container != null) {
                View ad = new View(activity != null ? activity : container.getContext());
                // The splash here is a plain colored view, and this stub never calls onADTick or
                // onADDismissed, unlike a real splash ad, which counts down and then dismisses.
                ad.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
                ad.setOnClickListener(v -> {
                    if (l != null) l.onADClicked(false);
                });
                container.addView(ad, new ViewGroup.LayoutParams(-1, -1)); // MATCH_PARENT
            }
            if (l != null) {
                l.onADPresent();
                l.onADExposure();
            }
        });
        return true;
    }
}
