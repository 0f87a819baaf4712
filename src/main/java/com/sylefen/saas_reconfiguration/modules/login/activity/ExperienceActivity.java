/*
 * Runs a trial sign-up form: the user enters company, name, email and phone, requests an SMS code,
 * then submits to create an account and enter the app. Submitting runs a chain of callbacks in
 * which each step starts only after the one before succeeds. The steps are: register the account,
 * save the login result, fetch module configuration for the new account and organisation ids,
 * apply it through ConfigApplier, request the account's launch data and load it with
 * LaunchConfigLoader, then open the guide pages or HomeActivity. A failure at any network step
 * dismisses the loading indicator and shows the server message. An SMS broadcast receiver stays
 * registered from initListeners until onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.config.shortcut.ConfigApplier;
import com.sylefen.saas_reconfiguration.config.shortcut.LaunchConfigLoader;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.receiver.SmsCodeReceiver;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public class ExperienceActivity extends BaseActivity {

    @BindView(id = R.id.normal_head)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mEdtCompany)
    private EditText companyEdit;
    @BindView(id = R.id.mEdtName)
    private EditText nameEdit;
    @BindView(id = R.id.mEdtEmail)
    private EditText emailEdit;
    @BindView(id = R.id.mEdtPhone)
    private EditText phoneEdit;
    @BindView(id = R.id.mEdtVerifyCode)
    private EditText verifyCodeEdit;
    @BindView(id = R.id.mTvGetVerifyCode, click = true)
    TextView getVerifyCodeButton;
    @BindView(click = true, id = R.id.mTvSubmit)
    private ColorTextView submitButton;

    /**
     * Built around the verification code field; registered in initListeners and removed in
     * onDestroy, so it exists only for this screen's lifetime.
     */
    private SmsCodeReceiver smsReceiver;
    /**
     * Filled from the registration response. If parsing fails, these fields keep their previous
     * values, which are "0" on the first attempt, and those values are still sent with the module
     * config request.
     */
    String orgId = "0";
    String accountId = "0";

    @Override
    public final void initLayout() {
        setContentView(R.layout.experience_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        headerView.setTitleAndCallback("", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        CommonUtil.bindClearButton(companyEdit, findViewById(R.id.mIvClearCompany));
        CommonUtil.bindClearButton(nameEdit, findViewById(R.id.mIvClearName));
        CommonUtil.bindClearButton(emailEdit, findViewById(R.id.mIvClearEmail));
        CommonUtil.bindClearButton(phoneEdit, findViewById(R.id.mIvClearPhone));
        CommonUtil.bindClearButton(verifyCodeEdit, findViewById(R.id.mIvClearVerifyCode));
        // The code button is bound to the phone field alone, while the submit button is bound to
        // all five fields.
        CommonUtil.bindSubmitState(getVerifyCodeButton, new EditText[]{phoneEdit});
        CommonUtil.bindSubmitState(submitButton, new EditText[]{companyEdit, nameEdit, emailEdit, phoneEdit, verifyCodeEdit});
        submitButton.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColor());
        smsReceiver = new SmsCodeReceiver(verifyCodeEdit);
        // Listens for the system SMS-received broadcast at the highest priority value, so this
        // receiver is offered the message ahead of lower-priority receivers.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        // All four fields are read and trimmed before the switch because both buttons validate the
        // same set; entries made only of whitespace count as empty.
        String company = companyEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String verifyCode;
        switch (v.getId()) {
            case R.id.mTvGetVerifyCode:
                // Sending a code requires the whole form to pass, not just the phone number.
                if (checkInput(company, name, email, phone)) {
                    MessageUtil.showDialog(context, getString(R.string.loading_tips));
                    ApiRequests.sendSmsCode(phone, new ApiCallback() {
                        @Override
                        public void onSuccess(String s, int actionId, String successMsg) {
                            // A sixty-second countdown that ticks each second. The label shows
                            // whole seconds left by integer division, so 45300 ms left shows 45,
                            // and the button stays disabled until onFinish enables it again.
                            new CountDownTimer(60000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    getVerifyCodeButton.setEnabled(false);
                                    getVerifyCodeButton.setText(""
                                            + millisUntilFinished / 1000 + "");
                                }

                                public void onFinish() {
                                    getVerifyCodeButton.setEnabled(true);
                                    getVerifyCodeButton.setText("");
                                }
                            }.start();
                            dismissLoading();
                        }

                        @Override
                        public void onFailure(int statusCode, String strMsg) {
                            MessageUtil.showToast(strMsg);
                            dismissLoading();
                        }
                    });
                }
                break;
            // 提交
            case R.id.mTvSubmit:
                verifyCode = verifyCodeEdit.getText().toString().trim();
                if (checkInput(company, name, email, phone)) {
                    // The code is checked only after the form passes; an empty code stops the
                    // submit with a toast before any request is made.
                    if (TextUtils.isEmpty(verifyCode)) {
                        MessageUtil.showToast("");
                        return;
                    }
                    showLoading();
                    ApiRequests.registerAccount(phone, verifyCode, company, email, name, new ApiCallback() {

                        @Override
                        public void onSuccess(String s, int actionId, String successMsg) {
                            try {
                                // optString returns a default instead of throwing when a key is
                                // missing, so only malformed JSON reaches the catch.
                                JSONObject jsonObj = new JSONObject(s);
                                accountId = jsonObj.optString("");
                                orgId = jsonObj.optString("orgId");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            // The raw response is saved whether or not the ids were parsed.
                            UserPrefs.saveLoginResult(s);
                            RequestParams paramsConfig = new RequestParams();
                            paramsConfig.put("", accountId);
                            paramsConfig.put("orgId", orgId);
                            // The module config must be applied before the launch data request,
                            // because that request is only started from ConfigApplier's onDone
                            // callback.
                            ApiRequests.postParams(ApiEndpoints.moduleConfigUrl(), paramsConfig, new ApiCallback() {

                                @Override
                                public void onSuccess(String s, int actionId, String successMsg) {
                                    ConfigApplier.applyConfig(s, new ConfigApplier.ApplyCallback() {
                                        @Override
                                        public void onDone() {
                                            // Passes accountId with true, whereas the
                                            // organisation-code screen passes the typed code with
                                            // false.
                                            ApiRequests.requestWithOptionalUser(accountId, true, new ApiCallback() {
                                                @Override
                                                public void onSuccess(String s, int actionId, String successMsg) {
                                                    LaunchConfigLoader.load(s, true, new LaunchConfigLoader.LaunchCallback() {
                                                        @Override
                                                        public void onIntroReady(List<String> list) {
                                                            dismissLoading();
                                                            // Both outcomes finish this screen and post the
                                                            // login event. The guide branch also puts homePage
                                                            // set to true in the extras, alongside the intro
                                                            // list.
                                                            if (!CommonUtil.isCollectionEmpty(list)) {
                                                                Intent intent = new Intent(ExperienceActivity.this, GuidePageActivity.class);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putBoolean("homePage", true);
                                                                bundle.putSerializable("list", (Serializable) list);
                                                                intent.putExtras(bundle);
                                                                startActivity(intent);
                                                                finish();
                                                                EventBusUtils.postLoginEvent();
                                                            } else {
                                                                startActivity(new Intent(context, HomeActivity.class));
                                                                finish();
                                                                EventBusUtils.postLoginEvent();
                                                            }
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailure(int i, String s) {
                                                    dismissLoading();
                                                    MessageUtil.showToast(s);
                                                }
                                            });
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int statusCode, String strMsg) {
                                    dismissLoading();
                                    MessageUtil.showToast(strMsg);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int statusCode, String strMsg) {
                            MessageUtil.showToast(strMsg);
                            dismissLoading();
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first problem, showing one toast: company, name,
     * email present, email format, phone present, phone format. For example, an empty name
     * together with a bad email reports only the name. The method is static because it uses only
     * its arguments.
     */
    private static boolean checkInput(String company, String name, String email,
                                      String phone) {
        if (TextUtils.isEmpty(company)) {
            MessageUtil.showToast("");
            return false;
        } else if (TextUtils.isEmpty(name)) {
            MessageUtil.showToast("");
            return false;
        } else if (TextUtils.isEmpty(email)) {
            MessageUtil.showToast("请输入电子邮箱");
            return false;
        } else if (!CommonUtil.isEmail(email)) {
            MessageUtil.showToast("电子邮箱格式有误，请重新输入");
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            MessageUtil.showToast("请输入手机号码");
            return false;
        } else if (!CommonUtil.isPhoneNumber(phone)) {
            MessageUtil.showToast("手机号码格式有误，请重新输入");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initListeners has registered the receiver.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }
}
