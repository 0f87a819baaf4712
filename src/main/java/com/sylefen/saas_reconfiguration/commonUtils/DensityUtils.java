/*
 * Thin aliases over CommonUtil's dp-to-pixel and screen-size methods. Every conversion, whatever
 * its name, gives the same result for the same context and dp, so any one may be used. The forms
 * without a context read the display through SaasApplication.instance, so that field must be set
 * before they are called.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

/**
 * dp to px and screen sizes. The one-argument forms use the application's display.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return CommonUtil.dipToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return CommonUtil.dipToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return CommonUtil.dipToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return CommonUtil.dipToPx(context, dp);
    }

    public static int convertToPx(Context context, float dp) {
        return CommonUtil.dipToPx(context, dp);
    }

    /**
     * Same result as dipToPx(context, dp) with the application as context, for places where no
     * view or activity is at hand.
     */
    public static int dp2px(float dp) {
        return CommonUtil.dipToPx(SaasApplication.instance, dp);
    }

    public static int dpToPx(float dp) {
        return CommonUtil.dipToPx(SaasApplication.instance, dp);
    }

    public static int dp2pxDefault(float dp) {
        return CommonUtil.dipToPx(SaasApplication.instance, dp);
    }

    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenWidth(context);
    }

    public static int getScreenW(Context context) {
        return CommonUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return CommonUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return CommonUtil.getStatusBarHeight(context);
    }
}
