// Stand-in for the maker's lab library intent helper: starts an activity without throwing.
package video.yixia.tv.lab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import video.yixia.tv.lab.logger.DebugLog;

public final class IntentUtils {
    public static boolean safeStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            DebugLog.e("IntentUtils", "startActivity failed: " + e);
            return false;
        }
    }
}
