/*
 * Works out the organisation's colours and header image from stored company preferences and
 * applies them to views. Two colours and one background drawable are cached in static fields,
 * where 0 and null mean not loaded yet. clearCache must be called after those preferences change,
 * or stale values stay in use. Colour parsing falls back to the app's theme colour resource, and
 * image themes are used only when the stored file path exists on disk.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

public final class ThemeUtils {
    /**
     * 0 means not loaded, so a colour that parses to 0 (fully transparent black) is parsed again
     * on every call.
     */
    private static int cachedColor = 0;
    /**
     * A second colour cache, filled by getPrimaryColorChecked from a separate preference.
     */
    private static int cachedColorAlt = 0;
    /**
     * Decoded once, then shared by every view passed to applyBackground.
     */
    private static Drawable cachedBackground = null;

    public static void clearCache() {
        cachedColor = 0;
        cachedColorAlt = 0;
        cachedBackground = null;
    }

    public static int getPrimaryColor() {
        // parseColor falls back to getThemeColor for an empty or bad value, so the cache is filled
        // on the first call unless the colour itself is 0.
        if (cachedColor==0)
            cachedColor = parseColor(CompanyPrefs.getString("", ""));
        return cachedColor ;
    }

    public static int getPrimaryColorChecked() {
        if (cachedColorAlt != 0)
            return cachedColorAlt;
        cachedColorAlt = parseColor(CompanyPrefs.getString("", ""));
        // When the second colour resolves to 0, the primary colour is used; the cache stays 0, so
        // the next call reads the preference again.
        if (cachedColorAlt == 0)
            return getPrimaryColor();
        return cachedColorAlt;
    }

    public static void applyBackground(View view) {
        // With an existing image file, the view gets the decoded picture; otherwise it gets the
        // primary colour as a plain background.
        if (hasCustomBackground()) {
            if (cachedBackground == null) {
                // Decoded only on the first call after a clearCache; later views reuse the same
                // drawable.
                Bitmap b = BitmapFactory.decodeFile(CompanyPrefs.getString("", ""));
                cachedBackground = new BitmapDrawable(view.getContext().getResources(), b);
            }
            view.setBackground(cachedBackground) ;
        } else
            view.setBackgroundColor(getPrimaryColor());
    }

    public static String getColorSuffix() {
        String s = CommonUtil.intToHex(getPrimaryColor());
        // An 8-character ARGB hex text such as ff3366cc becomes 3366cc; any other length gives no
        // suffix.
        if (!TextUtils.isEmpty(s) && s.length() == 8) {
            // remove transparency
            return s.substring(2);
        }
        return "";
    }
    private static boolean hasCustomBackground(){
        return !TextUtils.isEmpty(CompanyPrefs.getString("", ""))
                && StorageUtils2.isFileExists(CompanyPrefs.getString("", ""));
    }
    public static String buildColoredKey(String originalKey) {
        if (hasCustomBackground()) {
            // With a background image but an empty stored value, the colour suffix is used, as in
            // the no-image case below.
            if (CommonUtil.isNullOrEmptyString(CompanyPrefs.getString("", ""))) {
                // Integer.toHexString of an opaque colour has 8 digits, so dropping the first two
                // removes the alpha: 0xFF3366CC gives ff3366cc, then 3366cc.
                String hex = Integer.toHexString(getPrimaryColor());
                return originalKey + "" + hex.substring(2, hex.length());
            } else {
                return originalKey + "" + CompanyPrefs.getString("", "");
            }
        }
        String hex = Integer.toHexString(getPrimaryColor());
        return originalKey + "" + hex.substring(2, hex.length());
    }

    /**
     * The organisation's theme colour (the theme value that LaunchConfigLoader stored, e.g.
     * "#3366cc"); the app's own theme colour when none is stored or it does not parse.
     */
    public static int getThemeColor(Context context) {
        String value = CompanyPrefs.getString2("V4C010", "");
        if (!TextUtils.isEmpty(value)) {
            try {
                // Color.parseColor accepts forms such as "#3366cc" or "#ff3366cc" and throws
                // IllegalArgumentException for anything else, which drops through to the resource
                // colour.
                return Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return context.getResources().getColor(R.color.v4_theme);
    }

    public static int getThemeColor() {
        return getThemeColor(SaasApplication.instance);
    }

    /** The local path of the organisation's header picture, or "" when it has none. */
    private static String themeImagePath() {
        String path = CompanyPrefs.getString2("V4C018", "");
        // Turns null into an empty path so the callers' TextUtils.isEmpty checks treat both the
        // same.
        return path == null ? "" : path;
    }

    /** Whether headers show the organisation's picture (downloaded at launch) instead of a colour. */
    public static boolean isDrawableTheme() {
        String path = themeImagePath();
        return !TextUtils.isEmpty(path) && StorageUtils2.isFileExists(path);
    }

    /**
     * These aliases all answer isDrawableTheme, as do useDrawableTheme, useThemeDrawable and
     * isCustomTheme below.
     */
    public static boolean hasThemeDrawable() {
        return isDrawableTheme();
    }

    public static boolean isThemeDrawable() {
        return isDrawableTheme();
    }

    public static boolean isImageTheme() {
        return isDrawableTheme();
    }

    public static boolean hasThemeBackground() {
        return isDrawableTheme();
    }

    /** The organisation's header picture; a plain drawable of the theme colour when there is none. */
    public static Drawable getThemeDrawable(Context context) {
        if (isDrawableTheme()) {
            // decodeFile gives null for an unreadable file even when the file exists, so the
            // colour drawable below covers that case too.
            Bitmap bitmap = BitmapFactory.decodeFile(themeImagePath());
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return new android.graphics.drawable.ColorDrawable(getThemeColor(context));
    }

    public static Drawable getThemeBackground(Context context) {
        return getThemeDrawable(context);
    }

    /** The company's colour as saved; an empty or malformed value gives the app's default theme colour. */
    private static int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // A missing leading '#' is added, so "3366cc" is parsed as "#3366cc".
                return Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return getThemeColor();
    }

    public static int getColor() {
        return getThemeColor();
    }

    public static int getBackgroundColor(Context context) {
        return getThemeColor(context);
    }

    public static int getSecondaryColor() {
        return getPrimaryColorChecked();
    }

    public static Drawable getBackgroundDrawable(Context context) {
        return getThemeDrawable(context);
    }

    public static boolean useDrawableTheme() {
        return isDrawableTheme();
    }

    public static boolean useThemeDrawable() {
        return isDrawableTheme();
    }

    public static boolean isCustomTheme() {
        return isDrawableTheme();
    }
}
