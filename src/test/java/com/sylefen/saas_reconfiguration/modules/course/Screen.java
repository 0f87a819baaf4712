package com.sylefen.saas_reconfiguration.modules.course;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import org.robolectric.shadows.ShadowDialog;

/** What AppRunner doesn't do for the course screens: a tap on a shown hint (the comment bar), and typing into the comment dialog. */
public final class Screen {

    private Screen() {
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
