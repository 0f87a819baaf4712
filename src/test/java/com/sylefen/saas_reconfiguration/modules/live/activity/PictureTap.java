/*
 * Brings back a playing screen's hidden controls with one synthetic tap, because the picture has
 * no label that AppRunner.clickText could find. The tap is sent only when the wanted label is not
 * showing, since a tap on showing controls would hide them again. The caller can then click the
 * control by its label.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sylefen.saas_reconfiguration.AppRunner;

import java.time.Duration;

/** A user's tap on a live's or recording's picture (it has no label), which brings back their hidden controls. */
final class PictureTap {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private PictureTap() {
    }

    /** Unless the control with this label shows, taps the picture to bring the controls back. */
    static void showControls(Activity activity, String label) {
        // Tapping only when the label is hidden keeps a tap from hiding controls that already
        // show.
        if (!AppRunner.shows(activity, label)) {
            tap(activity);
        }
    }

    /** Taps the window a third of the way down and a quarter across, then waits past the double-tap time. */
    private static void tap(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        float x = screen.getWidth() / 4f;
        // For a 480 by 800 window the tap lands at x = 120, y about 266.7, on the picture rather
        // than on a bar.
        float y = screen.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time t, and the up comes 50 ms later, so the pair reads as
        // one short tap.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper's clock lets a single-tap callback held back for a possible
        // second tap run before the method returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
