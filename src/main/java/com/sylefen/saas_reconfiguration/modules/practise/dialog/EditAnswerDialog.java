/*
 * A dialog that opens with the given text in an edit box and the cursor at its end. Cancel closes
 * it and calls nothing; OK passes the current text to the listener and then closes. The text and
 * listener are fixed at construction, so showing different text needs a new dialog.
 */
package com.sylefen.saas_reconfiguration.modules.practise.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sylefen.manager.R;

/** Edits the recognised answer text; OK hands the edited text to the listener. */
public class EditAnswerDialog extends Dialog {

    /**
     * Receives the text exactly as typed, untrimmed and possibly empty.
     */
    public interface OnEditListener {
        void onEdited(String content);
    }

    private final String content;
    private final OnEditListener listener;

    public EditAnswerDialog(Context context, String content, OnEditListener listener) {
        super(context, R.style.Scho_Dialog);
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practise_edit_answer_dialog);
        final EditText edit = (EditText) findViewById(R.id.mEtAnswer);
        edit.setText(content);
        // Puts the cursor after the last character, so typing continues the given text.
        edit.setSelection(edit.getText().length());
        findViewById(R.id.mTvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.mTvSureSmall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; OK then only closes the dialog.
                if (listener != null) listener.onEdited(edit.getText().toString());
                dismiss();
            }
        });
    }
}
