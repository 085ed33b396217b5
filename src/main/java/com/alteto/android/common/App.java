/*
 * Keeps the running Application in a static field set in onCreate, so instance() returns null
 * until the system has created it; TaskUtil is then initialised.
 */
package com.alteto.android.common;

import android.app.Application;

import com.alteto.android.common.utils.TaskUtil;

/**
 * The Application that the utils fall back to when no Context is given. A host app names it, or a
 * subclass, in its manifest.
 */
public class App extends Application {

    private static App sInstance;

    public static App instance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        TaskUtil.init();
    }
}
