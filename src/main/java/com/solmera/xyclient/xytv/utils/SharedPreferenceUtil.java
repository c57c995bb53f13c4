package com.solmera.xyclient.xytv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings in one SharedPreferences file, reached through Utils.applicationContext
 * (set by the Application before anything reads here).
 */
public class SharedPreferenceUtil {
    private static final String PREF_NAME = "banli_config";

    private static SharedPreferences getPreferences() {
        return Utils.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * Written synchronously, so the value is on disk when this returns.
     */
    public static boolean commitBoolean(String key, boolean value) {
        return getPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean commitLong(String key, long value) {
        return getPreferences().edit().putLong(key, value).commit();
    }
}
