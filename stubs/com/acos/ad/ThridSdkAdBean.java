// Stand-in for the ad SDK bridge's loaded-ad object: plays its ad to its listener on the main thread.
package com.acos.ad;

import android.app.Activity;

import com.acos.ad.ThirdSdkAdAssistant.SdkExpressAdInteractionAd;
import com.acos.ad.ThirdSdkAdAssistant.SdkRewardADListener;

public class ThridSdkAdBean {
    static final int REWARD = 1, EXPRESS = 2, FULL_SCREEN = 3;

    private final String pid;
    private final String source;
    private final int kind;
    private final SdkRewardADListener rewardListener;
    private final SdkExpressAdInteractionAd expressListener;

    ThridSdkAdBean(String pid, String source, int kind, SdkRewardADListener rewardListener,
                   SdkExpressAdInteractionAd expressListener) {
        this.pid = pid;
        this.source = source;
        this.kind = kind;
        this.rewardListener = rewardListener;
        this.expressListener = expressListener;
    }

    public String getPid() {
        return pid;
    }

    public String getAdSource() {
        return source;
    }

    /**
     * This stub plays no video: it posts show, expose, complete, a granted reward of 1 and close
     * at once, where a real rewarded ad calls these as the user watches.
     */
    public boolean showRewardVideoAd(Activity activity) {
        if (kind != REWARD) return false;
        final SdkRewardADListener l = rewardListener;
        if (l != null) {
            BaseSdkAdapter.post(() -> {
                l.onADShow(this);
                l.onADExpose(this);
                l.onVideoComplete(this);
                l.onRewardVerify(this, true, 1, "reward");
                l.onADClose(this);
            });
        }
        return true;
    }

    public boolean showFullScreenVideoAd(Activity activity) {
        return kind == FULL_SCREEN;
    }

    public boolean showInteractionAd(Activity activity) {
        if (kind != EXPRESS) return false;
        final SdkExpressAdInteractionAd l = expressListener;
        if (l != null) {
            BaseSdkAdapter.post(() -> {
                l.onAdShow(this);
                l.onAdDismiss(this);
            });
        }
        return true;
    }
}
