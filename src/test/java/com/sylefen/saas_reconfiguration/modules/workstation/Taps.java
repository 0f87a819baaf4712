package com.sylefen.saas_reconfiguration.modules.workstation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sylefen.saas_reconfiguration.AppRunner;

import java.time.Duration;

/**
 * A touch on the screen where no text labels the target (a header's image button).
 */
public final class Taps {

    private Taps() {
    }

    /** Taps the top right corner of the screen, where a header shows its menu icon (an image with no label). */
    public static void topRight(Activity a) {
        View content = a.findViewById(android.R.id.content);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        drag(content.getRootView(), at[0] + content.getWidth() - 10, at[1] + 10, at[0] + content.getWidth() - 10, 0);
        AppRunner.settle(300);
    }

    private static void drag(View root, float x, float y, float toX, int moves) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + (toX - x) * i / moves, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + moves * 10 + 10, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
