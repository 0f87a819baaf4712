/*
 * Runs the forgotten-password screen. The user types a mobile number, requests a code through
 * VerificationCodeSender, enters the code and taps next. The next tap checks that both fields are
 * filled, then sends number and code to ApiClient.checkVerifyCode. A successful check opens
 * ReSetPassword and closes this screen; an error reply can show its message as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.ViewUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.login.helper.VerificationCodeSender;

import org.json.JSONException;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

public class ForgetPassword extends BaseActivity {
	@BindView(id = R.id.forgetpwd_head)
	private NormalHeader normalHeader;
	@BindView(id = R.id.et_mobile)
	private EditText mobileInput;
	@BindView(id = R.id.et_code)
	private EditText codeInput;
	@BindView(id = R.id.bt_getcode)
	private Button getCodeButton;
	/**
	 * Only this field sets click = true, and the bt_next case in onClick handles its taps; the
	 * get-code button is wired by VerificationCodeSender instead.
	 */
	@BindView(id = R.id.bt_next, click = true)
	private Button nextButton;

	@Override
	public final void initLayout()
	{
		setContentView(R.layout.act_forget_password);
	}

	@Override
	public final void initData()
	{
		super.initData();
	}

	@Override
	public final void initViews()
	{
		super.initViews();
		ViewUtils.applyThemeColor(nextButton, context);
		// The left back icon just finishes the activity; the right-side handler does nothing.
		normalHeader.setupLeftIconHeader(R.drawable.form_back, getString(R.string.login_getCheckNum_title), null, new NormalHeader.HeaderClickListener() {
			@Override
			public final void onLeftClick()
			{
				finish();
			}

			@Override
			public final void onRightClick(View rightLayout)
			{
			}
		});
		// The org id comes from preferences and falls back to "0" when none is stored.
		VerificationCodeSender.setup(context, mobileInput, getCodeButton, 4, PrefsUtils.getString("orgId", "0"));
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bt_next:
				// The mobile number is checked before the code, so a tap shows at most one toast,
				// and the request goes out only when both fields are non-empty.
				if (ListUtils.isEmpty(mobileInput.getText().toString())) {
					ViewInject.toast(getString(R.string.login_experience_phoneNumNotEmpty));
					break;
				} else if (ListUtils.isEmpty(codeInput.getText().toString())) {
					ViewInject.toast(getString(R.string.login_experience_checkCodeNotEmpty));
					break;
				} else {
					// The verify type is read from preferences under "TYPE_FORGETPWD", with "0" as
					// the default.
					ApiClient.checkVerifyCode(PrefsUtils.getString("TYPE_FORGETPWD", "0"), mobileInput.getText().toString(), codeInput.getText().toString(), new ApiCallback() {
						@Override
						public final void onError(String errorMsg)
						{
							super.onError(errorMsg);
							try {
								// The error text is parsed as JSON, and its msg is shown only when
								// flag is false; if parsing fails, the trace is printed and
								// nothing is shown.
								if (JsonUtils.parseObject(errorMsg).getBoolean("flag") == false) {
									ViewInject.toast(JsonUtils.parseObject(errorMsg).getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public final void onSuccess(String message, String stata)
						{
							super.onSuccess(message, stata);
							// No extras are added, so ReSetPassword does not get the number from
							// this intent; finish() keeps back navigation from returning here.
							Intent intent = new Intent(ForgetPassword.this.context, ReSetPassword.class);
							startActivity(intent);
							finish();
						}

						@Override
						public final void onFailure(int errorNo, String errorMsg)
						{
							// Only the superclass handling runs here; nothing is shown on this
							// screen.
							super.onFailure(errorNo, errorMsg);
							
						}

						@Override
						public final void onFinish()
						{
							super.onFinish();
						}
					});
				}
		}
	}
}
