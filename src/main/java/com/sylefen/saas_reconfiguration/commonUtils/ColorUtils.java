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
}
