/*
 * Null-or-empty checks on strings and a fallback for such strings; a whitespace-only string counts
 * as present.
 */
package com.alteto.android.common.utils;

public final class StringUtil {

    private StringUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * null and the empty string count as null.
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    public static String getStrOrDefStr(String str, String defStr) {
        // For example getStrOrDefStr("", "n/a") gives "n/a", while " " is returned unchanged.
        return isNull(str) ? defStr : str;
    }
}
