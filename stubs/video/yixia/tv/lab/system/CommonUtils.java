// Stand-in for the maker's lab library system utils: the WebView's default user agent.
package video.yixia.tv.lab.system;

import android.content.Context;
import android.webkit.WebSettings;

public final class CommonUtils {
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            return System.getProperty("http.agent");
        }
    }
}
