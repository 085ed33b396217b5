/*
 * Each check is a whole-string, case-insensitive match of Build.MANUFACTURER against one fixed
 * name, so "Xiaomi" and "XIAOMI" both pass the MIUI check.
 */
package com.alteto.android.common.utils;

import android.os.Build;

/**
 * Tells the vendor's ROM by the device's manufacturer.
 */
public final class RomUtils {

    private RomUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean checkIsHuaweiRom() {
        return isManufacturer("huawei");
    }

    public static boolean checkIsVivoRom() {
        return isManufacturer("vivo");
    }

    public static boolean checkIsOppoRom() {
        return isManufacturer("oppo");
    }

    public static boolean checkIsMiuiRom() {
        return isManufacturer("xiaomi");
    }

    private static boolean isManufacturer(String name) {
        // The null check covers a build that leaves MANUFACTURER unset, where every check answers
        // false.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name);
    }
}
