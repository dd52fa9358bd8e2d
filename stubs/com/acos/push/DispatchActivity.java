// Stand-in for the maker's push library: a notification's target that opens the app's launch screen.
package com.acos.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import video.yixia.tv.lab.utils.IntentUtils;

public class DispatchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            IntentUtils.safeStartActivity(this, launch);
        }
        finish();
    }
}
