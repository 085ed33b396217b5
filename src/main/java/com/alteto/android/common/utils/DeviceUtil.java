/*
 * Reads the ANDROID_ID secure setting through the App instance's ContentResolver, so App.onCreate
 * must have run before it is called.
 */
package com.alteto.android.common.utils;

import android.provider.Settings;

import com.alteto.android.common.App;

public final class DeviceUtil {

    private DeviceUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The device's ANDROID_ID, or "" when the system gives none.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(App.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
