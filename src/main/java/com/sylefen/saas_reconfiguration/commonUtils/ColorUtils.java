/*
 * Forwards view colouring to ViewColorHelper with the all flag unchanged, and builds level colour
 * scales in HSV.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.view.View;

import com.sylefen.saas_reconfiguration.lib.color.helper.ViewColorHelper;

/**
 * 颜色: colours of the Color* views (lib.color) and of plain views.
 * all: the pressed, selected and disabled states take the colour too.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static void setBackgroundColor(View view, int color, boolean all) {
        ViewColorHelper.setBackgroundColor(view, color, all);
    }

    public static void setTextColor(View view, int color, boolean all) {
        ViewColorHelper.setTextColor(view, color, all);
    }

    public static void applyColor(View view, int color, boolean all) {
        ViewColorHelper.applyColor(view, color, all);
    }

    /**
     * One colour ("#RRGGBB") for each of count levels, from red for the lowest level through
     * orange and yellow to green for the highest.
     */
    public static String[] getLevelColors(int count) {
        if (count <= 0) return new String[0];
        String[] colors = new String[count];
        for (int i = 0; i < count; i++) {
            // Hue runs evenly from 0 (red) to 120 (green): count 3 gives 0, 60 and 120; a single
            // level gets 120, which also avoids dividing by zero.
            float hue = count == 1 ? 120f : 120f * i / (count - 1);
            int color = android.graphics.Color.HSVToColor(new float[]{hue, 0.75f, 0.9f});
            // Masking with 0xFFFFFF drops the alpha byte so exactly six hex digits are printed,
            // zero-padded by %06X.
            colors[i] = String.format("#%06X", 0xFFFFFF & color);
        }
        return colors;
    }
}
