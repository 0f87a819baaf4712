package com.sylefen.saas_reconfiguration.modules.comments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;

/** The screens' comment bars show their prompt as a hint (the box is empty): tapping it opens the comment box. */
public final class CommentBox {

    private CommentBox() {
    }

    /** Taps the empty box that shows this hint, as a user taps what a box shows; false if none shows it. */
    public static boolean tapHint(Activity activity, String hint) {
        return tapHint(activity.getWindow().getDecorView(), hint);
    }

    private static boolean tapHint(View v, String hint) {
        if (v instanceof TextView && ((TextView) v).getText().length() == 0 && hint.equals(String.valueOf(((TextView) v).getHint()))
                && AppRunner.shown(v)) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapHint(((ViewGroup) v).getChildAt(i), hint)) {
                return true;
            }
        }
        return false;
    }
}
