/*
 * Reads and writes strings in the bb_common_prefs file through the context held in AppGlobals.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetec.app.global.AppGlobals;

public class CommonPrefs {
    private static final CommonPrefs INSTANCE = new CommonPrefs();

    public static CommonPrefs getInstance() {
        return INSTANCE;
    }

    public SharedPreferences prefs() {
        // Needs the AppGlobals context, so calling this before BbApplication.onCreate throws
        // NullPointerException.
        return AppGlobals.getContext().getSharedPreferences("bb_common_prefs", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply returns at once and writes to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }
}
