/*
 * Gives screens one place to read the current organisation's stored values, user and company
 * preference strings, the app's label, the device id and its folders, and to store or read the
 * module config json. Organisation values come from CompanyPrefs and default to an empty string
 * when nothing is stored. Label, device id and folder lookups go through SaasApplication.instance,
 * so they need the application to exist first. The theme is fixed when the class loads, while the
 * module config is read from PrefsUtils on each call.
 */
package com.sylefen.saas_reconfiguration.config.prefs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.modules.login.bean.AppSpecialConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import java.io.File;

/**
 * The values of the current organisation and app that screens read together: the company's id,
 * code, name and the names it gives its coins and points (saved at launch by
 * LaunchConfigLoader), the device id and the app's folders.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static String getOrgId() {
        return CompanyPrefs.getString2("V4C001", "");
    }

    /**
     * Reads any company key, not only the id; it behaves the same as getString2.
     */
    public static String getOrgId(String key, String defValue) {
        return CompanyPrefs.getString2(key, defValue);
    }

    /** The organisation is the school the user learns in. */
    public static String getSchoolId() {
        return getOrgId();
    }

    public static String getOrgCode() {
        return CompanyPrefs.getString2("V4C002", "");
    }

    public static String getOrgName() {
        return CompanyPrefs.getString2("V4C003", "");
    }

    public static String getCoinName() {
        return CompanyPrefs.getString2("V4C004", "");
    }

    /** The name of the study points. */
    public static String getScoreName() {
        // Always the same fixed text, not read from the company's preferences.
        return "积分";
    }

    /**
     * Same as getString4: both read the user's store.
     */
    public static String getString(String key, String defValue) {
        return UserPrefs.getString4(key, defValue);
    }

    public static String getString2(String key, String defValue) {
        return CompanyPrefs.getString2(key, defValue);
    }

    public static String getString4(String key, String defValue) {
        return UserPrefs.getString4(key, defValue);
    }

    public static String getAppName() {
        Context context = SaasApplication.instance;
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // The package manager may give no label; callers then get an empty string rather than
        // null.
        return label == null ? "" : label.toString();
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(SaasApplication.instance.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null; an empty string is returned instead, so callers should
        // treat an empty result as no id.
        return id == null ? "" : id;
    }

    /** The app's own folder on the storage. */
    public static String getRootDir() {
        return StorageUtils2.getRootDir();
    }

    /** The folder for files the app writes itself, such as recordings. */
    public static String getFileDir() {
        File dir = SaasApplication.instance.getFilesDir();
        return dir.getAbsolutePath();
    }

    public static boolean deleteFile(File file) {
        // Null gives false. A file that is already gone counts as deleted and gives true.
        // Otherwise the result is that of delete(), which is false for a non-empty directory.
        return file != null && (!file.exists() || file.delete());
    }

    public static void deleteDir(File dir) {
        StorageUtils2.deleteRecursively(dir);
    }

    /** The look of the app: the standard one, or the one of the ZD edition. */
    public enum ThemeType {
        DEFAULT, ZD
    }

    /** The edition in use: ZD once the ZD experience has stored its config (discriminationStr "schozd"). */
    public static ThemeType theme = "schozd".equals(PrefsUtils.getString("discriminationStr", ""))
            ? ThemeType.ZD : ThemeType.DEFAULT;

    /** The organisation's own config (theme colours ...), when one has been loaded; else null. */
    public static AppSpecialConfigVo orgInfo;

    /** Stores the app config json (the list of module configs) that the server returned. */
    public static void save(String configJson) {
        // Null becomes an empty string, so the stored value is never null.
        PrefsUtils.put("setting", configJson == null ? "" : configJson);
    }

    /** The module config json stored by save(), or the default config when none is stored. */
    public static String getModuleConfig() {
        String json = PrefsUtils.getString("setting", "");
        // A stored empty string counts as missing: after save(null), for example, this returns
        // "[]".
        return json == null || json.length() == 0 ? getDefaultConfig() : json;
    }

    public static String getModuleConfigJson() {
        return getModuleConfig();
    }

    /** The config used before the server gave one: no modules configured. */
    public static String getDefaultConfig() {
        return "[]";
    }
}
