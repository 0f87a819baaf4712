package com.sylefen.saas_reconfiguration.modules.course;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import org.robolectric.shadows.ShadowDialog;

/** What AppRunner doesn't do yet for the course and study screens: a swipe (with the frames that let a pager settle), and a tap on a shown hint. */
public final class Screen {

    private Screen() {
    }

    /** Swipes a finger from right to left across the pages shown (the largest pager on screen), then lets them settle. */
    public static void swipeLeft(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect pages = new Rect();
        largestPager(decor, pages);
        float y = pages.exactCenterY();
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pages.left + pages.width() * 0.9f, y, 0));
        for (int step = 1; step <= 10; step++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    pages.left + pages.width() * (0.9f - step * 0.08f), y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, pages.left + pages.width() * 0.1f, y, 0));
        frames(activity);
    }

    private static void largestPager(View v, Rect largest) {
        Rect shown = new Rect();
        if (v instanceof ViewPager && AppRunner.shown(v) && v.getGlobalVisibleRect(shown)
                && shown.width() * shown.height() > largest.width() * largest.height()) {
            largest.set(shown);
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                largestPager(((ViewGroup) v).getChildAt(i), largest);
            }
        }
    }

    /** Draws the window a few frames, as a device does, so that a scroll (a pager's) runs to its end. */
    private static void frames(Activity activity) {
        for (int i = 0; i < 3; i++) {
            View decor = activity.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            AppRunner.settle(100);
        }
    }

    /** Taps the comment bar (its hint), types the comment into the comment dialog and taps Send. */
    public static void comment(Activity activity, String text) {
        tapHint(activity, activity.getString(R.string.course_comment_hint));
        typeInDialog(R.id.mEdtContent, text);
        AppRunner.clickText(activity, "Send");
        AppRunner.settle(800);
    }

    /** Types into the text field of this id on the dialog shown over the screen (the comment dialog). */
    public static void typeInDialog(int fieldId, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(fieldId) instanceof EditText) {
                ((EditText) dialog.findViewById(fieldId)).setText(text);
                return;
            }
        }
        throw new AssertionError("no dialog shows the field");
    }

    /** Taps the empty field that shows this hint (a comment bar), as a user taps what the field says. */
    private static void tapHint(Activity activity, String hint) {
        View field = findHint(activity.getWindow().getDecorView(), hint);
        if (field == null) {
            throw new AssertionError("no field shows the hint: " + hint + " in " + AppRunner.texts(activity));
        }
        for (View v = field; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing clickable holds the hint: " + hint);
    }

    private static View findHint(View v, String hint) {
        if (v instanceof TextView && ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() != null
                && hint.contentEquals(((TextView) v).getHint()) && AppRunner.shown(v)) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findHint(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
