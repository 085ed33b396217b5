/*
 * Reads and writes string, long, boolean and int values in Android SharedPreferences through three
 * layers. The Def methods pass a null object and null prefix to the Expand methods. The Expand
 * methods resolve a file name through getSPName and a key through getSPKey, then call the per-type
 * methods that take an explicit file name and key. Those bottom methods fall back to
 * App.instance() when the context is null, and write with commit or apply depending on the sync
 * flag. The class keeps no state of its own; all values live in the preference files.
 */
package com.alteto.android.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alteto.android.common.App;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class SpUtil {

    /**
     * SharedPreferences file name, any class can use this name.
     */
    public static final String DEF_SP_FILE_NAME = "def_sp_file";

    // Ignores its argument and returns DEF_SP_FILE_NAME for any object, null included, so every
    // Def and Expand call reads and writes the same file.
    private static String getSPName(Object object) {
        return DEF_SP_FILE_NAME;
    }

    // With a prefix the key becomes prefix, underscore, key; for example "user" and "token" give
    // "user_token". Distinct pairs can meet on one key: ("a", "b_c") and ("a_b", "c") both give
    // "a_b_c".
    private static String getSPKey(String preFix, String key) {
        if (StringUtil.isNull(preFix)) {
            return key;
        } else {
            return preFix + '_' + key;
        }
    }

    //global
    public static String getDefStringPrefs(Context context, String key, String defaultValue) {
        // No prefix, so the key is used unchanged in the default file, the same entry an Expand
        // call with a null prefix reaches.
        return getExpandStringPrefs(context, null, null, key, defaultValue);
    }

    public static void saveDefStringPrefs(Context context, String key, String value) {
        // Def saves always pass sync as true, so they write through commit and block the calling
        // thread until the write finishes.
        saveExpandStringPrefs(context, null, null, key, value, true);
    }

    public static long getDefLongPrefs(Context context, String key, long defaultValue) {
        return getExpandLongPrefs(context, null, null, key, defaultValue);
    }

    public static void saveDefLongPrefs(Context context, String key, long value) {
        saveExpandLongPrefs(context, null, null, key, value, true);
    }

    public static boolean getDefBooleanPrefs(Context context, String key, boolean defaultValue) {
        return getExpandBooleanPrefs(context, null, null, key, defaultValue);
    }

    public static void saveDefBooleanPrefs(Context context, String key, boolean value) {
        saveExpandBooleanPrefs(context, null, null, key, value, true);
    }

    public static int getDefIntPrefs(Context context, String key, int defaultValue) {
        return getExpandIntPrefs(context, null, null, key, defaultValue);
    }

    public static void saveDefIntPrefs(Context context, String key, int value) {
        saveExpandIntPrefs(context, null, null, key, value, true);
    }

    //expand
    public static String getExpandStringPrefs(Context context, Object object, String preFix, String key, String defaultValue) {
        // The object argument only reaches getSPName, which does not use it, so only the prefix
        // changes where a value lands.
        return getStringPrefs(context, getSPName(object), getSPKey(preFix, key), defaultValue);
    }

    public static void saveExpandStringPrefs(Context context, Object object, String preFix, String key, String value, boolean sync) {
        saveStringPrefs(context, getSPName(object), getSPKey(preFix, key), value, sync);
    }

    public static long getExpandLongPrefs(Context context, Object object, String preFix, String key, long defaultValue) {
        return getLongPrefs(context, getSPName(object), getSPKey(preFix, key), defaultValue);
    }

    public static void saveExpandLongPrefs(Context context, Object object, String preFix, String key, long value, boolean sync) {
        saveLongPrefs(context, getSPName(object), getSPKey(preFix, key), value, sync);
    }

    public static boolean getExpandBooleanPrefs(Context context, Object object, String preFix, String key, boolean defaultValue) {
        return getBooleanPrefs(context, getSPName(object), getSPKey(preFix, key), defaultValue);
    }

    public static void saveExpandBooleanPrefs(Context context, Object object, String preFix, String key, boolean value, boolean sync) {
        saveBooleanPrefs(context, getSPName(object), getSPKey(preFix, key), value, sync);
    }

    public static int getExpandIntPrefs(Context context, Object object, String preFix, String key, int defaultValue) {
        return getIntPrefs(context, getSPName(object), getSPKey(preFix, key), defaultValue);
    }

    public static void saveExpandIntPrefs(Context context, Object object, String preFix, String key, int value, boolean sync) {
        saveIntPrefs(context, getSPName(object), getSPKey(preFix, key), value, sync);
    }

    //extra
    public static String getStringPrefs(Context context, String spFileName, String key, String defaultValue) {
        // A null context falls back to the application instance; preferences are per process, so
        // both give the same file.
        if (context == null) {
            context = App.instance();
        }
        // Returns defaultValue when the key is absent; SharedPreferences throws ClassCastException
        // if the key holds a value of another type.
        return context.getSharedPreferences(spFileName, Activity.MODE_PRIVATE).getString(key, defaultValue);
    }

    // Suppresses the lint warning about calling commit, which this method does on purpose when
    // sync is true.
    @SuppressLint("ApplySharedPref")
    public static void saveStringPrefs(Context context, String spFileName, String key, String value, boolean sync) {
        if (context == null) {
            context = App.instance();
        }
        // A new editor is opened for each save, so each call writes exactly one key.
        SharedPreferences.Editor editor = context.getSharedPreferences(spFileName, Activity.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes to disk on this thread and returns a success flag, which is dropped here.
        // apply updates the in-memory copy at once and writes later in the background.
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static long getLongPrefs(Context context, String spFileName, String key, long defaultValue) {
        if (context == null) {
            context = App.instance();
        }
        // Reading a key saved with saveIntPrefs throws ClassCastException here, because
        // SharedPreferences does not widen int to long.
        return context.getSharedPreferences(spFileName, Activity.MODE_PRIVATE).getLong(key, defaultValue);
    }

    @SuppressLint("ApplySharedPref")
    public static void saveLongPrefs(Context context, String spFileName, String key, long value, boolean sync) {
        if (context == null) {
            context = App.instance();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spFileName, Activity.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static boolean getBooleanPrefs(Context context, String spFileName, String key, boolean defaultValue) {
        if (context == null) {
            context = App.instance();
        }
        // Like the other getters, this one opens the file by name on every call and keeps no
        // handle between calls.
        return context.getSharedPreferences(spFileName, Activity.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    @SuppressLint("ApplySharedPref")
    public static void saveBooleanPrefs(Context context, String spFileName, String key, boolean value, boolean sync) {
        if (context == null) {
            context = App.instance();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spFileName, Activity.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static int getIntPrefs(Context context, String spFileName, String key, int defaultValue) {
        if (context == null) {
            context = App.instance();
        }
        // An int read fails with ClassCastException if the key was stored as a long, for example
        // through saveDefLongPrefs under the same key.
        return context.getSharedPreferences(spFileName, Activity.MODE_PRIVATE).getInt(key, defaultValue);
    }

    @SuppressLint("ApplySharedPref")
    public static void saveIntPrefs(Context context, String spFileName, String key, int value, boolean sync) {
        if (context == null) {
            context = App.instance();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spFileName, Activity.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // Same commit-or-apply choice as the other savers; Def callers reach here with sync set to
        // true.
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

}
