/*
 * Reads and writes String, long, boolean and int values in Android SharedPreferences through three
 * layers that each type follows the same way. The Def methods pass null for obj and prefix to the
 * Expand methods. The Expand methods turn obj into a file name with getSPName and join prefix and
 * key with getSPKey. The bottom methods open that file in private mode and get or put the value.
 * Because getSPName returns DEF_SP_FILE_NAME for every obj, the Def and Expand methods put all
 * values of all types into one file with one shared key space.
 */
package com.alteto.android.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alteto.android.framework.base.AbsApplication;

/**
 * <ul>
 * <li><b>功能：</b>SharePreference 工具类</li>
 * <li><b>功能描述：</b>封装常用的SharePreference 操作即参数</li>
 * </ul>
 */
public final class SpUtil {
    public static final String DEF_SP_FILE_NAME = "def_sp_file";

    /**
     * The obj argument is not read, so any obj, null included, maps to DEF_SP_FILE_NAME.
     */
    private static String getSPName(Object obj) {
        return DEF_SP_FILE_NAME;
    }

    /**
     * With prefix "user" and key "token" the stored key is "user_token", and when
     * StringUtil.isNull(prefix) is true the key is stored bare. Distinct pairs can meet on one
     * key: prefix "a_b" with key "c" and prefix "a" with key "b_c" both give "a_b_c".
     */
    private static String getSPKey(String prefix, String key) {
        if (StringUtil.isNull(prefix)) {
            return key;
        }
        return prefix + "_" + key;
    }

    /**
     * Every Def save passes isSync true, so it writes through commit and blocks the calling thread
     * until the file is written.
     */
    public static String getDefStringPrefs(Context context, String key, String defValue) {
        return getExpandStringPrefs(context, null, null, key, defValue);
    }

    public static void saveDefStringPrefs(Context context, String key, String value) {
        saveExpandStringPrefs(context, null, null, key, value, true);
    }

    public static long getDefLongPrefs(Context context, String key, long defValue) {
        return getExpandLongPrefs(context, null, null, key, defValue);
    }

    public static void saveDefLongPrefs(Context context, String key, long value) {
        saveExpandLongPrefs(context, null, null, key, value, true);
    }

    public static boolean getDefBooleanPrefs(Context context, String key, boolean defValue) {
        return getExpandBooleanPrefs(context, null, null, key, defValue);
    }

    public static void saveDefBooleanPrefs(Context context, String key, boolean value) {
        saveExpandBooleanPrefs(context, null, null, key, value, true);
    }

    public static int getDefIntPrefs(Context context, String key, int defValue) {
        return getExpandIntPrefs(context, null, null, key, defValue);
    }

    public static void saveDefIntPrefs(Context context, String key, int value) {
        saveExpandIntPrefs(context, null, null, key, value, true);
    }

    /**
     * The Expand methods only resolve the file name and the prefixed key, then hand off to the
     * typed bottom-layer method, so a value is found again only with the same prefix and key it
     * was saved with.
     */
    public static String getExpandStringPrefs(Context context, Object obj, String prefix, String key, String defValue) {
        return getStringPrefs(context, SpUtil.getSPName(obj), SpUtil.getSPKey(prefix, key), defValue);
    }

    public static void saveExpandStringPrefs(Context context, Object obj, String prefix, String key, String value, boolean isSync) {
        saveStringPrefs(context, SpUtil.getSPName(obj), SpUtil.getSPKey(prefix, key), value, isSync);
    }

    public static long getExpandLongPrefs(Context context, Object obj, String prefix, String key, long defValue) {
        return getLongPrefs(context, SpUtil.getSPName(obj), SpUtil.getSPKey(prefix, key), defValue);
    }

    public static void saveExpandLongPrefs(Context context, Object obj, String prefix, String key, long value, boolean isSync) {
        saveLongPrefs(context, SpUtil.getSPName(obj), SpUtil.getSPKey(prefix, key), value, isSync);
    }

    public static boolean getExpandBooleanPrefs(Context context, Object obj, String prefix, String key, boolean defValue) {
        return getBooleanPrefs(context, SpUtil.getSPName(obj), SpUtil.getSPKey(prefix, key), defValue);
    }

    public static void saveExpandBooleanPrefs(Context context, Object obj, String prefix, String key, boolean value, boolean isSync) {
        saveBooleanPrefs(context, SpUtil.getSPName(obj), SpUtil.getSPKey(prefix, key), value, isSync);
    }

    public static int getExpandIntPrefs(Context context, Object obj, String prefix, String key, int defValue) {
        return getIntPrefs(context, SpUtil.getSPName(obj), SpUtil.getSPKey(prefix, key), defValue);
    }

    public static void saveExpandIntPrefs(Context context, Object obj, String prefix, String key, int value, boolean isSync) {
        saveIntPrefs(context, SpUtil.getSPName(obj), SpUtil.getSPKey(prefix, key), value, isSync);
    }

    /**
     * A null context falls back to the application context, so AbsApplication.instance() must
     * already be available when no Context is passed.
     */
    public static String getStringPrefs(Context context, String spFileName, String key, String defValue) {
        if (context == null) {
            context = AbsApplication.instance();
        }

        SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        // Returns defValue when the key is absent; since all types share one file, reading a key
        // saved with another type throws ClassCastException.
        return preferences.getString(key, defValue);
    }

    public static void saveStringPrefs(Context context, String spFileName, String key, String value, boolean isSync) {
        if (context == null) {
            context = AbsApplication.instance();
        }

        SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = preferences.edit();
        // Passing a null value removes the key instead of storing anything.
        edt.putString(key, value);
        // commit writes synchronously and its success flag is dropped here; apply updates the
        // in-memory values at once and writes to disk in the background, so isSync false keeps the
        // caller from blocking.
        if (isSync) {
            edt.commit();
        } else {
            edt.apply();
        }
    }

    public static long getLongPrefs(Context context, String spFileName, String key, long defValue) {
        if (context == null) {
            context = AbsApplication.instance();
        }

        SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        // An int stored under the key is not widened to long; getLong throws ClassCastException
        // for it.
        return preferences.getLong(key, defValue);
    }

    public static void saveLongPrefs(Context context, String spFileName, String key, long value, boolean isSync) {
        if (context == null) {
            context = AbsApplication.instance();
        }

        SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = preferences.edit();
        edt.putLong(key, value);
        if (isSync) {
            edt.commit();
        } else {
            edt.apply();
        }
    }

    public static boolean getBooleanPrefs(Context context, String spFileName, String key, boolean defValue) {
        if (context == null) {
            context = AbsApplication.instance();
        }

        SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public static void saveBooleanPrefs(Context context, String spFileName, String key, boolean value, boolean isSync) {
        if (context == null) {
            context = AbsApplication.instance();
        }

        SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = preferences.edit();
        edt.putBoolean(key, value);
        if (isSync) {
            edt.commit();
        } else {
            edt.apply();
        }
    }

    public static int getIntPrefs(Context context, String spFileName, String key, int defValue) {
        if (context == null) {
            context = AbsApplication.instance();
        }

        SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    public static void saveIntPrefs(Context context, String spFileName, String key, int value, boolean isSync) {
        if (context == null) {
            context = AbsApplication.instance();
        }

        SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = preferences.edit();
        edt.putInt(key, value);
        if (isSync) {
            edt.commit();
        } else {
            edt.apply();
        }
    }
}
