/*
 * Screen for logging in with a mobile number and an SMS verification code. initView wires the
 * inputs, shows a stored logo and background only if their files exist, hooks up code sending, and
 * registers an SmsCodeReceiver on the host activity that onDestroyView later unregisters. doLogin
 * validates the input, shows loading and calls loginByMobile. On success it saves the result and
 * runs a strict chain of nested callbacks: requestWithOptionalUser, LaunchConfigLoader.load,
 * fetchOrgInfo, ConfigApplier.applyConfig, then getOrgUserInfo, which starts either the
 * advertising screen or the home screen and finishes the host activity. A failure at any step,
 * except the last, stops the chain and leaves the user on this screen.
 */
package com.sylefen.saas_reconfiguration.modules.login.checknum;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EditorActionUtils;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.config.shortcut.ConfigApplier;
import com.sylefen.saas_reconfiguration.config.shortcut.LaunchConfigLoader;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.AdvertisingActivity;
import com.sylefen.saas_reconfiguration.modules.login.bean.AdvertisementInfoBean;
import com.sylefen.saas_reconfiguration.modules.login.receiver.SmsCodeReceiver;
import com.sylefen.saas_reconfiguration.modules.login.sms.InputChecker;
import com.sylefen.saas_reconfiguration.modules.login.sms.SmsCodeButton;
import com.sylefen.saas_reconfiguration.modules.notice.push.PushManager;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;

import java.util.List;

/**
 * Login with check number fragment.
 */
public final class LoginWithCheckNumFragment extends BaseLoadingFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.login_with_check_num_fragment;
    }

    /**
     * Field references are set in initView and read in doLogin, so doLogin must not run before
     * initView.
     */
    private EditText mobileInput;
    private EditText verifyCodeInput;
    /**
     * Read once in initView and then shared by the code-sending button and the login request, so
     * both use the same value.
     */
    private String loginKey;

    /**
     * Set only in initView; onDestroyView checks it for null in case the view was never
     * initialized.
     */
    public SmsCodeReceiver smsReceiver;

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        mobileInput = (EditText) findView(R.id.mEdtMobile);
        verifyCodeInput = (EditText) findView(R.id.mEdtVerifyCode);
        ColorTextView loginButton = (ColorTextView) findView(R.id.mTvLogin);
        TextView getCodeButton = (TextView) findView(R.id.mTvGetVerifyCode);
        loginButton.setOnClickListener(this);

        // The logo is replaced only when the stored path is non-empty and the file exists on disk;
        // otherwise the layout's default image stays, and login_logo is passed as both the
        // placeholder and the error image.
        String loginLogo = CompanyPrefs.getString2("", "");
        if (!TextUtils.isEmpty(loginLogo) && StorageUtils2.isFileExists(loginLogo)) {
            ImageLoaderUtils.loadImageFaded((ImageView) findView(R.id.mIvLogo), loginLogo, R.drawable.login_logo, R.drawable.login_logo);
        }
        // Same rule as the logo: a missing or deleted file leaves the layout background in place.
        String loginBg = CompanyPrefs.getString2("", "");
        if (!TextUtils.isEmpty(loginBg) && StorageUtils2.isFileExists(loginBg)) {
            ImageLoaderUtils.loadImageFaded((ImageView) findView(R.id.mIvBackground), loginBg, R.drawable.login_bg, R.drawable.login_bg);
        }

        // Pressing the keyboard's done action on the code field runs the same doLogin as the login
        // button, so validation is identical for both paths.
        EditorActionUtils.setOnDoneAction(verifyCodeInput, new EditorActionUtils.EditorActionCallback() {
            @Override
            public void onAction() {
                doLogin();
            }
        });

        CommonUtil.bindClearButton(mobileInput, findView(R.id.mIvClearMobile));
        CommonUtil.bindClearButton(verifyCodeInput, findView(R.id.mIvClearVerifyCode));

        // The get-code button is bound only to the mobile field, while the login button is bound
        // to both fields.
        CommonUtil.bindSubmitState(getCodeButton, new EditText[]{mobileInput});
        CommonUtil.bindSubmitState(loginButton, new EditText[]{mobileInput, verifyCodeInput});
        loginButton.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());

        // Must be read before bindSendCodeClick and any doLogin call, since both take this value.
        loginKey = CompanyPrefs.getString2("", "");

        // Prefills the last stored mobile number, and the cursor is moved to the end so further
        // typing appends to it.
        mobileInput.setText(UserPrefs.getString4("", ""));
        CommonUtil.moveCursorToEnd(mobileInput);

        SmsCodeButton.bindSendCodeClick(getActivity(), mobileInput, getCodeButton, 1, loginKey);

        smsReceiver = new SmsCodeReceiver(verifyCodeInput);
        // With Integer.MAX_VALUE as its priority, this receiver is placed ahead of lower-priority
        // receivers for ordered broadcasts of the filtered action.
        IntentFilter filter = new IntentFilter("");
        filter.setPriority(Integer.MAX_VALUE);
        // Registered on the host activity rather than the fragment, so it must be unregistered on
        // that same activity in onDestroyView or it outlives the view.
        getActivity().registerReceiver(smsReceiver, filter);
    }

    private void doLogin() {
        // Both inputs are trimmed, so a field holding only spaces counts as empty.
        String mobile = mobileInput.getText().toString().trim();
        final String verifyCode = verifyCodeInput.getText().toString().trim();
        // Checks run in order: empty mobile, invalid mobile, then empty code. Each shows one toast
        // and returns before showLoading, so no loading dialog is left open. For example, an empty
        // mobile with an empty code reports only the mobile.
        if (TextUtils.isEmpty(mobile)) {
            MessageUtil.showToast(getString(R.string.login_loginWithChcekNum_phonenum));
            return;
        }
        if (!InputChecker.isPhoneNumber(mobile)) {
            MessageUtil.showToast(getString(R.string.login_loginWithCheckNum_phoneNumEffective));
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            MessageUtil.showToast(getString(R.string.login_loginWithCheckNum_verificationCode));
            return;
        }

        // From here on, each end path in the callbacks below calls MessageUtil.dismissDialog.
        showLoading();
        ApiRequests.loginByMobile(mobile, verifyCode, loginKey, new ApiCallback2() {
            @Override
            public void onSuccess(String json, int httpCode, String message) {
                // getString needs an attached fragment, so a detached fragment only dismisses the
                // dialog and skips the rest of the chain.
                if (!isAdded()) {
                    MessageUtil.dismissDialog();
                    return;
                }
                StatisticsTracker.track(getContext(), "");
                MessageUtil.showToast(getString(R.string.login_loginWithpwd_loginOk));
                // The login result is stored before any chained request starts.
                UserPrefs.saveLoginResult(json);
                // Starts the chain asynchronously; the push setup after this call runs at once,
                // not after the chain finishes.
                ApiRequests.requestWithOptionalUser(CompanyPrefs.getString2("", ""),
                        true, new ApiCallback2() {
                            @Override
                            public void onSuccess(String json, int httpCode, String message) {
                                // Passes false and continues only from onIntroReady, so the next
                                // step waits on the loader.
                                LaunchConfigLoader.load(json, false, new LaunchConfigLoader.LaunchCallback() {
                                    @Override
                                    public void onIntroReady(List<String> introImages) {
                                        ApiRequests.fetchOrgInfo(new ApiCallback2() {
                                            @Override
                                            public void onSuccess(String json, int httpCode, String message) {
                                                // The org info JSON goes to ConfigApplier, and the
                                                // last request starts only after onDone.
                                                ConfigApplier.applyConfig(json, new ConfigApplier.ApplyCallback() {
                                                    @Override
                                                    public void onDone() {
                                                        ApiRequests.getOrgUserInfo(new ApiCallback2() {

                                                            @Override
                                                            public void onSuccess(String json, int httpCode, String message) {
                                                                // Last step of the chain: the dialog is dismissed
                                                                // here, and the response is stored before it is
                                                                // parsed.
                                                                MessageUtil.dismissDialog();
                                                                UserPrefs.putString4("",
                                                                        json);
                                                                AdvertisementInfoBean advertisementInfoBean = JsonUtils.fromJson2(json, AdvertisementInfoBean.class);
                                                                Activity activity = getActivity();
                                                                // If the fragment has lost its activity by now,
                                                                // nothing is started, but the stored data remains.
                                                                if (activity != null) {
                                                                    // A non-empty activity image sends the user to
                                                                    // AdvertisingActivity; a null bean or an empty image
                                                                    // goes straight to HomeActivity. In both cases the
                                                                    // login activity is finished and a login event is
                                                                    // posted.
                                                                    if (advertisementInfoBean != null && !TextUtils.isEmpty(advertisementInfoBean.getActivityImg())) {
                                                                        Intent intent = new Intent(activity, AdvertisingActivity.class);
                                                                        activity.startActivity(intent);
                                                                        activity.finish();
                                                                        EventBusUtils.postLoginEvent();
                                                                    } else {
                                                                        Intent intent = new Intent(activity, HomeActivity.class);
                                                                        activity.startActivity(intent);
                                                                        activity.finish();
                                                                        EventBusUtils.postLoginEvent();
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(int httpCode, String message) {
                                                                // A failure here does not block login: the stored
                                                                // entry is cleared through the same putString4 call
                                                                // used on success, and the user still goes to
                                                                // HomeActivity.
                                                                UserPrefs.putString4(
                                                                        "",
                                                                        "");
                                                                MessageUtil.showToast(message);
                                                                Activity activity = getActivity();
                                                                if (activity != null) {
                                                                    Intent intent = new Intent(activity, HomeActivity.class);
                                                                    activity.startActivity(intent);
                                                                    activity.finish();
                                                                    EventBusUtils.postLoginEvent();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(int httpCode, String message) {
                                                // The chain stops and the user stays on this screen,
                                                // although the login result saved earlier is kept.
                                                MessageUtil.showToast(message);
                                                MessageUtil.dismissDialog();
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int httpCode, String message) {
                                // Same handling as an org-info failure: toast, dismiss, and no
                                // navigation.
                                MessageUtil.showToast(message);
                                MessageUtil.dismissDialog();
                            }
                        });
                // Runs right after the chain starts, on every successful login, whatever the later
                // chain steps return.
                PushManager.initPush(getContext());
                PushManager.scheduleCheckIn(getContext());
            }

            @Override
            public void onFailure(int httpCode, String message) {
                // The dialog is dismissed before the attached check, so it closes even when the
                // fragment has gone; the toast needs an attached fragment.
                MessageUtil.dismissDialog();
                if (!isAdded()) {
                    return;
                }
                MessageUtil.showToast(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the login button is routed here; the get-code button's click is set up by
        // SmsCodeButton.
        if (id == R.id.mTvLogin) {
            doLogin();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (smsReceiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered, and getActivity may
                // return null, so any exception is caught and only logged.
                getActivity().unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
