/*
 * Keeps the signed-in user's data in a private preferences file: login fields, tokens, timestamps
 * and flags such as the update postponement read by UpdateChecker and the recent list read by
 * RecentItems. saveLoginResult fills the user keys from the login response, and clearLoginInfo
 * removes a set of them in one batch. Typed reads return the default when a key is missing or
 * holds another type. Every single-key write commits synchronously and returns whether it
 * succeeded. The plain-named methods forward to the numbered ones.
 */
package com.sylefen.saas_reconfiguration.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.login.bean.LoginResultVo;

import org.joda.time.DateTime;

/**
 * User domain key-value storage.
 */
public final class UserPrefs {

    private static SharedPreferences getPrefs() {
        return SaasApplication.instance.getSharedPreferences("scho_v4_user", Context.MODE_PRIVATE);
    }

    /**
     * Every string alias below ends here, so a key written as an int or a boolean yields defValue.
     */
    public static String getString4(String key, String defValue) {
        try {
            return getPrefs().getString(key, defValue);
        } catch (ClassCastException e) { // the hidden keys can hold a value of another type
            return defValue;
        }
    }

    public static int getInt4(String key, int defValue) {
        try {
            return getPrefs().getInt(key, defValue);
        } catch (ClassCastException e) { // the hidden keys can hold a value of another type
            return defValue;
        }
    }

    public static long getLong2(String key, long defValue) {
        try {
            return getPrefs().getLong(key, defValue);
        } catch (ClassCastException e) { // the hidden keys can hold a value of another type
            return defValue;
        }
    }

    /**
     * Unlike the other reads there is no caller default: a missing key, or one holding another
     * type, reads as true.
     */
    public static boolean getFlag(String key) {
        try {
            return getPrefs().getBoolean(key, true);
        } catch (ClassCastException e) { // the hidden keys can hold a value of another type
            return true;
        }
    }

    public static boolean putString4(String key, String value) {
        return getPrefs().edit().putString(key, value).commit();
    }

    public static boolean putInt2(String key, int value) {
        return getPrefs().edit().putInt(key, value).commit();
    }

    public static boolean putLong2(String key, long value) {
        return getPrefs().edit().putLong(key, value).commit();
    }

    public static boolean putBoolean2(String key, boolean value) {
        return getPrefs().edit().putBoolean(key, value).commit();
    }

    public static boolean remove2(String key) {
        return getPrefs().edit().remove(key).commit();
    }

    /**
     * Stores the fields of the login result json.
     */
    public static void saveLoginResult(String json) {
        // If parsing yields null, nothing is written and the previous login's values stay.
        LoginResultVo bean = JsonUtils.fromJson2(json, LoginResultVo.class);
        if (bean == null) {
            return;
        }
        // Each put commits on its own, so these are separate synchronous writes rather than one
        // batch.
        putString4("V4U001", bean.getAccessToken());//token
        putString4("V4U002", bean.getUserId() + "");//id
        putString4("V4U003", bean.getUuid());//uuid
        putString4("V4U004", bean.getUsername());//用户名
        putString4("V4U005", bean.getRealName());//真实姓名
        putString4("V4U006", bean.getNickname());//小名
        putString4("V4U007", bean.getAvatar());//头像
        putString4("V4U008", bean.getGender());//性别
        putString4("V4U009", bean.getMobile());//手机号

        putString4("V4U010", bean.getSchoMPAccessToken());
        putString4("V4U011", bean.getRongCloudToken());//融云token
        putString4("V4U014", bean.getAuthToken());

        // The user id is written again under a second key, so it is stored twice.
        putString4("V4U051", "" + bean.getUserId());
    }

    public static void clearLoginInfo() {
        // All removals go into one editor, and apply writes them as a single asynchronous commit;
        // the in-memory values are gone as soon as apply returns.
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove("V4U001");
        editor.remove("V4U002");
        editor.remove("V4U003");
        editor.remove("V4U005");
        editor.remove("V4U006");
        editor.remove("V4U007");
        editor.remove("V4U008");
        editor.remove("V4U010");
        editor.remove("V4U011");
        editor.remove("V4U012");
        editor.remove("V4U013");
        editor.remove("V4U014");
        editor.remove("V4U015");
        editor.remove("V4U017");
        editor.remove("V4U018");
        editor.remove("V4U019");
        editor.remove("V4U043");
        editor.remove("V4U044");
        editor.remove("V4U045");
        editor.remove("V4U048");
        editor.remove("V4U050");
        editor.apply();
    }

    /**
     * 存储第二天零点的时间戳。
     */
    public static void saveNextDayTimestamp() {
        // withMillisOfDay(0) moves to the midnight that starts today in the default time zone, and
        // plusDays(1) gives the next midnight. For example, a call at 15:30 stores 00:00 of the
        // following day in epoch milliseconds.
        DateTime time = new DateTime().withMillisOfDay(0);
        putLong2("V4U018", time.plusDays(1).getMillis());
    }

    /**
     * 存储提醒框的标识
     */
    public static void setPromptFlag(Boolean isPrompt) {
        // Auto-unboxing means a null isPrompt throws NullPointerException here.
        putBoolean2("V4U019", isPrompt);
    }

    public static String getString(String key, String defValue) {
        return getString4(key, defValue);
    }

    public static String get(String key, String defValue) {
        return getString4(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt4(key, defValue);
    }

    /** The text-size/theme level the user chose, stored as an int. */
    public static int getThemeMode(String key, int defValue) {
        return getInt4(key, defValue);
    }

    public static boolean getBoolean(String key) {
        // A missing or mistyped key reads as true here, while the two-argument overload returns
        // defValue for a missing key.
        return getFlag(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static boolean putString(String key, String value) {
        return putString4(key, value);
    }

    public static boolean putBoolean(String key, boolean value) {
        return putBoolean2(key, value);
    }

    public static boolean putLong(String key, long value) {
        return putLong2(key, value);
    }

    /** The signed-in user's id (as saved by saveLoginResult), or "" before login. */
    public static String getUserId() {
        return getString4("V4U002", "");
    }

    public static String getUserId(String key, String defValue) {
        return getString4(key, defValue);
    }

    public static String getAccessToken() {
        // Returns an empty string, not null, when no token has been saved.
        return getString4("V4U001", "");
    }

    public static void saveToken(String token) {
        // Overwrites only the access token; the other login fields keep their values.
        putString4("V4U001", token);
    }

    public static String getAvatarUrl() {
        return getString4("V4U007", "");
    }

    public static String getSex() {
        return getString4("V4U008", "");
    }

    public static String getAuthToken() {
        return getString4("V4U014", "");
    }
}
