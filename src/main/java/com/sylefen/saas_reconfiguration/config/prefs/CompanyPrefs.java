/*
 * Reads and writes organization settings kept in one private preferences file, opened through
 * SaasApplication.instance on every call. The typed reads return the caller's default when a key
 * is missing or holds another type. The plain-named methods only forward to getString2 and
 * getInt2.
 */
package com.sylefen.saas_reconfiguration.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

/**
 * Company domain key-value storage.
 * <p/>
 * Holds the organization specific configuration, e.g. theme.
 */
public final class CompanyPrefs {

    public static SharedPreferences getPrefs() {
        return SaasApplication.instance.getSharedPreferences("scho_v4_company", Context.MODE_PRIVATE);
    }

    public static String getString2(String key, String defValue) {
        try {
            return getPrefs().getString(key, defValue);
        } catch (ClassCastException e) { // the hidden keys can hold a value of another type
            return defValue;
        }
    }

    public static int getInt2(String key, int defValue) {
        try {
            return getPrefs().getInt(key, defValue);
        } catch (ClassCastException e) { // the hidden keys can hold a value of another type
            return defValue;
        }
    }

    public static boolean isBluetoothEnabled() {
        // LaunchConfigLoader stores this as true when the org config's Bluetooth flag equals "Y";
        // a missing key reads as false.
        return getPrefs().getBoolean("V4C012", false);
    }

    public static boolean putString2(String key, String value) {
        // commit writes synchronously and returns false if the disk write failed.
        return getPrefs().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return getString2(key, defValue);
    }

    public static String get(String key, String defValue) {
        return getString2(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt2(key, defValue);
    }

    public static String getOrgId(String key, String defValue) {
        return getString2(key, defValue);
    }
}
