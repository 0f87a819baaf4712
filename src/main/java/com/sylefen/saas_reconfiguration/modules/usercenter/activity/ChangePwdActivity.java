/*
 * Password-change screen. Two fields must both be non-empty and must match before the new password
 * is sent with ApiRequests.updatePassword. A progress dialog opens before the request and is
 * closed in onFinish. Success shows a toast and closes the screen; failure shows the server's
 * message and keeps the screen open.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

public class ChangePwdActivity extends BaseActivity {

    @BindView(id = R.id.reset_head) private V4_HeaderViewDark header;
    @BindView(id = R.id.et_newpwd)  private EditText          newPwdInput;

    @BindView(id = R.id.et_surepwd)           private EditText    confirmPwdInput;
    @BindView(click = true, id = R.id.mTvDone) private ColorTextView     doneButton;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_reset_password);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        header.setTitleAndCallback("", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        doneButton.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
    }

    // OnCLick 监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mTvDone:
            String newPwd = newPwdInput.getText().toString();
            String confirmPwd = confirmPwdInput.getText().toString();

            // The checks run in order: new password empty, confirmation empty, then mismatch. Each
            // one shows its own string resource and stops, so "abc" against "abd" passes the first
            // two and stops at the mismatch.
            if (newPwd.equals("") || newPwd == null) {
                MessageUtil.showToast(getString(R.string.login_newpwd_cannot));
                return;
            } else if (confirmPwd.equals("") || confirmPwd == null) {
                MessageUtil.showToast(getString(R.string.login_surepwd_cannot));
                return;
            } else if (!newPwd.equals(confirmPwd)) {
                MessageUtil.showToast(getString(R.string.login_not_agree));
                return;
            }

            // The dialog opened here is closed by the callback's onFinish below.
            MessageUtil.showDialog(this, "");
            ApiRequests.updatePassword(newPwd, new ApiCallback() {
                @Override
                public void onSuccess(String data, String responseString) {
                    super.onSuccess(data, responseString);
                    MessageUtil.showToast("");
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // On failure the entered passwords stay in place, so the user can retry
                    // without typing them again.
                    MessageUtil.showToast(msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    MessageUtil.dismissDialog();
                }
            });
            break;
        }
    }

}
