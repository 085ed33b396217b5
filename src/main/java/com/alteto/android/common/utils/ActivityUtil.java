/*
 * Makes an activity's window draw under a translucent status bar by adding the window flag, then
 * letting the top view of the content frame skip system-window padding so the layout reaches the
 * screen top.
 */
package com.alteto.android.common.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ActivityUtil {
    /**
     * 利用不可实例化的类存放常用的工具函数
     */
    private ActivityUtil() {
        // Throwing here also blocks creation through reflection, not just ordinary construction.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Only for KITKAT or above<p>
     * 在4.4系统以上，将系统状态栏设置为透明，而应用窗口布局填满整个屏幕
     *
     * @param activity 需要沉浸式全屏的Activity
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static void fullScreenWithText(@NonNull Activity activity) {
        // 透明状态栏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 内容区域是否显示到屏幕顶端
        ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        // Call this after setContentView, because the first child of the content frame is the
        // layout set there; with no child, getChildAt returns null and this line throws.
        contentView.getChildAt(0).setFitsSystemWindows(false);
    }
}
