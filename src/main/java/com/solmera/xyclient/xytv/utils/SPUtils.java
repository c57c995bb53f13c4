/*
 * Stores and reads single values in the private "share_data" preferences file. The runtime type of
 * the value, or of the default, picks the typed put or get call. put writes through apply. get
 * falls back to the default when the stored entry has another type. getAccountKey builds per-user
 * keys from the current uid.
 */
package com.solmera.xyclient.xytv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmera.xyclient.xytv.manager.TokenManager;

/**
 * Typed SharedPreferences access. The value's type (String, Integer, Boolean, Float, Long) picks
 * how it is stored and read.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    /**
     * Each call asks for the file by the same name, and Android hands back one shared instance per
     * name, so a value put here is seen by the next get.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The key for the logged-in user: key + "_" + uid.
     */
    public static String getAccountKey(String key) {
        // Example: key "msg" with uid 42 gives "msg_42"; the uid is read at call time, so the key
        // follows whichever user the token manager holds then.
        return key + "_" + TokenManager.getInstance().getUid();
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Strings and every other type end here as their toString text; a null value is passed
            // on as null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the value without waiting.
        editor.apply();
    }

    /**
     * Reads with the default's type; a stored value of another type gives the default.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        SharedPreferences sp = getSp(context);
        try {
            if (defValue instanceof Integer) {
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defValue));
            } else if (defValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defValue));
            } else if (defValue instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, (Float) defValue));
            } else if (defValue instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defValue));
            }
            // A String default, or any type not matched above, ends here: the default's text is
            // the fallback and the stored string is returned.
            return (T) sp.getString(key, defValue == null ? null : defValue.toString());
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * The stored text, or null.
     */
    public static String get(Context context, String key) {
        return get(context, key, (String) null);
    }
}
