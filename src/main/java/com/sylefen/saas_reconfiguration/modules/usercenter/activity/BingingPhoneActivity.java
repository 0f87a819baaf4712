/*
 * Screen for binding a phone number, or changing one, by SMS code. The "bingding" intent extra
 * picks the mode: a numeric value gives the change-number title and hides the tips text, and any
 * other value gives the bind title and shows the tips. SmsCodeButton wires the get-code button to
 * the phone field. Done checks that both fields are filled and sends them to
 * ApiRequests.verifySmsCode. On success the number goes back to the caller under "mobilephone"
 * with result code 10009, and the screen closes.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.login.sms.SmsCodeButton;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import org.json.JSONException;
import org.json.JSONObject;

public class BingingPhoneActivity extends BaseActivity {

    /**
     * Result code passed to setResult after a successful verification; the caller has to test for
     * this value, not RESULT_OK.
     */
    int             resultCode  = 10009;
    private String bindingType = "";

    /**
     * title is chosen in initListeners from bindingType, then given to the header.
     */
    private String placeholder = "", title = "";

    @BindView(id = R.id.binging_head) private V4_HeaderViewDark header;

    /**
     * The phone field is read both for validation and again in the success callback, so the caller
     * gets the text present when verification succeeds.
     */
    @BindView(id = R.id.et_mobile)               EditText       phoneInput;
    @BindView(id = R.id.et_checknumber) private EditText       codeInput;
    @BindView(id = R.id.tv_tips)        private TextView       tipsText;
    @BindView(click = true, id = R.id.bt_getcode) private Button getCodeButton;
    @BindView(click = true, id = R.id.mTvDone)    private ColorTextView doneButton;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_binging_phone);
    }

    @Override
    public void initData() {
        super.initData();
        // This extra decides in initListeners whether the screen runs in change-number mode or
        // bind mode.
        bindingType = getIntent().getStringExtra("bingding");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        doneButton.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());

        // A numeric extra selects change-number mode, which hides the tips text.
        if (CommonUtil.isNumeric(bindingType)) {
            title = getString(R.string.user_center_chang_phonenum);
            tipsText.setVisibility(View.GONE);
        } else {
            title = getString(R.string.user_center_bingingnum);
            tipsText.setVisibility(View.VISIBLE);
        }

        header.setTitleAndCallback(title, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // The phone field and the button go to SmsCodeButton, which handles sending the code; the
        // number 3 and the prefs value are passed through unchanged.
        SmsCodeButton.bindSendCodeClick(this, phoneInput, getCodeButton, 3, CompanyPrefs.getString2("", ""));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.mTvDone:

            // An empty phone field shows a "phone number cannot be empty" toast and sends no
            // request.
            if (CommonUtil.isNullOrEmptyString(phoneInput.getText().toString())) {
                MessageUtil.showToast("手机号不能为空！");
                return;
            }
            // An empty code field likewise shows a "verification code cannot be empty" toast and
            // stops.
            if (CommonUtil.isNullOrEmptyString(codeInput.getText().toString())) {
                MessageUtil.showToast("验证码不能为空");
                return;
            }

            // The phone number and the code are sent together. The screen closes only from
            // onSuccess; on error it stays open for another try.
            ApiRequests.verifySmsCode(phoneInput.getText().toString(), codeInput.getText().toString(), new ApiCallback() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(String data, String responseString) {
                    super.onSuccess(data, responseString);
                    Intent intent = new Intent();
                    intent.putExtra("mobilephone", phoneInput.getText().toString());
                    // The entered number is returned with result code 10009 before finish, so the
                    // caller sees it in its result handler.
                    activity.setResult(resultCode, intent);
                    finish();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    super.onError(errorCode, msg);

                }

                @Override
                public void onResponse(String data) {
                    super.onResponse(data);
                    // The server's "result" field is shown as a toast; if parsing fails, the
                    // exception is only logged.
                    try {
                        JSONObject jsonObject;
                        jsonObject = JsonUtils.parseJsonObject(data);
                        MessageUtil.showToast(jsonObject.getString("result"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            break;
        }
    }
}
