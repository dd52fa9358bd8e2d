/*
 * Welcome screen that makes sure the packaged game resource "cha" is installed at version 103 or
 * later before the main page opens. If an installed copy exists and is recent enough, it loads the
 * local resources and enters after one second. Otherwise it shows a non-cancelable loading dialog,
 * copies game.zip from the assets and installs it on a pool thread, then either enters or shows an
 * exit prompt. onCreate schedules neither the ad request nor the timed startup messages, so its
 * exits are these posted entries and onStop.
 */
package com.mimetec.app.splash;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.commonview.prompt.PromptManager;
import com.mimetec.app.commview.dialog.LoadingDialog;
import com.mimetec.app.ad.AdSdkManager;
import com.mimetec.app.deliver.ReportManager;
import com.mimetec.app.global.AppGlobals;
import com.mimetec.app.global.GlobalConfig;
import com.mimetec.app.model.GameExtraData;

import java.io.File;

import gameres.GameResConfig;
import gameres.GameResInstallTask;
import gameres.GameResManager;
import soloader.SO;
import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseWelcomeActivity {
    /**
     * Startup stage keys; STAGE_ONE is passed to initGlobalConfig and the startup report.
     */
    public static final int STAGE_ONE = 1;
    public static final int STAGE_TWO = 2;
    public static final int STAGE_THREE = 3;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SO.init();

        String path = GameResManager.getInstance().getResPath("cha");
        // force is true when no path is known or the file at that path is missing.
        boolean force;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            force = !file.exists();
        } else {
            force = true;
        }
        if (DebugLog.isDebug()) {
            Log.e("game", "version = " + GameResManager.getInstance().getResVersion("cha") + "; path = " + path + "; force = " + force);
        }
        // Example: version 103 with an existing file loads locally and enters after 1000 ms;
        // version 102, or a missing file, goes to the install dialog.
        if (GameResManager.getInstance().getResVersion("cha") >= 103 && !force) {
            GameResManager.getInstance().loadLocalRes();
            getWindow().getDecorView().postDelayed(this::enterMainActivity, 1000);
        } else {
            // Posted with no delay so the dialog appears after onCreate returns.
            getWindow().getDecorView().postDelayed(() -> showInitDialog(), 0);
        }


        // 初始化公共数据
        initGlobalConfig(STAGE_ONE);
        // 初始化广告相关
        AdSdkManager.getInstance().initSdks(AppGlobals.getContext());
        // 统计启动
        ReportManager.getInstance().reportStartup(STAGE_ONE);
    }

    @Override
    protected void onStop() {
        // Unlike the base, this screen always closes when stopped, even after an ad click, and
        // dismisses the loading dialog first.
        super.onStop();
        onBeforeEnterMain();
        finish();
    }

    private void showInitError() {
        onBeforeEnterMain();
        // The dialog is dismissed before the prompt appears; its single button closes the screen.
        PromptManager.getInstance().show(this, "资源初始化失败!!!", "退出", (dialog, which) -> finish());
    }

    private void showInitDialog() {
        LoadingDialog loadingDialog = null;
        try {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage("正在初始化，请稍候");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // Kept in progressDialog so onBeforeEnterMain can dismiss it; if the dialog can't be
            // built, the install still runs.
            progressDialog = loadingDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Installation runs on a pool thread to keep the main thread free.
        ThreadPools.getInstance().post(() -> unzipGameAsset());
    }

    private void unzipGameAsset() {
        long startTime = System.currentTimeMillis();
        int result;

        GameExtraData extra = new GameExtraData();
        extra.setName("cha");
        extra.setVersion(103);
        extra.setType("js");
        extra.setMd5("c7c3a8bf8ab1a1317047edc23ac62717");
        extra.setUrl("file:///android_asset/game.zip");

        GameResConfig cfg = new GameResConfig.Builder(extra.getUrl()).setType(extra.getType()).setVersion(extra.getVersion()).setUrl(extra.getUrl()).setMode(0).setTag(null).setExtraInfo(extra.getExtraInfo()).build();
        String path = cfg.getFilePath();
        GameResInstallTask task = new GameResInstallTask(cfg, null);
        File zip = new File(path);
        // The asset is copied to the config's file path; a failed copy gives result 100 without an
        // install.
        if (FileUtils.copyAssetFile(this, "game.zip", zip.getParent(), zip.getName())) {
            result = task.install();
        } else {
            result = 100;
        }

        long useTime = System.currentTimeMillis() - startTime;
        if (DebugLog.isDebug()) {
            Log.e("game", "result = " + result + "; use time = " + useTime + "ms");
        }
        // Result 0 is success. Example: an install taking 1200 ms enters after 1800 ms, so the
        // dialog shows for about 3 s; one taking 4000 ms enters at once, since the delay is
        // clamped to 0.
        if (result == 0) {
            getWindow().getDecorView().postDelayed(this::enterMainActivity, Math.max(3000 - useTime, 0));
        } else {
            // Any non-zero result shows the error prompt, switched to the UI thread because this
            // runs on a pool thread.
            runOnUiThread(() -> showInitError());
        }
    }

    /**
     * 初始化公共数据
     */
    public static void initGlobalConfig(int key) {
        // The key is not read; only the global config is initialised.
        GlobalConfig.getInstance().init();
    }

    @Override
    public void handleStartupMessage(Message msg) {
        // Only go-main leads to entry; every other message is ignored here.
        switch (msg.what) {
            case MSG_GO_MAIN:
                enterMainActivity();
                break;
            default:
                break;
        }
    }
}
