/*
 * Runs one ad show for a placement. showAd checks the in-flight flag and a permission gate,
 * fetchAdList asks CommonAdPresent for candidate ads, and AdDataCallbackImpl passes the result to
 * onAdListReceived. loadNextAd then walks the candidates. It starts an SDK reward request or an
 * express interaction ad according to the show type in params, and it is called again when a
 * listener callback reports an error or cannot show. The two SDK listeners read the shared fields
 * activity, params, currentAd and showListener, report status codes and events, and tell the
 * AdShowListener about show results and closes. The requesting flag marks a show from fetchAdList
 * until the candidates run out or resetState runs.
 */
package com.mimetec.app.ad.outer;

import android.app.Activity;
import android.util.ArrayMap;
import android.view.View;

import com.acos.ad.ThirdSdkAdAssistant;
import com.acos.ad.ThridSdkAdBean;
import com.commonbusiness.v1.db.model.BaseAdBean;
import com.commonview.prompt.PromptToast;
import com.mimetec.app.ad.AdSdkManager;
import com.mimetec.app.deliver.AdClickTracker;
import com.mimetec.app.deliver.AdEventReporter;
import com.mimetec.app.deliver.AdStatsReporter;
import com.mimetec.app.global.AppGlobals;
import com.mimetec.app.permission.PermissionForceImeiActivity;
import com.mimetec.app.request.AdRequestManager;

import ad.present.CommonAdPresent;

import java.util.List;
import java.util.Map;

import tv.yixia.component.third.net.model.NetException;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.UIHandlerUtils;

/**
 * Keeps one reward or interaction ad show in flight at a time. Per-show state is overwritten by
 * each showAd call and partly cleared when a reward ad closes or an interaction ad is
 * dismissed.
 */
public class BbRewardVideoAdManager {

    /**
     * Candidates left from the last fetch. loadNextAd removes each one whose request starts, so a
     * later fallback moves on to the next candidate.
     */
    private List<BaseAdBean> adList;
    /**
     * The candidate being tried or shown. Every status report and event reads its ids, and it
     * stays null until loadNextAd picks one.
     */
    private BaseAdBean currentAd;
    /**
     * Set by showAd, used by the SDK show calls in both listeners, and set to null by resetState.
     */
    private Activity activity;
    private AdShowListener showListener;
    /**
     * True from fetchAdList until loadNextAd runs out of candidates or resetState runs. The
     * permission path in showAd returns without ever setting it.
     */
    private boolean requesting;
    private final String logTag = "BbRewardVideoAdManagerB";
    private BbAdParamsObj params;
    /**
     * Error text from the ad list response, sent as the error field of every status report. showAd
     * resets it to empty.
     */
    private String errorInfo;

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Last reward SDK error as code and message, set in rewardAdListener.onError and read through
     * getErrorMessage. resetState sets it to null, but showAd does not clear it.
     */
    private String errorMessage;

    /**
     * Returns the one manager held in SingletonHolder, so every caller shares all of the state
     * fields above.
     */
    public static BbRewardVideoAdManager getInstance() {
        if (SingletonHolder.instance == null) {
            synchronized (SingletonHolder.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new BbRewardVideoAdManager();
                }
            }
        }
        return SingletonHolder.instance;
    }

    /**
     * Starts a show. The context, params and listener replace those of any earlier show. When the
     * permission check asks for a request, status 102 is reported, no ads are fetched and the
     * listener is not called.
     */
    public void showAd(Activity ctx, BbAdParamsObj adParamsObj, AdShowListener listener) {
        // Set while a show is in flight and cleared where that show ends, so a showAd in between is
        // refused with the toast.
        if (requesting) {
            PromptToast.getInstance().show(AppGlobals.getContext(), "操作过于频繁，请稍后再试！");
            return;
        }

        activity = ctx;
        params = adParamsObj;
        showListener = listener;
        // Cleared before the permission check so a 100 or 102 report does not carry the previous
        // show's ad or error.
        errorInfo = "";
        currentAd = null;

        if (PermissionForceImeiActivity.needRequestPermission(ctx)) {
            reportStatus(102);
            return;
        }

        fetchAdList();
    }

    /**
     * Sets the in-flight flag directly. Clearing it lets the next showAd proceed even if the
     * current show has not ended.
     */
    public void setRequesting(boolean flag) {
        requesting = flag;
    }

    /**
     * Marks the show in flight, reports status 100 and asks for the ad list of the position id in
     * params. params must already be set by showAd, because getPosId is called on it.
     */
    public void fetchAdList() {
        requesting = true;
        reportStatus(100);
        // The answer comes back through AdDataCallbackImpl into onAdListReceived on success and on
        // failure.
        new CommonAdPresent(new AdDataCallbackImpl()).requestAds(params.getPosId());
    }

    /**
     * Tries the remaining candidates and returns as soon as one SDK call starts. The listeners
     * call it again after an error or a failed show, so each call continues with what is left.
     * Example: with candidates A, B, C, if A starts and then errors, A has already been removed,
     * and the next call tries B and then C.
     */
    private void loadNextAd(boolean renderSuccess) {
        if (adList != null && params != null) {
            // Try the candidates in order; the first one whose SDK request starts is taken off the list.
            for (BaseAdBean adBean : adList) {
                currentAd = adBean;
                boolean started;

                // Show type 1000 requests a reward ad with rewardAdListener, and 1002 shows an
                // express ad with interactionAdListener. Any other type starts nothing, so the
                // loop ends and the show fails.
                switch (params.getShowAdType()) {
                    case 1000:
                        started = AdSdkManager.getInstance().requestRewardAd(
                                params.getPosId(),
                                adBean.getAds_pid_type(),
                                adBean.getAds_pid(),
                                rewardAdListener);
                        break;
                    case 1002:
                        started = AdSdkManager.getInstance().showExpressAd(
                                activity,
                                params.getPosId(),
                                adBean.getAds_pid_type(),
                                adBean.getAds_pid(),
                                interactionAdListener);
                        break;
                    default:
                        started = false;
                }

                if (started) {
                    // The return right after the removal ends the for-each loop before its
                    // iterator moves on over the changed list.
                    adList.remove(currentAd);
                    return;
                }
            }
        }

        // Reached only when no candidate started, whether none remain or none could start, so
        // the show fails. currentAd is left on the last one tried.
        if (showListener != null) {
            // The listener gets a failed result with no ad, and then status 101 goes out with the
            // ids of the last candidate tried.
            showListener.onShowResult(null, params, false);
        }
        reportStatus(101);
        // Clearing the flag here ends the show, so a new showAd is accepted. activity and listener
        // stay set until the next showAd replaces them.
        requesting = false;
        PromptToast.getInstance().show(AppGlobals.getContext(), "哎呀，你的网络好像有点问题哦，检查一下吧！");

        if (DebugLog.isDebug()) {
            DebugLog.e(logTag, "showSdkCommonAdBean : " + (currentAd != null ? currentAd.getAds_pid() : ""));
        }
    }

    /**
     * Sends one status record. viewId and pid come from currentAd and posId from params, each
     * falling back to an empty string when its source is null, plus the code and the list error
     * text.
     */
    public void reportStatus(int statusCode) {
        Map<String, String> statusParams = new ArrayMap<>();
        statusParams.put("viewId", currentAd != null ? currentAd.getView_id() : "");
        statusParams.put("posId", params == null ? "" : "" + params.getPosId());
        statusParams.put("pid", currentAd != null ? currentAd.getAds_pid() : "");
        statusParams.put("type", "" + statusCode);
        statusParams.put("error", errorInfo);

        AdStatsReporter.report("bb_reward_video_ad_status", statusParams);
    }

    /**
     * Both the success path and the failure path end here. A failed fetch still tries any list it
     * carries, and a null list goes straight to the failure branch of loadNextAd.
     */
    private void onAdListReceived(List<BaseAdBean> list, String adErrorInfo) {
        // Cleared first so the 101 report and loadNextAd never show an earlier ad's ids, also
        // when fetchAdList is called without showAd.
        currentAd = null;
        adList = list;
        errorInfo = adErrorInfo;
        loadNextAd(true);
    }

    /**
     * Public shared listener for reward requests. Every callback acts on the manager's current
     * show and not on the bean it is given.
     */
    public ThirdSdkAdAssistant.SdkRewardADListener rewardAdListener = new ThirdSdkAdAssistant.SdkRewardADListener() {
        // This listener is a single shared instance. onRewardVerify sets it, and onADClose hands it
        // to the listener and clears it, so each show starts unverified.
        private boolean rewardVerified;

        @Override
        public void onADLoad(ThridSdkAdBean thirdRewardAdBean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, thirdRewardAdBean.getPid() + "  onADLoad : ");
            }

            // The reward video is tried first and reports status 103. A full-screen video is tried
            // next and tells the listener of success without a status report. If neither shows,
            // the next candidate is tried.
            if (thirdRewardAdBean.showRewardVideoAd(activity)) {
                DebugLog.e(logTag, "onADLoad showRewardVideoAd : " + thirdRewardAdBean.getPid());
                reportStatus(103);

                if (showListener != null) {
                    showListener.onShowResult(currentAd, params, true);
                }
            } else if (thirdRewardAdBean.showFullScreenVideoAd(activity)) {
                DebugLog.e(logTag, "onADLoad showFullScreenVideoAd : " + thirdRewardAdBean.getPid());
                if (showListener != null) {
                    showListener.onShowResult(currentAd, params, true);
                }
            } else {
                loadNextAd(true);
            }
        }

        @Override
        public void onVideoCached(ThridSdkAdBean sdkAdBean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, (sdkAdBean == null ? currentAd.getSource() : sdkAdBean.getAdSource()) + "  onVideoCached : ");
            }
        }

        @Override
        public void onError(ThridSdkAdBean sdkAdBean, int code, String message) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, (sdkAdBean == null ?
                        currentAd != null ? currentAd.getSource() : "" :
                        sdkAdBean.getAdSource()) + "  onError : " + code + message);
            }

            // Kept for getErrorMessage until a later error or resetState replaces it.
            errorMessage = " code: " + code + ", message: " + message;
            if (DebugLog.isDebug()) {
                // Posted through the main-thread handler so the debug toast is shown from the UI
                // thread, whatever thread delivers this callback.
                UIHandlerUtils.getInstance().executeInMainThread(() -> {
                    PromptToast.getInstance().show(AppGlobals.getContext(), "播放失败了 稍后再试试code: " + code + " message: " + message);
                });
            }

            // The failed candidate is dropped in favour of the next one left, or the show fails if
            // none start.
            loadNextAd(false);
        }

        @Override
        public void onADShow(ThridSdkAdBean sdkAdBean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, (sdkAdBean == null ?
                        currentAd.getSource() :
                        sdkAdBean.getAdSource()) + " onADShow : " + (currentAd != null));
            }
        }

        @Override
        public void onADExpose(ThridSdkAdBean sdkAdBean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, (sdkAdBean == null ?
                        currentAd.getSource() :
                        sdkAdBean.getAdSource()) + "  onADExpose : " + (currentAd != null));
            }
            if (currentAd != null) {
                AdEventReporter.reportExpose(currentAd);
            }
        }

        @Override
        public void onRewardVerify(ThridSdkAdBean sdkAdBean, boolean rewardVerify, int rewardAmount,
                                   String rewardName) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, (sdkAdBean == null ?
                        currentAd.getSource() :
                        sdkAdBean.getAdSource())
                        + "  onRewardVerify rewardVerify : " + rewardVerify + " rewardAmount: " + rewardAmount + " rewardName: " + rewardName);
            }
            if (currentAd != null) {
                // A verified reward is reported as event 907 and an unverified one as 908, both
                // with 9 and the ad's position id as the other arguments.
                int type = rewardVerify ? 907 : 908;
                AdEventReporter.reportEvent(currentAd, 9, type, currentAd.getAds_pos_id());
            }
            // Overwritten on each callback, so the last verification before the close decides the
            // value passed to onAdClosed.
            rewardVerified = rewardVerify;
        }

        @Override
        public void onADClick(ThridSdkAdBean sdkAdBean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, (sdkAdBean == null ?
                        currentAd.getSource() : sdkAdBean.getAdSource()) +
                        "  onADClick : " + (currentAd != null));
            }

            if (currentAd != null) {
                // A click is both tracked and reported as event 901.
                AdClickTracker.trackClick(currentAd);
                AdEventReporter.reportEvent(currentAd, 9, 901, currentAd.getAds_pos_id());
            }
        }

        @Override
        public void onVideoComplete(ThridSdkAdBean sdkAdBean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, (sdkAdBean == null ?
                        currentAd.getSource() :
                        sdkAdBean.getAdSource()) + "  onVideoComplete");
            }
            if (currentAd != null) {
                AdEventReporter.reportEvent(currentAd, 9, 903, currentAd.getAds_pos_id());
            }
        }


        @Override
        public void onADClose(ThridSdkAdBean sdkAdBean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, (sdkAdBean == null ?
                        currentAd.getSource() :
                        sdkAdBean.getAdSource()) + "  onADClose : " + (currentAd != null));
            }

            // Tracking runs before the listener is told of the close. Then resetState ends the show
            // and drops activity and listener, so later callbacks for this show reach no listener.
            // adList, params and currentAd are kept.
            if (currentAd != null) {
                AdClickTracker.trackClose(currentAd);
                AdEventReporter.reportEvent(currentAd, 9, 902, currentAd.getAds_pos_id());
            }
            if (showListener != null) {
                showListener.onAdClosed(currentAd, params, rewardVerified);
            }
            rewardVerified = false;
            resetState();
        }

        @Override
        public void onVideoError(ThridSdkAdBean sdkAdBean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, (sdkAdBean == null ?
                        currentAd.getSource() :
                        sdkAdBean.getAdSource()) + "  onVideoError ");
            }

            if (currentAd != null) {
                AdEventReporter.reportEvent(currentAd, 9, 904, currentAd.getAds_pos_id());
            }
            // Unlike onADClose, a video error does not end the show. It moves on to the next
            // candidate, so another ad may start for the same showAd.
            loadNextAd(false);
        }

        @Override
        public void onSkippedVideo(ThridSdkAdBean sdkAdBean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, (sdkAdBean == null ?
                        currentAd.getAds_pid() :
                        sdkAdBean.getPid()) + "  onSkippedVideo : ");
            }

            if (currentAd != null) {
                AdEventReporter.reportEvent(currentAd, 9, 906, currentAd.getAds_pos_id());
            }
            // A skip is also reported to AdRequestManager as action 300 with the current ad and
            // params, even when currentAd is null.
            AdRequestManager.Companion.getInstance().reportAdAction(300, currentAd, params);
        }
    };

    /**
     * Listener for express interaction ads. Like the reward listener, it works on the shared
     * fields rather than on the bean it receives.
     */
    private ThirdSdkAdAssistant.SdkExpressAdInteractionAd interactionAdListener =
            new ThirdSdkAdAssistant.SdkExpressAdInteractionAd() {
                @Override
                public void onInteractionAdLoad(ThridSdkAdBean sdkAdBean) {
                    DebugLog.w(logTag, "onInteractionAdLoad");
                    if (sdkAdBean.showInteractionAd(activity)) {
                        reportStatus(104);
                        if (currentAd != null) {
                            // The SDK's source is written onto the shared candidate bean, so later
                            // reports on currentAd carry it.
                            currentAd.setSource(sdkAdBean.getAdSource());
                        }
                        if (showListener != null) {
                            showListener.onShowResult(currentAd, params, true);
                        }
                    } else {
                        // A loaded ad that cannot be shown falls back to the next candidate.
                        loadNextAd(true);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    DebugLog.w(logTag, "onError : " + code + " message : " + msg);
                    loadNextAd(false);
                }

                @Override
                public void onAdShow(ThridSdkAdBean thirdAdBean) {
                    DebugLog.w(logTag, "onAdShow");
                    // onShowResult is called here as well as after a successful load, so the
                    // listener can be told of success twice for one interaction ad.
                    if (showListener != null) {
                        showListener.onShowResult(currentAd, params, true);
                    }
                    if (currentAd != null) {
                        AdEventReporter.reportExpose(currentAd);
                    }
                }

                @Override
                public void onAdClicked(ThridSdkAdBean thirdAdBean) {
                    DebugLog.w(logTag, "onAdClicked");
                    if (showListener != null) {
                        // A click tells the listener of a close with reward true and reports event
                        // 901 with 1 instead of 9. It does not call resetState, so the show stays
                        // in flight until the ad is dismissed.
                        showListener.onAdClosed(currentAd, params, true);
                    }
                    if (currentAd != null) {
                        AdEventReporter.reportEvent(currentAd, 1, 901, currentAd.getAds_pos_id());
                    }
                }

                @Override
                public void onAdDismiss(ThridSdkAdBean sdkAdBean) {
                    DebugLog.w(logTag, "onAdDismiss");
                    // As on the reward path, resetState ends the show and drops activity and
                    // listener once the listener has been told.
                    if (showListener != null) {
                        showListener.onAdClosed(currentAd, params, true);
                    }
                    resetState();
                }

                @Override
                public boolean onRenderSuccess(View view, float width, float height) {
                    DebugLog.w(logTag, "onRenderSuccess : " + width + " : " + height);
                    // Always returns true. A render failure is only logged and does not start a
                    // fallback.
                    return true;
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    DebugLog.w(logTag, "onRenderFail msg : " + msg + " code : " + code);
                }
            };


    /**
     * Called only from the two close paths. It clears the flag and the error message and drops the
     * activity and listener, while adList, params and currentAd stay for any late callback.
     */
    private void resetState() {
        requesting = false;
        errorMessage = null;
        activity = null;
        showListener = null;
    }

    /**
     * Adapts the presenter's callback. Both outcomes pass on whatever list came back, and a
     * failure turns its exception into the error text.
     */
    private class AdDataCallbackImpl implements CommonAdPresent.AdLoadCallback {
        @Override
        public void onSuccess(List<BaseAdBean> adList, String errorInfo) {
            onAdListReceived(adList, errorInfo);
        }

        @Override
        public void onFailure(List<BaseAdBean> adList, NetException ex) {
            // Example: an exception with error code 5, status 500 and message timeout gives
            // "errorCode : 5  statusCode : 500  errorMsg : timeout".
            String errorMessage = "errorCode : " + ex.getErrorCode() + "  statusCode : " + ex.getStatusCode() + "  errorMsg : " + ex.getMessage();

            onAdListReceived(adList, errorMessage);
        }
    }

    /**
     * Its field is created when the holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        static BbRewardVideoAdManager instance = new BbRewardVideoAdManager();
    }
}
