/*
 * Password-login screen: validates the account and password, submits them, and on success starts a
 * callback chain of ConfigLoadCallback, PostLoginCallback and AdvertisementCallback, each starting
 * the next request until the host activity is replaced. Error code 12 opens an expired-password
 * dialog. After a successful change, ResetPasswordCallback writes the new password into
 * mEdtPassword, cancels captchaDialog and calls attemptLogin again, reaching these members through
 * package access.
 */
package com.sylefen.saas_reconfiguration.modules.login.checknum;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EditorActionUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.login.activity.ForgetPasswordActivity;
import com.sylefen.saas_reconfiguration.modules.login.dialog.PasswordOverdueDialog;
import com.sylefen.saas_reconfiguration.modules.notice.push.PushManager;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;

public final class LoginPasswordFragment extends BaseLoadingFragment implements View.OnClickListener {
    private ColorTextView mTvLogin;
    private EditText mEdtAccount;
    /**
     * Package-private so ResetPasswordCallback can put the changed password here before it retries
     * login.
     */
    EditText mEdtPassword;
    private TextView mTvForgotPassword;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.login_with_password_fragment;
    }

    @Override
    protected final void initView() {
        mTvLogin = (ColorTextView) findView(R.id.mTvLogin);
        mEdtAccount = (EditText) findView(R.id.mEdtAccount);
        mEdtPassword = (EditText) findView(R.id.mEdtPassword);
        mTvForgotPassword = (TextView) findView(R.id.mTvForgotPassword);

        mTvLogin.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);

        // 设置logo和背景
        if (!TextUtils.isEmpty(CompanyPrefs.getString("", "")) && StorageUtils2.isFileExists(CompanyPrefs.getString("", ""))) { // 有本地存储的logo
            // The logo is replaced only when the stored path is non-empty and the file exists
            // locally; otherwise the layout's default stays. The same drawable serves as both
            // placeholder and error image.
            ImageLoaderUtils.loadImageFaded((ImageView) findView(R.id.mIvLogo), CompanyPrefs.getString("", ""), R.drawable.login_logo, R.drawable.login_logo);
        }
        // The background follows the same rule as the logo, with login_bg as placeholder and error
        // image.
        if (!TextUtils.isEmpty(CompanyPrefs.getString("", "")) && StorageUtils2.isFileExists(CompanyPrefs.getString("", ""))) { // 有本地存储的背景
            ImageLoaderUtils.loadImageFaded((ImageView) findView(R.id.mIvBackground), CompanyPrefs.getString("", ""), R.drawable.login_bg, R.drawable.login_bg);
        }

        CommonUtil.bindClearButton(mEdtAccount, findView(R.id.mIvClearAccount));
        CommonUtil.bindClearButton(mEdtPassword, findView(R.id.mIvClearPassword));
        CommonUtil.bindSubmitState(mTvLogin, new EditText[]{mEdtAccount, mEdtPassword});

        mTvLogin.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());

        // MEMO: 处理键盘的完成动作
        EditorActionUtils.setOnDoneAction(mEdtPassword, new EditorActionUtils.EditorActionCallback() {
            @Override
            public void onAction() {
                attemptLogin();
            }
        });

        mEdtAccount.setText(UserPrefs.getString("", ""));
        CommonUtil.moveCursorToEnd(mEdtAccount);
    }

    @Override
    protected final void loadData() {
    }

    @Override
    public final void onClick(View v) {
        if (v == mTvLogin) {
            attemptLogin();

        } else if (v == mTvForgotPassword) {
            startActivity(new Intent(getContext(), ForgetPasswordActivity.class));
        }
    }

    /**
     * Replaced on each code-12 failure; ResetPasswordCallback cancels the latest instance after a
     * successful change.
     */
    PasswordOverdueDialog captchaDialog;

    /**
     * MEMO: 账号密码登录
     */
    final void attemptLogin() {
        // Both values are captured as finals, so the expired-password dialog can later send this
        // attempt's account and old password to changePassword.
        final String account = mEdtAccount.getText().toString();
        final String password = mEdtPassword.getText().toString();

        // The empty account is checked first, so with both fields empty only the account prompt
        // shows and no request is sent.
        if (TextUtils.isEmpty(account)) { //账号
            MessageUtil.showToast(getString(R.string.login_loginWithpwd_account));
            return;

        } else if (TextUtils.isEmpty(password)) { // 密码
            MessageUtil.showToast(getString(R.string.login_loginWithpwd_password));
            return;
        }

        showLoading();
        ApiRequests.login(account, password, CompanyPrefs.getString("", ""), new ApiCallback2() {
            @Override
            public void onSuccess(String data, int code, String message) {
                // If the fragment was detached while waiting, only the dialog is dismissed and the
                // chain is not started.
                if (!isAdded()) {
                    MessageUtil.dismissDialog();
                    return;
                }
                StatisticsTracker.trackEvent(getContext(), "");
                MessageUtil.showToast(getString(R.string.login_loginWithpwd_loginOk));

                // The login result is saved before the config request starts.
                UserPrefs.saveLoginResult(data);

                ApiRequests.requestWithOptionalUser(CompanyPrefs.getString("", ""), true, new ConfigLoadCallback(LoginPasswordFragment.this));

                // Push setup starts alongside the config request and does not wait for it to
                // complete.
                PushManager.initPush(getContext());
                PushManager.scheduleCheckIn(getContext());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                //密码过期
                if (errorCode == 12 && isAdded()) {
                    // Code 12 opens the dialog only while the fragment is attached; when detached
                    // it falls to the else branch, which dismisses the dialog without a toast.
                    captchaDialog = new PasswordOverdueDialog(context, new PasswordOverdueDialog.OnSubmitListener() {
                        @Override
                        public void onSubmit(String Cword, String confirmPwd) {
                            // The new password must be non-empty and equal to its confirmation
                            // before changePassword is sent; either failure shows a toast and
                            // sends nothing.
                            if (TextUtils.isEmpty(Cword)) {
                                MessageUtil.showToast("");
                                return;
                            }
                            if (!Cword.equals(confirmPwd)) {
                                MessageUtil.showToast("");
                                return;
                            }
                            showLoading();
                            // The old password typed at this attempt is sent together with the new
                            // one, and ResetPasswordCallback retries login on success.
                            ApiRequests.changePassword(account, password, Cword, new ResetPasswordCallback(LoginPasswordFragment.this, Cword));
                        }
                    });
                    captchaDialog.show();
                } else {
                    // Other failures end the attempt; the dialog is dismissed either way, but the
                    // toast is skipped when the fragment is detached.
                    MessageUtil.dismissDialog();
                    if (isAdded()) {
                        MessageUtil.showToast(message);
                    }
                }
            }
        });
    }

}
