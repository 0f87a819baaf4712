/*
 * Groups access to the company, module and user preference stores under one class by forwarding
 * each call unchanged to the matching class in config.prefs. Nothing is cached or kept here.
 */
package com.sylefen.saas_reconfiguration.config;

/**
 * The three stores of the app's settings under one name: the company's, the modules' and the
 * user's (see config.prefs).
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * Each nested class has the same simple name as its target in config.prefs. That is why the
     * calls spell out the full package: a bare CompanyPrefs here would resolve to this nested
     * class and call itself.
     */
    public static final class CompanyPrefs {
        public static String getString2(String key, String defValue) {
            return com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString2(key, defValue);
        }

        public static int getInt2(String key, int defValue) {
            return com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getInt2(key, defValue);
        }
    }

    public static final class ModulePrefs {
        public static String getString3(String key, String defValue) {
            return com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs.getString3(key, defValue);
        }

        public static boolean getBoolean2(String key, boolean defValue) {
            return com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs.getBoolean2(key, defValue);
        }
    }

    public static final class UserPrefs {
        public static int getInt4(String key, int defValue) {
            return com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getInt4(key, defValue);
        }

        public static String getString4(String key, String defValue) {
            return com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString4(key, defValue);
        }

        public static boolean getFlag(String key) {
            return com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getFlag(key);
        }

        public static boolean putBoolean2(String key, boolean value) {
            return com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.putBoolean2(key, value);
        }
    }
}
