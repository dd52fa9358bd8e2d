// Stand-in for the maker's lab library system tools: screen orientation.
package video.yixia.tv.lab.system;

import android.content.Context;
import android.content.res.Configuration;

public final class CommonTools {
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
