/*
 * Makes an EditText act on its own. addListener watches every edit and calls back when the text
 * length equals the field's length limit. That limit is read once from the field's LengthFilter,
 * or is DEFAULT_COMPLETE_LENGTH when there is none. setOnActionListener turns the keyboard's
 * action keys and a hardware Enter into one callback. Both methods do nothing when the field or
 * the listener is null, and keep no state beyond the listeners they attach.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框监听: a field that acts by itself once its input is complete, or on the keyboard's action key.
 */
public final class TextWatcherHelper {

    /** Length taken as complete for a field without a length limit (a verification code). */
    private static final int DEFAULT_COMPLETE_LENGTH = 6;

    /**
     * Called from afterTextChanged, so the new text is already in the field when it runs.
     */
    public interface OnTextChangedListener {
        void onTextChanged();
    }

    /**
     * Called once for each accepted action or Enter press, on the thread that delivers editor
     * actions.
     */
    public interface EditTextCallback {
        void onAction();
    }

    private TextWatcherHelper() {
    }

    /**
     * Calls the listener each time the text reaches the field's full length (its maxLength, else
     * DEFAULT_COMPLETE_LENGTH), e.g. when a verification code has been typed or filled in.
     */
    public static void addListener(final EditText editText, final OnTextChangedListener listener) {
        if (editText == null || listener == null) return;
        // Read only once, here, so a length filter set on the field later does not change when the
        // listener fires. With a LengthFilter of 11 it fires at 11 characters; without one it
        // fires at 6.
        final int completeLength = maxLength(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Equality, not at-least: the listener fires again each time the text comes back
                // to full length, e.g. after one character is deleted and typed again. A paste
                // that jumps past the length never fires.
                if (s != null && s.length() == completeLength) {
                    listener.onTextChanged();
                }
            }
        });
    }

    /** Calls the callback when the keyboard's action key (done, go, send) or Enter is pressed. */
    public static void setOnActionListener(EditText editText, final EditTextCallback callback) {
        if (editText == null || callback == null) return;
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter counts only on its key-down event, so one press gives one
                // callback rather than two.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (enter || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT) {
                    callback.onAction();
                    // Returning true consumes the action, so the keyboard's own handling does not
                    // run: focus does not move on next, and the keyboard does not close on done.
                    // Other action ids return false and keep that handling.
                    return true;
                }
                return false;
            }
        });
    }

    private static int maxLength(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        if (filters != null) {
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    // The first LengthFilter in the array decides; later ones are not looked at.
                    return ((InputFilter.LengthFilter) filter).getMax();
                }
            }
        }
        return DEFAULT_COMPLETE_LENGTH;
    }
}
