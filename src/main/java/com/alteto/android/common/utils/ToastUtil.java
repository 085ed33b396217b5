/*
 * Shows Toasts from text or a string resource. The context defaults to App.instance() when null,
 * and the duration defaults to LENGTH_SHORT. The shorter overloads all lead to the two
 * three-argument methods. The Safely variants post through TaskUtil's main handler, so they need
 * TaskUtil.init first.
 */
package com.alteto.android.common.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.alteto.android.common.App;

public final class ToastUtil {

    private ToastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (context == null) {
            context = App.instance();
        }
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, @StringRes int resId, int duration) {
        if (context == null) {
            context = App.instance();
        }
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, @StringRes int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        // A null context makes the three-argument overload use the application instance.
        showToast(null, text);
    }

    public static void showToast(@StringRes int resId) {
        showToast(null, resId);
    }

    public static void showToastSafely(String text) {
        // The toast is always queued, even from the main thread, so it appears only after the
        // current message finishes.
        TaskUtil.getMainHandler().post(() -> showToast(text));
    }

    public static void showToastSafely(@StringRes int resId) {
        TaskUtil.getMainHandler().post(() -> showToast(resId));
    }

}
