/*
 * Holds the Context set by BbApplication.onCreate. getContext and getAppContext return the same
 * value, which is null until then.
 */
package com.mimetec.app.global;

import android.content.Context;

public class AppGlobals {
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return getContext();
    }
}
