/*
 * Handles the change-password response sent from the expired-password dialog, and on success
 * retries login with the new password.
 */
package com.sylefen.saas_reconfiguration.modules.login.checknum;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

final class ResetPasswordCallback extends ApiCallback2 {
    final LoginPasswordFragment fragment;
    final String Cword;

    ResetPasswordCallback(LoginPasswordFragment fragment, String Cword) {
        this.fragment = fragment;
        this.Cword = Cword;
    }

    @Override
    public void onSuccess(String data, int code, String message) {
        MessageUtil.dismissDialog();
        // attemptLogin reads the password field, so the new password must be written there before
        // the retry; the account field is left as it was.
        fragment.mEdtPassword.setText(Cword);
        if (fragment.captchaDialog != null) {
            fragment.captchaDialog.cancel();
        }
        fragment.attemptLogin();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        MessageUtil.dismissDialog();
        MessageUtil.showToast(message);
    }

}
