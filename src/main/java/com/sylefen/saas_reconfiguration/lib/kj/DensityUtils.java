/*
 * Static screen helpers that read the DisplayMetrics of the given context's resources; the class
 * has no instances.
 */
package com.sylefen.saas_reconfiguration.lib.kj;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size and unit conversions of the small framework. */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** Width of the screen in pixels. */
    public static int getScreenW(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** Height of the screen in pixels. */
    public static int getScreenH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 10.5 dp at density 2.0 gives 21.5, which becomes 21.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
