/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: dp to pixel conversion (by the system's display density).
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
