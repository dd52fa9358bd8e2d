/*
 * Keeps installed resource records as "version|path" strings in the game_res preferences, mirrored
 * in a ConcurrentHashMap. putRes writes to both. Lookups try memory first and fall back to the
 * preferences file, so they work even before loadLocalRes has run.
 */
package gameres;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetec.app.global.AppGlobals;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Installed resources: name -> "version|path", kept in the "game_res" prefs and loaded into memory by loadLocalRes.
 */
public class GameResManager {
    private static final GameResManager INSTANCE = new GameResManager();
    private final Map<String, String> records = new ConcurrentHashMap<>();

    public static GameResManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppGlobals.getAppContext().getSharedPreferences("game_res", Context.MODE_PRIVATE);
    }

    public void loadLocalRes() {
        // Clearing first makes memory match the file exactly; values that are not strings are
        // ignored.
        records.clear();
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            if (e.getValue() instanceof String) {
                records.put(e.getKey(), (String) e.getValue());
            }
        }
    }

    public void putRes(String name, String path, int version) {
        String value = version + "|" + path;
        records.put(name, value);
        // commit writes synchronously on the caller's thread before returning.
        prefs().edit().putString(name, value).commit();
    }

    private String[] record(String name) {
        String value = records.get(name);
        if (value == null) {
            value = prefs().getString(name, null);
        }
        // The limit of 2 splits only at the first bar: "3|/a|b" gives version "3" and path "/a|b".
        return value == null ? null : value.split("\\|", 2);
    }

    public String getResPath(String name) {
        String[] r = record(name);
        return r == null || r.length < 2 ? null : r[1];
    }

    public int getResVersion(String name) {
        String[] r = record(name);
        try {
            return r == null ? 0 : Integer.parseInt(r[0]);
        } catch (NumberFormatException e) {
            // A version part that is not a number reads as 0, the same as a missing record.
            return 0;
        }
    }
}
