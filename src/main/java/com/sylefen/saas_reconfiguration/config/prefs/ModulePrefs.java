/*
 * Reads and writes module settings kept in their own private preferences file, opened through
 * SaasApplication.instance on each call. The numbered methods do the work: every typed read
 * returns the caller's default instead of throwing when the key is missing or stored with another
 * type. The plain-named methods, including isEnabled and putString, only forward to them, so a
 * change to a numbered method changes every alias.
 */
package com.sylefen.saas_reconfiguration.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

/**
 * Module key-value storage.
 */
public final class ModulePrefs {

    public static SharedPreferences getPrefs() {
        return SaasApplication.instance.getSharedPreferences("scho_v4_module", Context.MODE_PRIVATE);
    }

    public static String getString3(String key, String defValue) {
        try {
            return getPrefs().getString(key, defValue);
        } catch (ClassCastException e) { // the hidden keys can hold a value of another type
            return defValue;
        }
    }

    public static int getInt3(String key, int defValue) {
        try {
            return getPrefs().getInt(key, defValue);
        } catch (ClassCastException e) { // the hidden keys can hold a value of another type
            return defValue;
        }
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        try {
            return getPrefs().getBoolean(key, defValue);
        } catch (ClassCastException e) { // the hidden keys can hold a value of another type
            return defValue;
        }
    }

    public static boolean putString3(String key, String value) {
        // Uses commit, so the call blocks until the value is written, and the result tells whether
        // the disk write succeeded.
        return getPrefs().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return getString3(key, defValue);
    }

    public static String getValue(String key, String defValue) {
        return getString3(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt3(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean2(key, defValue);
    }

    /** Whether the module switch with this key is on. */
    public static boolean isEnabled(String key, boolean defValue) {
        // Same as getBoolean2, so a switch stored as a non-boolean reads as defValue.
        return getBoolean2(key, defValue);
    }

    public static boolean putString(String key, String value) {
        return putString3(key, value);
    }
}
