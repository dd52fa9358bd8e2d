/*
 * Activity whose only code is one static permission check.
 */
package com.mimetec.app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionForceImeiActivity extends Activity {

    /**
     * True only on API 23 and up when READ_PHONE_STATE is not granted. Below that level the check
     * is skipped, so it returns false.
     */
    public static boolean needRequestPermission(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }
}
