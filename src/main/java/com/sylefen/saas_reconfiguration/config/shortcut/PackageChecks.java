/*
 * Tells app editions apart by comparing the running package name with fixed package IDs. Two IDs
 * count as the main app and a third as the custom edition, which isSecondaryApp also reports.
 */
package com.sylefen.saas_reconfiguration.config.shortcut;

import android.content.Context;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;

public final class PackageChecks {

    public static boolean isMainApp(Context ctx) {
        return CommonUtil.isEqual((Object) ctx.getPackageName(), (Object) "com.sylefen.manager")
                || CommonUtil.isEqual((Object) ctx.getPackageName(), (Object) "com.sylefen.saas_reconfiguration");
    }

    public static boolean isCustomEditionApp(Context ctx) {
        return CommonUtil.isEqual((Object) ctx.getPackageName(), (Object) "com.sylefen.manager_zljyscho");
    }

    /** The other edition that asks for the company code at start (the custom edition). */
    public static boolean isSecondaryApp(Context ctx) {
        return isCustomEditionApp(ctx);
    }

}
