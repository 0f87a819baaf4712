/*
 * Collects a new password and its confirmation in a dialog marked not cancelable, and hands both
 * raw strings to the caller's OnSubmitListener. onCreate binds the views, wires a clear button to
 * each field, and adds one toggle that switches both fields between masked and visible text
 * together. Validation and comparison are left to the listener.
 */
package com.sylefen.saas_reconfiguration.modules.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;

public final class PasswordOverdueDialog extends BaseDialog<PasswordOverdueDialog> {

    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private LinearLayout showPasswordLayout;
    private ImageView showPasswordIcon;
    private TextView sureText;
    /**
     * One flag is shared by both fields, so they always switch together; it starts as masked.
     */
    private boolean passwordVisible = false;
    private OnSubmitListener submitListener;

    public PasswordOverdueDialog(Context context, OnSubmitListener listener) {
        super(context);
        this.context = context;
        submitListener = listener;
        // Sets BaseDialog's forceNotCancelable flag in the constructor, before onCreate runs.
        forceNotCancelable = true;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_overdue_dialog);

        newPasswordEdit = (EditText) findView(R.id.mEdtNewPassword);
        confirmPasswordEdit = (EditText) findView(R.id.mEdtConfirmPassword);
        showPasswordLayout = (LinearLayout) findView(R.id.mLayoutShowPassword);
        showPasswordIcon = (ImageView) findView(R.id.mIvShowIcon);
        sureText = (TextView) findView(R.id.mTvSure);

        CommonUtil.bindClearButton(newPasswordEdit, findView(R.id.mIvClearNewPassword));
        CommonUtil.bindClearButton(confirmPasswordEdit, findView(R.id.mIvClearConfirmPassword));

        showPasswordLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    showPasswordIcon.setImageResource(R.drawable.v4_pic_password_icon_show);
                    newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    showPasswordIcon.setImageResource(R.drawable.v4_pic_course_icon_unselected);
                    // Masked mode combines the text class with the password variation so that both
                    // fields hide their input.
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        sureText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null listener a tap on confirm does nothing. The strings are passed
                // untrimmed, and the dialog is not dismissed here.
                if (submitListener != null) {
                    submitListener.onSubmit(newPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString());
                }
            }
        });
    }

    /**
     * Receives both entries as typed; checking that they match is up to the implementer.
     */
    public interface OnSubmitListener {

        void onSubmit(String newPassword, String confirmPassword);
    }
}
