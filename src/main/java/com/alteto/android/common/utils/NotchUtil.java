/*
 * Detects whether the screen has a notch or cutout and how big it is, using two routes. On API
 * 26–27, hasNotch picks one of four vendor probes by the ROM that RomUtils reports, and
 * getNotchSize uses the same dispatch to pick a vendor size or a status-bar-height fallback. On
 * API 28 and up, those two report no notch, and the platform DisplayCutout is read instead. There,
 * setNotchHeight caches the top inset and a has_notch flag in SpUtil's default file, while the
 * getSafeInset and getBoundingRects helpers read the cutout live. The four vendor detection probes
 * catch every Throwable and report no notch on failure.
 */
package com.alteto.android.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 手机凹凸区域的适配的工具类
 */

public class NotchUtil {
    private static final String DEVICES_HAS_NOTCH_KEY = "devices_has_notch";
    
    /**
     * Throwing here also stops instantiation through reflection, so the class is used only through
     * its static members.
     */
    private NotchUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    
    public static void setShowNotch(Activity activity) {
    }
    
    /**
     * Returns true only on API 26–27 and only when a vendor probe confirms a notch. Below API 26,
     * the flag keeps its initial false.
     */
    public static boolean hasNotch(Activity activity) {
        boolean notch = false;
        // 仅在8.0到9.0之前的系统上按厂商方式判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 on, vendor probes are skipped. Cutout data there comes from
            // setNotchHeight and the DisplayCutout readers below.
            notch = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.checkIsHuaweiRom()) {
                notch = hasNotchAtHuawei(activity);
            } else if (RomUtils.checkIsVivoRom()) {
                notch = hasNotchAtVivo(activity);
            } else if (RomUtils.checkIsOppoRom()) {
                notch = hasNotchAtOppo(activity);
            } else if (RomUtils.checkIsMiuiRom()) {
                notch = hasNotchAtXiaomi(activity);
            } else {
                // On an unrecognised ROM, each probe is tried in order and the || short-circuits
                // at the first true. For example, a device whose feature-flag probe succeeds never
                // reaches the system-property probe.
                notch = hasNotchAtHuawei(activity) || hasNotchAtVivo(activity)
                        || hasNotchAtOppo(activity)
                        || hasNotchAtXiaomi(activity);
            }
        }
        return notch;
    }
    
    /**
     * Calls hasNotch first, so on API 28 and up, or when no probe matches, the result is always
     * {0, 0}.
     */
    public static int[] getNotchSize(Activity activity) {
        if (hasNotch(activity)) {
            if (RomUtils.checkIsHuaweiRom()) {
                return getNotchSizeAtHuawei(activity);
            } else if (RomUtils.checkIsVivoRom()) {
                return getNotchSizeAtVivo(activity);
            } else if (RomUtils.checkIsOppoRom()) {
                return getNotchSizeAtOppo();
            } else if (RomUtils.checkIsMiuiRom()) {
                return getNotchSizeAtXiaomi(activity);
            }
            
            // Reached only when a probe reported a notch but no RomUtils check matched the ROM.
            // The status bar height then stands in as the second element.
            int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
            return new int[]{0, statusBarHeight};
        } else {
            return new int[]{0, 0};
        }
    }
    
    /**
     * sp储存挖孔屏高度
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void setNotchHeight(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        //不进行挖孔屏幕适配
        if (!SpUtil.getDefBooleanPrefs(activity, "has_notch", true)) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            // Root window insets are null until the decor view is attached, so the read is
            // deferred with post. The cached values therefore appear only after this method has
            // returned, once the runnable runs.
            decorView.post(() -> {
                try {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            int h = displayCutout.getSafeInsetTop();
                            // Caps the stored height at 30dp. For example, if 30dp converts to
                            // 90px, a top inset of 120 is stored as 90, while an inset of 60 is
                            // stored as is.
                            if (h > ScreenUtil.dp2px(activity, 30)) {
                                //当已知异形屏高度大于最大挖孔高度时，设置为最大挖孔高度
                                SpUtil.saveDefIntPrefs(activity, "notch_height", ScreenUtil.dp2px(activity, 30));
                            } else {
                                SpUtil.saveDefIntPrefs(activity, "notch_height", h);
                            }
                            // notch_height is written before the rects are checked, so a device
                            // with no cutout rects still gets a height entry alongside
                            // has_notch=false.
                            List<Rect> rects = displayCutout.getBoundingRects();
                            if (rects == null || rects.size() == 0) {
                                SpUtil.saveDefBooleanPrefs(activity, "has_notch", false);
                            } else {
                                SpUtil.saveDefBooleanPrefs(activity, "has_notch", true);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the insets disables later measuring through the
                    // has_notch gate above.
                    SpUtil.saveDefBooleanPrefs(activity, "has_notch", false);
                }
            });
        
        }
        
    }
    
    /**
     * 通过DisplayCutout获取每个刘海屏信息的边界，一个矩形数组
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static List<Rect> getBoundingRects(Activity activity) {
        // Any failure in the chain, such as insets not yet attached or no cutout, throws and ends
        // up returning null.
        try {
            View decorView = activity.getWindow().getDecorView();
            DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
            return displayCutout.getBoundingRects();
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 通过DisplayCutout获取安全区域距离屏幕左边的距离
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static int getSafeInsetLeft(Activity activity) {
        try {
            View decorView = activity.getWindow().getDecorView();
            DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
            return displayCutout.getSafeInsetLeft();
        } catch (Exception e) {
            // -1 marks a failed read and is distinct from a real inset of 0.
            return -1;
        }
    }
    
    /**
     * 通过DisplayCutout获取安全区域距离屏幕顶部的距离
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static int getSafeInsetTop(Activity activity) {
        try {
            View decorView = activity.getWindow().getDecorView();
            DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
            return displayCutout.getSafeInsetTop();
        } catch (Exception e) {
            // Same -1 sentinel as the left inset, so check for it before treating the result as a
            // distance.
            return -1;
        }
    }
    
    /**
     * 通过DisplayCutout获取安全区域距离屏幕右边的距离
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static int getSafeInsetRight(Activity activity) {
        try {
            View decorView = activity.getWindow().getDecorView();
            DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
            return displayCutout.getSafeInsetRight();
        } catch (Exception e) {
            // Returns -1 on failure, like the other safe-inset readers.
            return -1;
        }
    }
    
    /**
     * 通过DisplayCutout获取安全区域距离屏幕底部的距离
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static int getSafeInsetBottom(Activity activity) {
        try {
            View decorView = activity.getWindow().getDecorView();
            DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
            return displayCutout.getSafeInsetBottom();
        } catch (Exception e) {
            // Returns -1 on failure, like the other safe-inset readers.
            return -1;
        }
    }
    
    //----------------华为系统开始----------------
    
    /**
     * 判断华为是否带凹凸区域
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // The class is looked up by name through the context's class loader. Where it is
            // absent, the ClassNotFoundException is swallowed and ret stays false.
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util" + ".HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The target is a static method, so Method.invoke ignores the receiver argument passed
            // here.
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return ret;
    }
    
    /**
     * 华为获取凹凸区域大小
     */
    public static int[] getNotchSizeAtHuawei(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util" + ".HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            // The array is returned exactly as the vendor method gives it, with no length check.
            // If the reflection fails at any step, the {0, 0} default is kept.
            ret = (int[]) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return ret;
    }
    
    
    //----------------VIVO系统开始----------------
    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角
    
    /**
     * 判断vivo是否带凹凸区域
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) method.invoke(ftFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return ret;
    }
    
    /**
     * vivo获取凹凸区域大小
     */
    public static int[] getNotchSizeAtVivo(Context context) {
        // Fixed dp values are converted through ScreenUtil, so the pixel size scales with density,
        // unlike the fixed numbers in the OPPO branch.
        return new int[]{ScreenUtil.dp2px(context, 100), ScreenUtil.dp2px(context, 80)};
    }
    
    //----------------OPPO系统开始----------------
    
    /**
     * 判断oppo是否带凹凸区域
     */
    public static boolean hasNotchAtOppo(Context context) {
        boolean ret = false;
        try {
            // This is a plain package-manager feature query, not reflection. A missing feature
            // simply yields false.
            ret = context.getPackageManager()
                    .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return ret;
    }
    
    /**
     * oppo获取凹凸区域大小
     */
    public static int[] getNotchSizeAtOppo() {
        // These fixed numbers are returned without any density conversion.
        return new int[]{324, 80};
    }
    
    //----------------XIAOMI系统开始----------------
    
    /**
     * 判断xiaomi是否带凹凸区域
     */
    public static boolean hasNotchAtXiaomi(Context context) {
        boolean ret = false;
        try {
            // The property is read with a default of 0, so a missing property gives false. Only
            // the exact value 1 counts as a notch.
            ret = SystemPropertiesProxy.getInt(context, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return ret;
    }
    
    /**
     * xiaomi获取凹凸区域大小
     */
    public static int[] getNotchSizeAtXiaomi(Context context) {
        // No notch size is queried here; the status bar height is used as the second element
        // instead.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        return new int[]{0, statusBarHeight};
    }
    
}
