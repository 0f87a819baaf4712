/*
 * Shared helpers for the course screens' comment dialog. comment() taps the comment bar by its
 * hint text, fills the dialog's mEdtContent through typeInDialog, taps Send and waits 800 ms. A
 * test can then read the request log right away. typeInDialog can also be used alone to retype
 * into a dialog that is still open.
 */
package com.sylefen.saas_reconfiguration.modules.course;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import org.robolectric.shadows.ShadowDialog;

/** The course screens' comment: the comment bar (its hint) tapped, the comment typed into the comment dialog and sent. */
public final class Screen {

    /**
     * Static helpers only; never instantiated.
     */
    private Screen() {
    }

    /** Taps the comment bar (its hint), types the comment into the comment dialog and taps Send. */
    public static void comment(Activity activity, String text) {
        AppRunner.clickText(activity, activity.getString(R.string.course_comment_hint));
        typeInDialog(R.id.mEdtContent, text);
        AppRunner.clickText(activity, "Send");
        // Waits long enough for the publish and any reload it triggers to show up in the request
        // log.
        AppRunner.settle(800);
    }

    /** Types into the text field of this id on the dialog shown over the screen (the comment dialog). */
    public static void typeInDialog(int fieldId, String text) {
        // Only dialogs still showing count, so a dismissed earlier dialog with the same field id
        // is skipped. The first match wins. If none matches, the AssertionError fails the test at
        // the typing step instead of later.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(fieldId) instanceof EditText) {
                ((EditText) dialog.findViewById(fieldId)).setText(text);
                return;
            }
        }
        throw new AssertionError("no dialog shows the field");
    }
}
