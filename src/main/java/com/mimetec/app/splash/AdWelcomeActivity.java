/*
 * Startup screen that files its reports and ad request under the reserve ad position and leaves by
 * closing itself rather than opening the main page.
 */
package com.mimetec.app.splash;

import android.os.Bundle;
import android.os.Message;

import com.mimetec.app.deliver.AdStatsReporter;

public class AdWelcomeActivity extends BaseWelcomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the request and the first step report so both carry the reserve position, not
        // the base default.
        reportStep = AD_POSITION_RESERVE;
        scheduleAdRequest();
        AdStatsReporter.reportStartupStep(reportStep, 1);
        scheduleStartupMessages();
    }

    @Override
    public void handleStartupMessage(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                enterMainActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void enterMainActivity() {
        // Honours the base block rules, then only closes this screen; mainPageEntered is not set
        // here.
        if (isLaunchBlocked())
            return;
        finish();
        overridePendingTransition(0, 0);
    }

}
