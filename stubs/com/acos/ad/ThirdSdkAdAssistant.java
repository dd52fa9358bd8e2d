// Stand-in for the ad SDK bridge's ThirdSdkAdAssistant (listener interfaces, config, request callback).
package com.acos.ad;

import android.view.View;

public final class ThirdSdkAdAssistant {

    private ThirdSdkAdAssistant() {
    }

    public interface SdkRewardADListener {
        void onADLoad(ThridSdkAdBean bean);
        void onVideoCached(ThridSdkAdBean bean);
        void onError(ThridSdkAdBean bean, int code, String message);
        void onADShow(ThridSdkAdBean bean);
        void onADExpose(ThridSdkAdBean bean);
        void onRewardVerify(ThridSdkAdBean bean, boolean rewardVerify, int rewardAmount, String rewardName);
        void onADClick(ThridSdkAdBean bean);
        void onVideoComplete(ThridSdkAdBean bean);
        void onADClose(ThridSdkAdBean bean);
        void onVideoError(ThridSdkAdBean bean);
        void onSkippedVideo(ThridSdkAdBean bean);
    }

    public interface SdkExpressAdInteractionAd {
        void onInteractionAdLoad(ThridSdkAdBean bean);
        void onError(int code, String msg);
        void onAdShow(ThridSdkAdBean bean);
        void onAdClicked(ThridSdkAdBean bean);
        void onAdDismiss(ThridSdkAdBean bean);
        boolean onRenderSuccess(View view, float width, float height);
        void onRenderFail(View view, String msg, int code);
    }

    public interface SdkSplashADListener {
        void onADPresent();
        void onADTick(long millisUntilFinished);
        void onADExposure();
        void onADDismissed();
        void onNoAD(int errorCode, String errorMsg);
        void onADClicked(boolean fromWebview);
    }

    public interface RequestCallBack {
        void onRequestResult(AdSdkConfig config, int adPos, boolean success, int code, String msg);
    }

    public static class AdSdkConfig {
        private String appid;
        private boolean open;
        private String pid;
        private int pidType;
        private int requesetNum;

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getPidType() {
            return pidType;
        }

        public void setPidType(int pidType) {
            this.pidType = pidType;
        }

        public int getRequesetNum() {
            return requesetNum;
        }

        public void setRequesetNum(int requesetNum) {
            this.requesetNum = requesetNum;
        }
    }
}
