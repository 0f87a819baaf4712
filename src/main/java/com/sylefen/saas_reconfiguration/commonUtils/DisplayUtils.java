/*
 * A single alias for CommonUtil.dipToPx, giving the same pixel count as DensityUtils' conversions.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;

/**
 * Display sizes.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return CommonUtil.dipToPx(context, dp);
    }
}
