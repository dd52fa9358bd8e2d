package com.mimetec.app.global;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    // The platform keeps one instance per file, so this only loads it the first time.
    public SharedPreferences prefs() {
        return AppGlobals.getContext().getSharedPreferences("bb_app_settings", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }
}
