// Stand-in for the maker's image library helper: is a context still fit to load images for.
package tv.yixia.component.third.image;

import android.app.Activity;
import android.content.Context;

public final class ImageLoadUtils {
    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            return !a.isFinishing() && !a.isDestroyed();
        }
        return true;
    }
}
