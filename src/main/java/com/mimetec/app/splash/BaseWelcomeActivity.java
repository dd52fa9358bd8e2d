/*
 * Runs a splash screen that requests a startup ad, shows it through the ad SDK and then opens the
 * main page. Subclasses call scheduleAdRequest and scheduleStartupMessages from onCreate. The ad
 * list comes back in AdListCallback, and its first entry goes through dispatchAd and
 * ShowAdRunnable to StartupHandler, which calls showStartupAd on the main thread. Two timed
 * messages act as fallbacks: one tries the second list entry, the other opens the main page if no
 * ad has appeared. SDK callbacks, the ring countdown and the skip touch all end in
 * resetAdStateAndEnter, where the shared flags isShowAd, adClicked and mainPageEntered decide
 * through isLaunchBlocked whether entry goes ahead.
 */
package com.mimetec.app.splash;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acos.ad.ThirdSdkAdAssistant;
import com.commonbusiness.v1.db.model.BaseAdBean;
import com.mimetec.app.MainActivity;
import com.mimetec.app.R;
import com.mimetec.app.ad.AdSdkManager;
import com.mimetec.app.deliver.AdEventReporter;
import com.mimetec.app.deliver.AdStatsReporter;
import com.mimetec.app.deliver.ReportManager;
import com.mimetec.app.global.AppGlobals;
import com.mimetec.app.global.AppSettings;
import com.mimetec.app.request.AdRequestManager;
import com.mimetec.app.util.AppStateUtils;
import com.mimetec.app.util.CountdownHelper;
import com.mimetec.app.views.TimingRingProgressView;
import ad.present.CommonAdPresent;
import timeutils.TimeUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.yixia.component.third.image.ImageLoadUtils;
import tv.yixia.component.third.net.model.NetException;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.utils.CollectionUtil;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * The timing listener lets the ring countdown end the ad through onTimingFinished.
 */
public abstract class BaseWelcomeActivity extends FragmentActivity implements TimingRingProgressView.TimingListener {

    /**
     * Touch kinds given to SkipTouchListener; handleTouchUp acts only on TOUCH_TYPE_SKIP, and the
     * other kinds do nothing on release.
     */
    private static final int TOUCH_TYPE_NONE = 0;
    private static final int TOUCH_TYPE_CLICK = 1;
    private static final int TOUCH_TYPE_SKIP = 2;

    protected String logTag = "BaseWelcomeActivity";


    /**
     * Created in onCreate and set back to null in onStop and onDestroy; every user checks for
     * null, so scheduling or ad dispatch after stop is silently dropped.
     */
    protected StartupHandler handler;

    /**
     * 广告请求
     */
    private CommonAdPresent adRequest;
    /**
     * 加载中的弹窗
     */
    protected Dialog progressDialog;
    /**
     * 广告容器
     */
    private ViewGroup splashContainer;

    //**************************消息********************************//
    /**
     * 显示广告
     */
    protected final int MSG_SHOW_AD = 15;
    /**
     * 进入主页面
     */
    protected final int MSG_GO_MAIN = 16;
    /**
     * 重试
     */
    protected final int MSG_RETRY = 17;

    /**
     * 广告准备好了，可以显示
     */
    protected final int MSG_AD_READY = 18;

    /**
     * 显示预留广告
     */
    protected final int MSG_SHOW_RESERVE_AD = 19;

    /**
     * 减去广告本身加载出来的时间，配置的最长显示的时间
     */
    protected long delayEnterTime = 2000;

    /**
     * 等待广告数据返回的时间 ( 超过这个时间，如果没有广告数据返回则不显示广告 )
     */
    protected long showAdWaitingTime = 800;

    /**
     * Taken before super.onCreate, so the gap logged in scheduleStartupMessages counts the whole
     * create time.
     */
    private long startTime;//启动开始的时间

    /**
     * Set when a request is issued; every request success or failure report subtracts it to give
     * the request duration.
     */
    private long requestStartTime;//请求开始的时间

    /**
     * Sent with every startup step report; subclasses overwrite it before calling
     * scheduleAdRequest.
     */
    protected int reportStep = AD_POSITION_SPLASH;

    //**************************广告标识********************************//

    protected boolean isShowAd = false;

    /**
     * Holds the whole response so showReserveAd can take index 1 as the reserve ad; it is nulled
     * once the reserve is used, so the reserve is shown at most once per list.
     */
    private List<BaseAdBean> adList;

    /**
     * Set only for clicks that do not come from a WebView; while true, isLaunchBlocked refuses
     * entry and onStop keeps the screen alive, so onResume can enter once the user returns.
     */
    protected boolean adClicked = false;//是否点击了广告


    /**
     * Set once the main page has been started or the screen destroyed; it blocks a second entry
     * and any later ad display.
     */
    protected AtomicBoolean mainPageEntered = new AtomicBoolean(false);

    /**
     * True only between onResume and onPause; onADDismissed uses it to enter even after a click
     * when the screen is visible.
     */
    public boolean canJumpImmediately = false;

    @Retention(RetentionPolicy.SOURCE)
    public @interface StartupMode {
    }

    /**
     * 不显示广告
     */
    public static final int AD_POSITION_NONE = -1;

    /**
     * 显示开屏广告
     */
    public static final int AD_POSITION_SPLASH = 1;

    /**
     * 显示预留广告
     */
    public static final int AD_POSITION_RESERVE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);


        // The settings values replace the field defaults; for example, with no stored keys
        // delayEnterTime is 3000 and showAdWaitingTime is 3000 × 0.75 = 2250 ms, while a stored
        // wait of 4000 makes the default reserve wait 3000.
        delayEnterTime = AppSettings.getInstance().getLong("bb_splash_request_wait_time", 3000);
        showAdWaitingTime = AppSettings.getInstance().getLong("bb_splash_show_ad_wait_time", (long) (delayEnterTime * 0.75));

        // Built after super.onCreate so a subclass can only schedule messages once it exists; the
        // main-thread looper it binds to is where all startup messages run.
        handler = new StartupHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.d(logTag, "onResume:" + adClicked + " : " + canJumpImmediately);
        // Returning from a clicked ad's landing page clears the click and ad flags and enters the
        // main page.
        if (adClicked) {
            resetAdStateAndEnter();
        }
        // Set after the click check, so a dismissal arriving while the screen is resumed may enter
        // at once.
        canJumpImmediately = true;

    }


    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping queued messages stops a delayed reserve or go-main message from firing after
        // the screen is hidden.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Without a click, a hidden splash is simply closed; after a click it stays so onResume
        // can enter the main page on return.
        if (!adClicked) {
            finish();
            overridePendingTransition(0, 0);
        }

    }

    @Override
    protected void onDestroy() {
        AdSdkManager.getInstance().initAllSdks();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // An ad callback or delayed entry that arrives after destroy opens nothing.
        mainPageEntered.set(true);
        // The request object is released so a late callback does not reach a destroyed screen.
        if (adRequest != null) {
            adRequest.release();
            adRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTimingFinished() {
        // Only acts while an ad is showing; isShowAd is cleared even when the app is in the
        // background, in which case no entry happens here.
        if (isShowAd) {
            isShowAd = false;
            if (AppStateUtils.isForeground(getApplicationContext())) {
                enterMainActivity();
            }
        }
    }

    /**
     * 延迟发送显示预留广告和进入主页面的消息
     */
    protected void scheduleStartupMessages() {
        // Falls back to a new View when the window's decor view can't be obtained, so the post
        // call always has a target.
        View decorView = null;
        try {
            decorView = getWindow().getDecorView();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (decorView == null) {
            decorView = new View(BaseWelcomeActivity.this);
        }
        decorView.post(() -> {
            // The gap is only logged; both timers below count their fixed delays from when this
            // task runs.
            long gap = delayEnterTime - (System.currentTimeMillis() - startTime);

            if (DebugLog.isDebug()) {
                DebugLog.e(logTag, "showMainActivity gap = " + gap + "; delayEnterTime = " + delayEnterTime + "; showAdWaitingTime = " + showAdWaitingTime);
            }


            // Example with defaults: at 2250 ms the reserve ad is tried and at 3000 ms the main
            // page opens, unless onADPresent has removed the go-main message first.
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_SHOW_RESERVE_AD, showAdWaitingTime);
                handler.sendEmptyMessageDelayed(MSG_GO_MAIN, delayEnterTime);
            }
        });
    }

    private void showStartupAd(BaseAdBean startupAd) {
        // Checks run in a fixed order, each with its own failure code: a null ad, entry already
        // done, then an image-loading context that is no longer valid; each returns before the
        // layout is touched.
        if (startupAd == null) {
            AdStatsReporter.reportShowFailure(10, "startupAd == null");
            return;
        }
        if (mainPageEntered.get()) {
            AdStatsReporter.reportShowFailure(9, "isReadyToShowMainPage");
            return;
        }
        if (!ImageLoadUtils.isValidContextForGlide(this)) {
            AdStatsReporter.reportShowFailure(1, "isValidContextForGlide");
            return;
        }
        try {
            // The ad layout replaces the screen only at this point; any exception while building
            // it is reported with code 8 and leads straight to the main page, so the user is not
            // left on a half-built layout.
            setContentView(R.layout.bb_v1_startup_page);
            boolean showSuccess = showSdkAdView(findViewById(R.id.stub_startup_ad_view), startupAd);
            // No entry is triggered on this failure; the pending go-main message remains the exit.
            if (!showSuccess) {
                AdStatsReporter.reportShowFailure(6, "showSdkAdView error");
            }
        } catch (Throwable e) {
            if (DebugLog.isDebug()) {
                DebugLog.e(logTag, "loadStartupAdView message:" + e.getMessage());
                e.printStackTrace();
            }
            AdStatsReporter.reportShowFailure(8, e.getMessage());
            enterMainActivity();
        }
    }


    /**
     * Returns false only when the stub is missing or inflates to nothing; once the container
     * exists it returns true whatever showSplashAd answered, since loadSdkSplash is only logged.
     * The casts assume a RelativeLayout inside a FrameLayout parent, and a mismatch throws to
     * showStartupAd's catch.
     */
    private boolean showSdkAdView(ViewStub stubAdView, BaseAdBean ad) throws Throwable {
        DebugLog.w(logTag, "showSdkAdView");
        RelativeLayout rlSdkAdContainer = null;
        if (stubAdView != null) {
            rlSdkAdContainer = (RelativeLayout) stubAdView.inflate();
        }
        if (rlSdkAdContainer == null)
            return false;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlSdkAdContainer.getLayoutParams();
        // Raises the ad container off the bottom by the margin_110 dimension.
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.margin_110);
        rlSdkAdContainer.setLayoutParams(layoutParams);
        splashContainer = rlSdkAdContainer.findViewById(R.id.splash_container);
        // The text and its container are looked up on the whole screen, the ring view inside the
        // inflated ad container.
        TextView tvAdCountdownText = findViewById(R.id.trp_startup_ad_time_txt);
        View llCountdownContainer = findViewById(R.id.trp_startup_ad_time_view);
        TimingRingProgressView trpAdCountdownView = rlSdkAdContainer.findViewById(R.id.trp_startup_ad_countdown_view);


        // Ads with pid type 2005 get no skip listener, so the ring cannot be tapped to skip them.
        final boolean isTopViewAd = ad.getAds_pid_type() == 2005;
        if (!isTopViewAd) {
            trpAdCountdownView.setOnTouchListener(new SkipTouchListener(TOUCH_TYPE_SKIP, ad, null, trpAdCountdownView));
        }

        // Started before the SDK call; its text is shown once the ad appears.
        CountdownHelper countdownHelper = new CountdownHelper();
        countdownHelper.start();
        tvAdCountdownText.setTextColor(Color.WHITE);
        // showAdWaitingTime is handed to the SDK together with the ad container, the countdown
        // container and the callbacks below.
        boolean loadSdkSplash = AdSdkManager.getInstance().showSplashAd(this,
                splashContainer,
                llCountdownContainer,
                null,
                ad,
                showAdWaitingTime,
                new ThirdSdkAdAssistant.SdkSplashADListener() {

                    @Override
                    public void onADPresent() {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(logTag, "onADPresent : " + ad.getAds_pid());
                        }
                        // isShowAd now blocks showReserveAd and arms onTimingFinished; removing
                        // the go-main message leaves the exit to dismissal, the ring countdown or
                        // a skip.
                        isShowAd = true;
                        if (handler != null) {
                            if (DebugLog.isDebug()) {
                                DebugLog.w(logTag, "removeMessages MSG_GO_MAIN");
                            }
                            handler.removeMessages(MSG_GO_MAIN);
                        }
                        if (llCountdownContainer != null) {
                            llCountdownContainer.setVisibility(View.VISIBLE);
                        }
                        if (tvAdCountdownText != null && countdownHelper != null) {
                            tvAdCountdownText.setText(countdownHelper.getText());
                        }

                        if (trpAdCountdownView != null) {
                            trpAdCountdownView.setVisibility(View.VISIBLE);
                            trpAdCountdownView.setTimingProgressListener(BaseWelcomeActivity.this);
                            // The ring runs for 5000 ms and then calls onTimingFinished, which
                            // enters the main page.
                            trpAdCountdownView.setTotalTime(5000);
                        }
                    }

                    /**
                     * 在本次广告展示过程中，当广告剩余展示时间变化时，会触发该回调。
                     *
                     * @param millisUntilFinished 剩余展示时间，单位ms
                     */
                    @Override
                    public void onADTick(long millisUntilFinished) {
                        DebugLog.w(logTag, "onADTick : " + millisUntilFinished);
                    }

                    /**
                     * 当广告的曝光链接返回成功后触发该回调。该回调到达时，意味着广告已向用户曝光。
                     */
                    @Override
                    public void onADExposure() {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(logTag, "onADExposure");
                        }
                        // The ad is first marked as really exposed in the request manager and then
                        // reported with the current session id.
                        if (ad != null) {
                            //标记已经真正的曝光了
                            AdRequestManager.getInstance().markAdExposed(true, ad);
                            //广告曝光上报
                            AdEventReporter.reportExposure(ReportManager.getInstance().getSessionId(), ad);
                        }
                    }

                    /**
                     * 当广告被消费完成后，会触发该回调
                     */
                    @Override
                    public void onADDismissed() {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(logTag, "onADDismissed ： " + adClicked + " canJumpImmediately:: " + canJumpImmediately);
                        }
                        // Enters when nothing was clicked, or after a click when the screen is
                        // resumed; otherwise entry waits for onResume.
                        if (!adClicked || canJumpImmediately) {
                            resetAdStateAndEnter();
                        }
                    }

                    /**
                     * 当广告无填充时回调
                     * @param errorCode 错误码
                     * @param errorMsg 错误描述
                     */
                    @Override
                    public void onNoAD(int errorCode, String errorMsg) {
                        if (DebugLog.isDebug()) {
                            DebugLog.e(logTag, ad.getAds_pid() + " onNoAD errorCode : " + errorCode + "  errorMsg : " + errorMsg);
                        }

                        // An unfilled splash-position ad goes straight to the main page; any other
                        // position tries the reserve ad, and if there is none the pending go-main
                        // message ends the screen.
                        if (ad != null && ad.getAds_position() == AD_POSITION_SPLASH) {
                            resetAdStateAndEnter();
                        } else {
                            showReserveAd();
                        }
                    }

                    /**
                     * 当广告被用户点击后触发该回调 * @param fromWebview 是否从WebView跳转
                     */
                    @Override
                    public void onADClicked(boolean fromWebview) {
                        DebugLog.w(logTag, "onADClicked : " + fromWebview);
                        // Only non-WebView clicks hold back entry, but every click is reported.
                        if (!fromWebview) {
                            adClicked = true;
                        }
                        AdEventReporter.reportEvent(ReportManager.getInstance().getSessionId(), ad, null, 4, 401, ad.getAds_pos_id());
                    }
                });

        DebugLog.w(logTag, "showSdkAdView loadSdkSplash: " + loadSdkSplash);
        return true;
    }

    /**
     * Enters first and then reports the skip, with code 402 where a click uses 401.
     */
    private void onSkipAd(BaseAdBean ad) {
        resetAdStateAndEnter();
        AdEventReporter.reportEvent(ReportManager.getInstance().getSessionId(), ad, null, 4, 402, ad.getAds_pos_id());
    }

    private void showReserveAd() {

        DebugLog.e(logTag, " showAdDataReserve isShowAd : " + isShowAd);

        BaseAdBean ad = null;

        // The reserve ad is the second list entry, so a list of fewer than two entries shows no
        // reserve.
        if (adList != null && adList.size() > 1) {
            ad = adList.get(1);
        }
        // Nothing is shown once entry happened, an ad is already showing or one was clicked.
        if (isLaunchBlocked() || ad == null) {
            return;
        }

        // Clearing the list makes a later reserve message or onNoAD a no-op.
        adList = null;

        // Clears views left by the failed ad before the reserve is laid out.
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
        if (DebugLog.isDebug()) {
            DebugLog.e(logTag, " showAdDataReserve : " + ad.getAds_pid());
        }
        BaseAdBean reserveAd = ad;

        // dispatchAd runs on a pool thread but ends in a handler message, so the reserve is still
        // laid out on the main thread.
        ThreadPools.getInstance().post(() -> dispatchAd(this, reserveAd));
    }

    /**
     * Receives the request result and reads the enclosing screen's requestStartTime for the
     * durations it reports.
     */
    private class AdListCallback implements CommonAdPresent.AdLoadCallback {
        private WeakReference<BaseWelcomeActivity> activityRef;

        public AdListCallback(BaseWelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(List<BaseAdBean> adDataList, String detail) {
            BaseWelcomeActivity baseWelcomeActivity = activityRef.get();
            // An empty or null list is reported with code 1 and nothing is dispatched, so the
            // timed messages end the screen.
            if (CollectionUtil.empty(adDataList)) {
                AdStatsReporter.reportRequestFailure(1, System.currentTimeMillis() - requestStartTime, "adDataList == null || adDataList.size() = 0 : " + (adDataList != null ? adDataList.size() : "null") + " serverResult : " + detail);
            } else if (baseWelcomeActivity != null && !baseWelcomeActivity.isFinishing()) {
                processAdList(adDataList, baseWelcomeActivity);
            } else {
                // Failure code 2 covers a screen that is gone or finishing when the list arrives.
                AdStatsReporter.reportRequestFailure(2, System.currentTimeMillis() - requestStartTime, "onSuccess : baseWelcomeActivity == null : " + (baseWelcomeActivity != null ? baseWelcomeActivity.isFinishing() : "null"));
            }
        }

        @Override
        public void onFailure(List<BaseAdBean> oldDataList, NetException e) {
            BaseWelcomeActivity baseWelcomeActivity = activityRef.get();
            if (baseWelcomeActivity != null && !baseWelcomeActivity.isFinishing()) {
                // Clears isShowAd on the live screen; the failure is reported with code 3 either
                // way.
                baseWelcomeActivity.isShowAd = false;
            }
            AdStatsReporter.reportRequestFailure(3, System.currentTimeMillis() - requestStartTime, "errorCode : " + e.getErrorCode() + " statusCode : " + e.getStatusCode() + " errorMsg : " + e.getMessage());
        }


        private void processAdList(List<BaseAdBean> adDataList, BaseWelcomeActivity baseWelcomeActivity) {
            try {
                // Stored whole so showReserveAd can later read index 1.
                baseWelcomeActivity.adList = adDataList;
                AdStatsReporter.reportRequestSuccess(adDataList.size(), System.currentTimeMillis() - requestStartTime);
                if (DebugLog.isDebug()) {
                    DebugLog.d(logTag, "onResponseSuccess");
                }

                boolean adDispatched = false;
                // Only the first entry is dispatched; for example, with three ads, ad 0 is shown
                // and ad 1 stays in adList as the reserve.
                for (int i = 0; i < adDataList.size(); i++) {
                    BaseAdBean ad = adDataList.get(i);
                    if (!adDispatched) {
                        baseWelcomeActivity.dispatchAd(baseWelcomeActivity, ad);
                        adDispatched = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in dispatch is reported as failure 4, measured with TimeUtils.now.
                AdStatsReporter.reportRequestFailure(4, TimeUtils.now() - requestStartTime, e.getMessage());
            }
        }
    }

    /**
     * Wraps the ad into an MSG_AD_READY message; if the handler is already null after stop, the ad
     * is dropped.
     */
    private class ShowAdRunnable implements Runnable {
        private final BaseAdBean ad;

        ShowAdRunnable(BaseAdBean mainAd) {
            ad = mainAd;
        }

        @Override
        public void run() {
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_AD_READY);
                msg.obj = ad;
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * 开始请求启动广告数据
     */
    protected void requestStartupAd() {


        // Without a network no request is made and step 7 is reported; the timed messages still
        // lead to the main page.
        if (!NetWorkTypeUtils.isNetworkAvailable(AppGlobals.getContext())) {
            AdStatsReporter.reportStartupStep(reportStep, 7);
            return;
        }

        // Created once and reused for later calls; onDestroy releases it.
        if (adRequest == null) {
            adRequest = new CommonAdPresent(new AdListCallback(this));
        }

        requestStartTime = System.currentTimeMillis();

        adRequest.setRequestType(2);
        adRequest.requestAds(CommonAdPresent.POS_KIND_401);

        // Step 8 is reported as soon as the request is issued, before any answer.
        AdStatsReporter.reportStartupStep(reportStep, 8);
    }

    /**
     * 开始请求数据
     */
    protected void scheduleAdRequest() {


        // Runs on a pool thread, so requestStartupAd also runs there; a missing stored time reads
        // as -1.
        ThreadPools.getInstance().post(() -> {
            long lastFeedTime = AppSettings.getInstance().getLong("bb_last_startup_time", -1);
            // With the base interval of 0, any stored time in the past passes; a subclass
            // returning 60000 whose last startup was 30000 ms ago skips the request and reports
            // step 9.
            if ((System.currentTimeMillis() - lastFeedTime) > getAdRequestInterval()) {
                requestStartupAd();
            } else {
                AdStatsReporter.reportStartupStep(reportStep, 9);
            }
        });
    }

    /**
     * Minimum gap in milliseconds since the stored last startup time before a new request is made;
     * subclasses override it.
     */
    protected long getAdRequestInterval() {
        return 0;
    }

    /**
     * 抽成方法开窗出去,需要就重写,不需要忽略
     */
    protected boolean dispatchAd(BaseWelcomeActivity baseWelcomeActivity, final BaseAdBean mainAd) {
        boolean handlerResult = false;
        if (handler != null) {
            Runnable showAdRunnable = new ShowAdRunnable(mainAd);
            if (CommonTools.isLandscape(getApplicationContext())) {
                getWindow().getDecorView().postDelayed(showAdRunnable, 10);
            } else {
                showAdRunnable.run();
            }
            handlerResult = true;
        }
        return handlerResult;
    }

    /**
     * Used both to stop a second entry and to stop the reserve ad from replacing an ad that is
     * showing or was clicked.
     */
    protected boolean isLaunchBlocked() {
        return mainPageEntered.get() || isShowAd || adClicked;
    }

    public abstract void handleStartupMessage(Message msg);

    /**
     * Clearing both flags leaves mainPageEntered as the only thing that can block entry.
     */
    private void resetAdStateAndEnter() {
        isShowAd = false;
        adClicked = false;
        enterMainActivity();
    }

    protected void enterMainActivity() {
        DebugLog.e(logTag, "enterMainActivity : " + mainPageEntered.get() + " " + isShowAd);
        // Clearing isShowAd first means a showing ad never blocks this base entry; only a click or
        // an earlier entry does.
        isShowAd = false;

        if (isLaunchBlocked())
            return;

        // Set before the main page is started, so a second call returns early and no later ad is
        // shown.
        mainPageEntered.set(true);

        // The loading dialog is dismissed before the screen is left.
        onBeforeEnterMain();
        Intent intent = new Intent(BaseWelcomeActivity.this, MainActivity.class);

        IntentUtils.safeStartActivity(this, intent);

        // No transition animation, and the splash is finished so back does not return to it.
        overridePendingTransition(0, 0);
        finish();
    }

    protected void onBeforeEnterMain() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the splash can't be left by key.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // 屏蔽返回键和Home键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Static, with only a weak reference to the screen, so queued messages do not keep a destroyed
     * screen alive; messages arriving after it is collected are ignored.
     */
    protected static class StartupHandler extends Handler {

        WeakReference<BaseWelcomeActivity> activityRef;

        StartupHandler(BaseWelcomeActivity baseWelcomeActivity) {
            activityRef = new WeakReference<>(baseWelcomeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BaseWelcomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The subclass sees every message first; the base then handles a ready ad with a bean
            // payload and the reserve message, while go-main is left to the subclass.
            activity.handleStartupMessage(msg);
            if (msg.what == activity.MSG_AD_READY && msg.obj instanceof BaseAdBean) {
                activity.showStartupAd((BaseAdBean) msg.obj);
            } else if (msg.what == activity.MSG_SHOW_RESERVE_AD) {
                activity.showReserveAd();
            }
        }

    }

    /**
     * 倒计时控件的触摸处理，抬起时跳过广告
     */
    private class SkipTouchListener implements View.OnTouchListener {
        /**
         * Press time, duration and coordinates are recorded for each gesture, but the action on
         * release depends only on type.
         */
        long downTime = 0L;
        long touchDuration;
        int downX = 0;
        int downY = 0;
        int upX = 0;
        int upY = 0;
        BaseAdBean ad;
        ImageView imageView;
        TimingRingProgressView countdownView;
        int type;

        public SkipTouchListener(int type, BaseAdBean ad, ImageView vImageView, TimingRingProgressView trpAdCountdownView) {
            this.ad = ad;
            this.imageView = vImageView;
            this.countdownView = trpAdCountdownView;
            this.type = type;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    touchDuration = System.currentTimeMillis() - downTime;
                    upX = (int) event.getRawX();
                    upY = (int) event.getRawY();
                    handleTouchUp();
                default:
                    break;
            }
            // Consumes every event so the view receives the whole gesture through to ACTION_UP.
            return true;
        }

        private void handleTouchUp() {
            if (countdownView != null) {
                // The ring is stopped before the skip so it does not keep counting.
                countdownView.stop();
            }
            switch (type) {
                case TOUCH_TYPE_SKIP:
                    onSkipAd(ad);
                    break;
                default:
                    break;
            }
        }
    }

}
