package com.alteto.android.framework.utils;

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

import com.alteto.android.framework.base.AbsApplication;

/**
 * <ul>
 * <li><b>功能：</b>资源文件工具类</li>
 * </ul>
 */
public final class ResUtil {

    private ResUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取资源
     *
     * @return Resources
     */
    public static Resources getResource() {
        // Every lookup uses the application-wide Resources, so results follow the application's
        // configuration, not an activity's. AbsApplication.instance() must be set before any call.
        return AbsApplication.instance().getResources();
    }

    /**
     * @description 根据资源Id获取字符串
     * @returntype String
     */
    public static String getString(@StringRes int resId) {
        return getResource().getString(resId);
    }

    /**
     * 获取带格式化的字符串的值
     *
     * @param id   resource id
     * @return 格式化后的字符传
     */
    public static String getString(@StringRes int id, Object... args) {
        // Args fill the format specifiers of the string resource. A mismatch between args and
        // specifiers throws at runtime, not at compile time.
        return getResource().getString(id, args);
    }

    /**
     * 获取字符串数组
     */
    public static String[] getStringArr(@ArrayRes int resId) {
        return getResource().getStringArray(resId);
    }

    /**
     * @description 根据ColorId获取颜色
     * @returntype int
     */
    public static int getColor(@ColorRes int colorId) {
        return getResource().getColor(colorId);
    }

    /**
     * 获取原生的dimension值
     *
     * @param dimenId 资源ID
     * @return dimension 单位为 px
     */
    public static float getDimension(@DimenRes int dimenId) {
        return getResource().getDimension(dimenId);
    }

    /**
     * 获取原生的dimension值
     *
     * @param dimenId 资源ID
     * @return dimension 单位为 px取整
     */
    public static int getDimensionPixelSize(@DimenRes int dimenId) {
        // Rounds to the nearest pixel, and a nonzero size never becomes 0. For example, 0.4px
        // gives 1 and 1.5px gives 2.
        return getResource().getDimensionPixelSize(dimenId);
    }

    /**
     * 获取原生的dimension值
     *
     * @param dimenId 资源ID
     * @return dimension 单位为 px取整,有偏移的时候取舍
     */
    public static int getDimensionPixelOffset(@DimenRes int dimenId) {
        // Truncates toward zero instead of rounding. For example, 0.4px gives 0 and 1.5px gives 1.
        return getResource().getDimensionPixelOffset(dimenId);
    }

    /**
     * 获取原生的float值
     *
     * @param dimenId 资源ID
     * @return 资源中的float值
     */
    public static float getCustomFloat(@DimenRes int dimenId) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so a resource that points to another resource is followed. getFloat
        // is meaningful only when the final value is stored as a float.
        getResource().getValue(dimenId, typedValue, true);
        return typedValue.getFloat();
    }

    /**
     * @description 根据资源id获取位图
     * @returntype Bitmap
     */
    public static Bitmap decodeResource(@DrawableRes int drawableRes) {
        // Returns null when the resource cannot be decoded as a bitmap image.
        return BitmapFactory.decodeResource(getResource(), drawableRes);
    }

    /**
     * @description 根据资源id获取位图Drawable
     * @returntype Drawable
     */
    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        return getResource().getDrawable(drawableRes);
    }
}
