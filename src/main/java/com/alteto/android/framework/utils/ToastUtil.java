/*
 * Shows Toast messages from text or string resources, with overloads that fill in a short duration
 * and the application context when the caller gives none. Every overload ends in one of two
 * makeText calls; the showToastSafely variants instead post the call to TaskUtil's main handler,
 * so they need TaskUtil.init to have run.
 */
package com.alteto.android.framework.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.alteto.android.framework.base.AbsApplication;

/**
 * <ul>
 * <li><b>功能：</b>ToastUtil 工具类</li>
 * <li><b>功能描述：</b>show Toast Message</li>
 * </ul>
 */
public final class ToastUtil {

    private ToastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 显示Toast
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        // A null context is replaced by the application context; the overloads without a context
        // depend on this by passing null.
        if (context == null) {
            context = AbsApplication.instance();
        }
        Toast.makeText(context, text, duration).show();
    }

    /**
     * 显示Toast
     */
    public static void showToast(Context context, @StringRes int resId, int duration) {
        if (context == null) {
            context = AbsApplication.instance();
        }
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * 显示Toast
     */
    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     */
    public static void showToast(Context context, @StringRes int message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     */
    public static void showToast(String message) {
        showToast(null, message);
    }

    /**
     * 显示Toast
     */
    public static void showToast(@StringRes int message) {
        showToast(null, message);
    }

    /**
     * 在UI线程的MessageQueue中显示Toast
     */
    public static void showToastSafely(final String message) {
        // Always posts, even when already on the main thread, so the toast shows only after the
        // messages queued ahead of it.
        TaskUtil.getMainHandler().post(() -> ToastUtil.showToast(message));
    }

    /**
     * 在UI线程的MessageQueue中显示Toast
     */
    public static void showToastSafely(@StringRes int message) {
        TaskUtil.getMainHandler().post(() -> ToastUtil.showToast(message));
    }

}
