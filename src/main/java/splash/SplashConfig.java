/*
 * Gives the splash width and height as the whole display's pixel size, read afresh on every call
 * from the application context's current display metrics.
 */
package splash;

import android.util.DisplayMetrics;

import com.mimetec.app.global.AppGlobals;

// The splash ad fills the screen.
public class SplashConfig {

    public static int getSplashWidth() {
        return metrics().widthPixels;
    }

    public static int getSplashHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return AppGlobals.getContext().getResources().getDisplayMetrics();
    }
}
