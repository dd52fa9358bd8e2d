package com.mimetec.app.global;

import prefs.CommonPrefs;

public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    // Opening the stores starts their disk load now, before the screens read them.
    public void init() {
        AppSettings.getInstance().prefs();
        CommonPrefs.getInstance().prefs();
    }
}
