/*
 * Reads the app's own package info through the App instance's PackageManager, asking for no extra
 * flags.
 */
package com.alteto.android.common.utils;

import android.content.pm.PackageManager;

import com.alteto.android.common.App;

public final class AppUtil {

    private AppUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The versionName of the app's manifest, or "" when it has none.
     */
    public static String getVersionName() {
        try {
            App app = App.instance();
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
