/*
 * Forwards to ViewUtils.styleButton, so every caller gets the identical button styling.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.view.View;

/**
 * 按钮样式: a button in the theme colour with white text (see ViewUtils.styleButton).
 */
public final class ButtonStyleUtils {

    private ButtonStyleUtils() {
    }

    public static void applyStyle(View button, Context context) {
        ViewUtils.styleButton(button, context);
    }
}
