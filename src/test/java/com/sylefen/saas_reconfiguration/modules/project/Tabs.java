package com.sylefen.saas_reconfiguration.modules.project;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sylefen.saas_reconfiguration.AppRunner;

/** Tab bars over a pager: a tapped tab turns the pager, which scrolls as the screen draws its frames. */
final class Tabs {

    private Tabs() {
    }

    /** Taps the tab and lets the screen draw until its page has scrolled in. */
    static void tap(Activity activity, String tab) {
        AppRunner.clickText(activity, tab);
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            AppRunner.settle(100);
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }
}
