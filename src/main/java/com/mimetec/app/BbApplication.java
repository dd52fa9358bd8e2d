/*
 * Stores the application object in AppGlobals when the process starts, so later code can reach a
 * Context.
 */
package com.mimetec.app;

import android.app.Application;

import com.mimetec.app.global.AppGlobals;

public class BbApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.setContext(this);
    }
}
