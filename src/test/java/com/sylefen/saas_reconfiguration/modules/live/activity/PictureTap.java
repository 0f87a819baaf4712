package com.sylefen.saas_reconfiguration.modules.live.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** A user's tap on a live's or recording's picture (it has no label), which brings back their hidden controls. */
final class PictureTap {

    private PictureTap() {
    }

    /** Taps the window a third of the way down and a quarter across, then waits past the double-tap time. */
    static void tap(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        float x = screen.getWidth() / 4f;
        float y = screen.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
