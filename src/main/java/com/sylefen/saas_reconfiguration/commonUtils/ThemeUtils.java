package com.sylefen.saas_reconfiguration.commonUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;

public final class ThemeUtils {
    private static int cachedColor = 0;
    private static int cachedColorAlt = 0;
    private static Drawable cachedBackground = null;

    public static void clearCache() {
        cachedColor = 0;
        cachedColorAlt = 0;
        cachedBackground = null;
    }

    public static int getPrimaryColor() {
        if (cachedColor==0)
            cachedColor = Color.parseColor(CompanyPrefs.getString("", ""));
        return cachedColor ;
    }

    public static int getPrimaryColorChecked() {
        if (cachedColorAlt != 0)
            return cachedColorAlt;
        cachedColorAlt = Color.parseColor(CompanyPrefs.getString("", ""));
        if (cachedColorAlt == 0)
            return getPrimaryColor();
        return cachedColorAlt;
    }

    public static void applyBackground(View view) {
        if (hasCustomBackground()) {
            if (cachedBackground == null) {
                Bitmap b = BitmapFactory.decodeFile(CompanyPrefs.getString("", ""));
                cachedBackground = new BitmapDrawable(view.getContext().getResources(), b);
            }
            view.setBackground(cachedBackground) ;
        } else
            view.setBackgroundColor(getPrimaryColor());
    }

    public static String getColorSuffix() {
        String s = CommonUtil.intToHex(getPrimaryColor());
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
            if (CommonUtil.isNullOrEmptyString(CompanyPrefs.getString("", ""))) {
                String hex = Integer.toHexString(getPrimaryColor());
                return originalKey + "" + hex.substring(2, hex.length());
            } else {
                return originalKey + "" + CompanyPrefs.getString("", "");
            }
        }
        String hex = Integer.toHexString(getPrimaryColor());
        return originalKey + "" + hex.substring(2, hex.length());
    }
}
