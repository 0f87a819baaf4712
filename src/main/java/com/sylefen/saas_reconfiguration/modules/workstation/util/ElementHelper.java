/*
 * Holds static helpers only; the private constructor prevents any instance from being made.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppEditorActivity;

/**
 * Helpers for the workstation's form elements and for opening a workstation app from elsewhere.
 */
public final class ElementHelper {

    private ElementHelper() {
    }

    /**
     * A tap on an element's label acts on its value: a text input gets the focus and the keyboard,
     * any other value view gets the click.
     */
    public static void bindLabel(View label, final View target) {
        // If either view is missing, nothing is bound and no error is raised.
        if (label == null || target == null) {
            return;
        }
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target instanceof EditText) {
                    // A disabled text input is left alone: it gets no focus and no keyboard, and
                    // the tap is not passed on as a click.
                    if (target.isEnabled()) {
                        target.requestFocus();
                        InputMethodManager imm = (InputMethodManager) target.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getSystemService can return null, so the keyboard is requested only when
                        // a manager is present.
                        if (imm != null) {
                            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                } else {
                    // Lets a tap on the label reach whatever click listener the value view already
                    // has.
                    target.performClick();
                }
            }
        });
    }

    /**
     * Opens the editor of the workstation app mainId, as the task item taskItemId (0 when it isn't
     * opened from a task).
     */
    public static void openElement(Context context, long mainId, long taskItemId) {
        // Passes both ids unchanged to WorkstationAppEditorActivity.start; neither value is
        // checked here.
        WorkstationAppEditorActivity.start(context, mainId, taskItemId);
    }
}
