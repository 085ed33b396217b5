/*
 * Wraps SharedPreferences reads and writes of String, long, boolean and int values in three
 * layers. The Def methods pass a null caller, no prefix and a synchronous commit; the Expand
 * methods resolve the file name and key; the typed get and save methods fall back to
 * App.instance() for a null context and do the actual access. Def and Expand calls always land in
 * one file, because getSPName ignores its argument, so keys from all callers share one namespace.
 * Writes use commit when isSync is true and apply otherwise.
 */
package com.alteto.android.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.alteto.android.common.App;

/**
 * SharedPreferences的值存储
 *
 */
public final class SpUtil {
    
    public static final String DEF_SP_FILE_NAME = "def_sp_file";
    
    // 所有调用方统一使用默认的存放文件
    private static String getSPName(Object host) {
        // The host is ignored, so the caller argument of the Expand methods has no effect on which
        // file is used.
        return DEF_SP_FILE_NAME;
    }
    
    private static String getSPKey(String preFix, String key) {
        // A prefix that StringUtil.isNull rejects leaves the key unchanged. Otherwise prefix
        // "user" and key "token" become "user_token".
        return StringUtil.isNull(preFix) ? key : (preFix + "_" + key);
    }
    
    
    /**
     * 清除指定文件所存储的数据
     */
    @SuppressLint("ApplySharedPref")
    public static void clearPrefs(Context context, String spName, boolean isSync) {
        // Removes every key in the named file. For the default file, that includes flags such as
        // has_notch and notch_height written by NotchUtil.
        SharedPreferences.Editor editor = getSharedPreferences(context, spName).edit().clear();
        if (isSync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
    
    /**
     * 清除默认的所有数据
     */
    @SuppressLint("ApplySharedPref")
    public static void clearDefPrefs(Context context) {
        // Always uses commit, so the calling thread waits until the cleared file is written.
        getSharedPreferences(context, getSPName(null)).edit().clear().commit();
    }
    
    
    /**
     * 获取调用调用对象所存储的数据
     */
    public static String getDefStringPrefs(Context context, String key, String defValue) {
        // Reads with a null caller and no prefix, so the key is used verbatim in the default file.
        return getExpandStringPrefs(context, null, null, key, defValue);
    }
    
    
    /**
     * 存储调用对象的参数数据
     */
    public static void saveDefStringPrefs(Context context, String key, String value) {
        // Def saves always pass isSync=true, so each one blocks on a commit rather than queuing an
        // apply.
        saveExpandStringPrefs(context, null, null, key, value, true);
    }
    
    
    /**
     * 获取调用调用对象所存储的数据
     */
    public static long getDefLongPrefs(Context context, String key, long defValue) {
        return getExpandLongPrefs(context, null, null, key, defValue);
    }
    
    /**
     * 存储调用对象的参数数据
     */
    public static void saveDefLongPrefs(Context context, String key, long value) {
        saveExpandLongPrefs(context, null, null, key, value, true);
    }
    
    
    /**
     * 获取调用调用对象所存储的数据
     */
    public static boolean getDefBooleanPrefs(Context context, String key, boolean defValue) {
        // NotchUtil's has_notch gate is read through this method, with true as the default.
        return getExpandBooleanPrefs(context, null, null, key, defValue);
    }
    
    
    /**
     * 存储调用对象的参数数据
     */
    public static void saveDefBooleanPrefs(Context context, String key, boolean value) {
        saveExpandBooleanPrefs(context, null, null, key, value, true);
    }
    
    
    /**
     * 获取调用调用对象所存储的数据
     */
    public static int getDefIntPrefs(Context context, String key, int defValue) {
        return getExpandIntPrefs(context, null, null, key, defValue);
    }
    
    
    /**
     * 存储调用对象的参数数据
     */
    public static void saveDefIntPrefs(Context context, String key, int value) {
        // notch_height from NotchUtil is stored through this method, synchronously.
        saveExpandIntPrefs(context, null, null, key, value, true);
    }
    
    
    /**
     * 获取调用对象调用对象所存储的数据
     */
    public static String getExpandStringPrefs(Context context, Object caller, String preFix,
            String key, String defValue) {
        // The file name and key are resolved before delegating, so Expand getters and setters with
        // the same prefix and key meet on the same entry.
        return getStringPrefs(context, getSPName(caller), getSPKey(preFix, key), defValue);
    }
    
    /**
     * 存储调用对象的参数数据
     */
    public static void saveExpandStringPrefs(Context context, Object caller, String preFix,
            String key, String value, boolean isSync) {
        saveStringPrefs(context, getSPName(caller), getSPKey(preFix, key), value, isSync);
    }
    
    /**
     * 获取调用调用对象所存储的数据
     */
    public static long getExpandLongPrefs(Context context, Object caller, String preFix,
            String key, long defValue) {
        return getLongPrefs(context, getSPName(caller), getSPKey(preFix, key), defValue);
    }
    
    /**
     * 存储调用对象的参数数据
     */
    public static void saveExpandLongPrefs(Context context, Object caller, String preFix,
            String key, long value, boolean isSync) {
        saveLongPrefs(context, getSPName(caller), getSPKey(preFix, key), value, isSync);
    }
    
    
    /**
     * 获取调用调用对象所存储的数据
     */
    public static boolean getExpandBooleanPrefs(Context context, Object caller, String preFix,
            String key, boolean defValue) {
        return getBooleanPrefs(context, getSPName(caller), getSPKey(preFix, key), defValue);
    }
    
    /**
     * 存储调用对象的参数数据
     */
    public static void saveExpandBooleanPrefs(Context context, Object caller, String preFix,
            String key, boolean value, boolean isSync) {
        saveBooleanPrefs(context, getSPName(caller), getSPKey(preFix, key), value, isSync);
    }
    
    
    /**
     * 获取调用调用对象所存储的数据
     */
    public static int getExpandIntPrefs(Context context, Object caller, String preFix, String key,
            int defValue) {
        return getIntPrefs(context, getSPName(caller), getSPKey(preFix, key), defValue);
    }
    
    /**
     * 存储调用对象的参数数据
     */
    public static void saveExpandIntPrefs(Context context, Object caller, String preFix,
            String key, int value, boolean isSync) {
        // Same resolution as the other Expand savers, with isSync passed straight through to
        // saveIntPrefs.
        saveIntPrefs(context, getSPName(caller), getSPKey(preFix, key), value, isSync);
    }
    
    
    /**
     * 获取指定的Sp实例
     */
    private static SharedPreferences getSharedPreferences(@NonNull Context context,
            String spFileName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
    }
    
    
    /**
     * 获取存储的字符串值，context为null时使用全局Application
     */
    public static String getStringPrefs(Context context, String spFileName, String key,
            String defValue) {
        // A null context falls back to the application instance, so these typed accessors work
        // without an Activity.
        if (context == null) {
            context = App.instance();
        }
        return getSharedPreferences(context, spFileName).getString(key, defValue);
    }
    
    
    /**
     * 存储字符串值
     */
    @SuppressLint("ApplySharedPref")
    public static void saveStringPrefs(Context context, String spFileName, String key, String value,
            boolean isSync) {
        if (context == null) {
            context = App.instance();
        }
        SharedPreferences.Editor editor = getSharedPreferences(context, spFileName).edit();
        editor.putString(key, value);
        //commit方法提交是同步的,有可能由于读写文件导致较长时间的等待,引发anr, apply()是异步的,apply没有返回值
        if (isSync) {
            // commit blocks and reports success, which is ignored here; apply writes in the
            // background.
            editor.commit();
        } else {
            editor.apply();
        }
    }
    
    /**
     * 获取存储的long值
     */
    public static long getLongPrefs(Context context, String spFileName, String key, long defValue) {
        if (context == null) {
            context = App.instance();
        }
        return getSharedPreferences(context, spFileName).getLong(key, defValue);
    }
    
    
    /**
     * 存储long值
     */
    @SuppressLint("ApplySharedPref")
    public static void saveLongPrefs(Context context, String spFileName, String key, long value,
            boolean isSync) {
        if (context == null) {
            context = App.instance();
        }
        SharedPreferences.Editor editor = getSharedPreferences(context, spFileName).edit();
        editor.putLong(key, value);
        //commit方法提交是同步的,有可能由于读写文件导致较长时间的等待,引发anr, apply()是异步的,apply没有返回值
        if (isSync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
    
    
    /**
     * 获取存储的boolean值
     */
    public static boolean getBooleanPrefs(Context context, String spFileName, String key,
            boolean defValue) {
        if (context == null) {
            context = App.instance();
        }
        // SharedPreferences throws ClassCastException if the key was stored as another type, so
        // each key must keep one value type.
        return getSharedPreferences(context, spFileName).getBoolean(key, defValue);
    }
    
    
    /**
     * 存储boolean值
     */
    @SuppressLint("ApplySharedPref")
    public static void saveBooleanPrefs(Context context, String spFileName, String key,
            boolean value, boolean isSync) {
        if (context == null) {
            context = App.instance();
        }
        SharedPreferences.Editor editor = getSharedPreferences(context, spFileName).edit();
        editor.putBoolean(key, value);
        //commit方法提交是同步的,有可能由于读写文件导致较长时间的等待,引发anr, apply()是异步的,apply没有返回值
        if (isSync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
    
    
    /**
     * 获取存储的int值
     */
    public static int getIntPrefs(Context context, String spFileName, String key, int defValue) {
        if (context == null) {
            context = App.instance();
        }
        // Returns defValue when the key is absent from the file.
        return getSharedPreferences(context, spFileName).getInt(key, defValue);
    }
    
    
    /**
     * 存储int值
     */
    @SuppressLint("ApplySharedPref")
    public static void saveIntPrefs(Context context, String spFileName, String key, int value,
            boolean isSync) {
        if (context == null) {
            context = App.instance();
        }
        SharedPreferences.Editor editor = getSharedPreferences(context, spFileName).edit();
        editor.putInt(key, value);
        //commit方法提交是同步的,有可能由于读写文件导致较长时间的等待,引发anr, apply()是异步的,apply没有返回值
        if (isSync) {
            // The isSync choice works the same as for the other savers: commit when true, apply
            // when false.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
