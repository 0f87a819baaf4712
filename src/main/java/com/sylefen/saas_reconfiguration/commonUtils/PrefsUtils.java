/*
 * All methods use one SharedPreferences file opened from SaasApplication.instance, so the
 * application must be set up before any call. Writes use apply(), which changes the in-memory
 * values at once, so a read right after a put sees the new value. Reads go through getAll() and
 * convert by the stored type, so a value written as one type can be read back as another.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

/**
 * The app's general key-value store (SharedPreferences). Values are kept with their own type;
 * get() reads any stored value back as text.
 */
public final class PrefsUtils {

    private static final String NAME = "saas_prefs";

    private PrefsUtils() {
    }

    private static SharedPreferences prefs() {
        return SaasApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void put(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    /** Any other value is kept as its text. */
    public static void put(String key, Object value) {
        // Boxed numbers land here, not in the primitive overloads: put(k, Integer.valueOf(3))
        // stores the text "3", which getInt still reads as 3 by parsing. A null value is stored
        // through putString with null, which removes the key.
        prefs().edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    public static void putValue(String key, String value) {
        put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static String getString(String key, String defValue) {
        Object value = prefs().getAll().get(key);
        // Works for any stored type: a stored int 5 reads back as "5".
        return value == null ? defValue : String.valueOf(value);
    }

    public static String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Boolean) return (Boolean) value;
        // Text is accepted too. parseBoolean gives true only for "true" in any letter case, so
        // "yes" or "1" read as false, not as the default.
        if (value instanceof String) return Boolean.parseBoolean((String) value);
        return defValue;
    }

    public static int getInt(String key, int defValue) {
        Object value = prefs().getAll().get(key);
        // Stored numbers of any width are narrowed: a float 2.9 reads as 2, and a long outside int
        // range is cut by intValue.
        if (value instanceof Number) return ((Number) value).intValue();
        // Text goes to CommonUtil.parseInt together with the default, for text it can't parse.
        if (value instanceof String) return CommonUtil.parseInt((String) value, defValue);
        return defValue;
    }

    public static long getLong(String key, long defValue) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) return CommonUtil.parseLong((String) value, defValue);
        return defValue;
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
