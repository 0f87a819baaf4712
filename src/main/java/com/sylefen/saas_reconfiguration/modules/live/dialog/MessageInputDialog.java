/*
 * Bottom-aligned text box for sending a live chat message. onCreate pins the window full width at
 * the bottom with the keyboard shown, and restores an optional draft with the cursor at its end.
 * On a send tap it trims the text and rejects an empty result with a toast; otherwise it dismisses
 * itself and hands the trimmed text to OnSendListener.
 */
package com.sylefen.saas_reconfiguration.modules.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

/**
 * 直播间聊天输入框
 */
public class MessageInputDialog extends BaseDialog<MessageInputDialog> {

    /**
     * Receives only trimmed, non-empty text. It is called after dismiss, so the box is already
     * closing when onSend runs.
     */
    public interface OnSendListener {
        void onSend(String text);
    }

    private final String draft;
    private final OnSendListener listener;
    private EditText input;

    /**
     * @param draft text put back in the box (the last message when its sending failed), or null
     */
    public MessageInputDialog(Context context, String draft, OnSendListener listener) {
        super(context, R.style.Scho_Dialog_Bottom);
        this.context = context;
        this.draft = draft;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_message_input);
        Window window = getWindow();
        // When getWindow returns null, the dialog keeps its style's default placement and keyboard
        // behaviour.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        input = findView(R.id.mEtMessage);
        TextView send = findView(R.id.mTvSend);
        if (!TextUtils.isEmpty(draft)) {
            input.setText(draft);
            // Puts the cursor after the restored text; for example, a 5-character draft places it
            // at index 5.
            input.setSelection(draft.length());
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Whitespace-only input such as three spaces trims to empty and is rejected here,
                // keeping the dialog open with the text intact.
                if (TextUtils.isEmpty(text)) {
                    MessageUtil.showToast("请输入内容");
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onSend(text);
                }
            }
        });
    }
}
