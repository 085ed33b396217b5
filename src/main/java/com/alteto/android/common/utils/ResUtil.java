/*
 * Static shortcuts that look up app resources through App.instance(), so callers need no Context.
 * Each method fetches Resources again through getResource and caches nothing, so App.instance()
 * must be ready before any call.
 */
package com.alteto.android.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.TypedValue;

import com.alteto.android.common.App;

public final class ResUtil {

    private ResUtil() {
        // Throwing here means even reflective construction fails, which keeps the class
        // static-only.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static Resources getResource() {
        return App.instance().getResources();
    }

    public static String getString(@StringRes int resId) {
        return getResource().getString(resId);
    }

    public static String getString(@StringRes int id, Object... formatArgs) {
        // Formats the resource string with formatArgs the way String.format does, for example
        // "%1$d items" with 3 gives "3 items".
        return getResource().getString(id, formatArgs);
    }

    public static String[] getStringArr(@ArrayRes int resId) {
        return getResource().getStringArray(resId);
    }

    public static int getColor(@ColorRes int colorId) {
        return getResource().getColor(colorId);
    }

    public static float getDimension(@DimenRes int dimenId) {
        return getResource().getDimension(dimenId);
    }

    public static int getDimensionPixelSize(@DimenRes int dimenId) {
        // Rounds to whole pixels and keeps any nonzero size at least 1 px; 1.5 px becomes 2.
        return getResource().getDimensionPixelSize(dimenId);
    }

    public static int getDimensionPixelOffset(@DimenRes int dimenId) {
        // Truncates instead of rounding, so 1.5 px becomes 1; this suits offsets.
        return getResource().getDimensionPixelOffset(dimenId);
    }

    /**
     * Resolves references, then reads the raw data as a float. This is meaningful only for
     * resources stored as floats, such as a dimen item declared with format float.
     */
    public static float getCustomFloat(@DimenRes int dimenId) {
        TypedValue outValue = new TypedValue();
        getResource().getValue(dimenId, outValue, true);
        return outValue.getFloat();
    }

    public static Bitmap decodeResource(@DrawableRes int drawableRes) {
        // BitmapFactory returns null when the resource cannot be decoded as an image.
        return BitmapFactory.decodeResource(getResource(), drawableRes);
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        return getResource().getDrawable(drawableRes);
    }

}
