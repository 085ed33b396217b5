/*
 * Converts dp to pixels and reads the status bar height from the framework's own resources.
 */
package com.alteto.android.common.utils;

import android.content.Context;

public final class ScreenUtil {

    private ScreenUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 and truncates, rounding half up for positive values: 4dp at density 2.75 is
        // 11.0 + 0.5, cast to 11; 3dp gives 8.25 + 0.5, cast to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The system's status_bar_height, or 0 where the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name because the dimen is not a public resource id; an id of 0 means no
        // such resource.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
