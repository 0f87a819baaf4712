/*
 * Lets a user prove they own a mobile number before a password reset. The user enters the number,
 * asks SmsCodeButton to send an SMS code, types the code and taps done. Done checks that neither
 * field is empty, then sends a user pref value, the number and the code to verifyMobileCode. A
 * success callback opens ReSetPasswordActivity and closes this screen, and a false flag or a
 * failure is shown as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.login.sms.SmsCodeButton;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import org.json.JSONException;

public class ForgetPasswordActivity extends BaseActivity {

	@BindView(id = R.id.forgetpwd_head)
	private V4_HeaderViewDark head;
	
	@BindView(id = R.id.et_mobile)
	private EditText etmobile;
	
	@BindView(id = R.id.et_code)
	private EditText etcode;
	
	@BindView(id = R.id.bt_getcode)
	private Button btgetcode;
	
	/**
	 * Marked click = true, and onClick below is where its id is handled; the other bound views get
	 * no click handling here.
	 */
	@BindView(id = R.id.mTvDone, click = true)
	private ColorTextView doneBtn;
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_forget_password);
	}

	@Override
	public final void initData() {
		super.initData();
		
	}

	@Override
	public final void initListeners() {
		super.initListeners();
		doneBtn.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
		head.setTitleAndCallback("", new TitleBar.TitleBarCallback() {
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		
		// Hooks the send-code behaviour onto btgetcode, with etmobile as the number source; the 4
		// and the CompanyPrefs value are passed through as they are.
		SmsCodeButton.bindSendCodeClick(context, etmobile, btgetcode,
				4,
				CompanyPrefs.getString2("", ""));
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v.getId() == R.id.mTvDone) {
			// Mobile is checked before code, so if both are empty only the mobile toast ("phone
			// number cannot be empty") appears, and no request is sent either way.
			if(CommonUtil.isNullOrEmptyString(etmobile.getText().toString())){
				MessageUtil.showToast("手机号不能为空！");
				return;
			}
			if(CommonUtil.isNullOrEmptyString(etcode.getText().toString())){
				MessageUtil.showToast("验证码不能为空！");
				return;
			}
			ApiRequests.verifyMobileCode( UserPrefs.getString4("", "0"),
					etmobile.getText().toString(),
					etcode.getText().toString(), new ApiCallback() {

						@Override
						public void onSuccess(String result, String errMsg) {
							super.onSuccess(result, errMsg);
							// Finishing after starting the reset screen takes this step off the
							// back stack, so back from ReSetPasswordActivity skips the code
							// screen.
							Intent itt  = new Intent(context,ReSetPasswordActivity.class);
							startActivity(itt);
							finish();
						}
						
						@Override
						public void onResult(String result) {
							super.onResult(result);
							
							try {
								// When the response's flag is false, the server's msg is toasted.
								// A body that is not JSON or lacks these keys only logs the
								// JSONException, and this method shows the user nothing.
								if (!JsonUtils.parseJsonObject(result).getBoolean(
										"flag")) {
									MessageUtil.showToast(JsonUtils
											.parseJsonObject(result).getString(
													"msg"));
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int errorNo, String errorMsg) {
							super.onFailure(errorNo, errorMsg);
							// flag false: the server's reason
							MessageUtil.showToast(errorMsg);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}

	}
 
	
	
}
