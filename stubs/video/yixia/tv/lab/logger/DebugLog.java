// Stand-in for the maker's lab library logger: android.util.Log.
package video.yixia.tv.lab.logger;

import android.util.Log;

public final class DebugLog {
    public static boolean isDebug() {
        return Log.isLoggable("DebugLog", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
