/*
 * Runs the trial login: the user enters a mobile number and an SMS code, logs in and is sent to
 * the home screen. initData fetches organization info into orgId. initListeners registers an SMS
 * receiver built with the code field and binds the send-code button. The login click validates the
 * input, posts the check-number login and stores the returned user fields in prefs. It then
 * requests app config with the stored svcCode and orgId, and opens HomeActivity only when that
 * config call succeeds. Both back paths return to ZdLoginBeforeActivity, and onDestroy unregisters
 * the receiver.
 */
package com.sylefen.saas_reconfiguration.modules_zd.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiUrls;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.login.bean.LoginResultVo;
import com.sylefen.saas_reconfiguration.modules.login.receiver.SmsCodeReceiver;
import com.sylefen.saas_reconfiguration.modules.login.sms.InputChecker;
import com.sylefen.saas_reconfiguration.modules.login.sms.SmsCodeButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

/**
 * 体验登录
 */
public class ZdExperienceActivity extends BaseActivity {

	// ===========================================================
	// Views
	// ===========================================================
	@BindView(id = R.id.iv_back)
	private ImageView ivBack;
	@BindView(id = R.id.bt_login)
	private Button btLogin;
	@BindView(id = R.id.et_mobile, click = true)
	private EditText etMobile;
	@BindView(id = R.id.et_checknumber, click = true)
	private EditText etCheckNumber;
	@BindView(id = R.id.bt_getcode, click = true)
	private Button btGetCode;

	// ===========================================================
	// fields
	// ===========================================================
	private boolean loginInProgress = false;
	// 验证短信（获取验证码）广播接收者
	private SmsCodeReceiver smsReceiver = null;
	/**
	 * Organization id as text; starts as "0" and is replaced by the org info result only when that
	 * reply's flag is true.
	 */
	String orgId = "0";
	// =============================================================
	// methods
	// =============================================================

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_experience_zd);
	}

	@Override
	public final void initData() {
		super.initData();
		
		// The dialog is dismissed in both callbacks; on success this happens before the flag is
		// read.
		LoadingDialog.show(this, getString(R.string.loading_tips));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("svcCode", "schozd");
		map.put("deviceType", "1");
		ApiClient.requestOrgInfo(new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject json = JsonUtils.toJsonObject(t);
				LoadingDialog.dismiss();

				// optBoolean and optString return false and "" for missing keys, so a reply
				// without them takes the toast branch with an empty message.
				boolean flag = json.optBoolean("flag");
				String result = json.optString("result");
				String msg = json.optString("msg");
				
				if (flag) {
					orgId = JsonUtils.asString(result);
				} else {
					ViewInject.toast(msg);
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				LoadingDialog.dismiss();
				ViewInject.toast("请求失败");
			}
		});
	}

	@Override
	public final void initListeners() {
		btLogin.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		
		// 验证短信
		smsReceiver = new SmsCodeReceiver(etCheckNumber);
		// Listens for the system SMS broadcast; the maximum priority asks to receive that ordered
		// broadcast before other receivers.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(smsReceiver,filter);
		
		// The String passed is orgId's value at this call; a later reassignment by the org info
		// callback is not seen through this argument.
		SmsCodeButton.bindSendCodeClick(this, etMobile, btGetCode, 3, orgId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Starts the entry screen and finishes this one, so this screen does not stay on the
			// back stack.
			startActivity(new Intent(ZdExperienceActivity.this, ZdLoginBeforeActivity.class));
			finish();
			break;
		case R.id.bt_login:
			// The dialog is shown before validation, so each branch that rejects input has to
			// dismiss it.
			LoadingDialog.show(this, getString(R.string.common_loading));
			// 获取手机号，验证码
			String phone = etMobile.getText().toString().trim();
			String checkNum = etCheckNumber.getText().toString().trim();
			// Input is trimmed first, so a whitespace-only entry counts as empty.
			if (phone.equals("") || phone == null) {
				LoadingDialog.dismiss();
				ViewInject.toast("手机号不能为空!");
			} else if (checkNum.equals("") || checkNum == null) {
				LoadingDialog.dismiss();
				ViewInject.toast("验证码不能为空!");
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("mobile", phone);
				map.put("checkNum", checkNum);
				map.put("svcCode", "schozd");
				if (InputChecker.isDigitsOnly("2")) {
					map.put("orgId", "2");
				} else {
					map.put("orgCode", "2");
				}
					
				ApiClient.post(ApiUrls.checkNumLoginUrl(), map,
						new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								// The dialog is dismissed before parsing, because a second dialog
								// is shown later for the config request.
								LoadingDialog.dismiss();
								super.onSuccess(t);
								JSONObject json = JsonUtils.toJsonObject(t);
								boolean flag = json.optBoolean("flag");
								String result = json.optString("result");
								String msg = json.optString("msg");
								if (flag) {
									ViewInject.toast("登录成功");
									// 获取用户信息
									LoginResultVo loginResultVo = new LoginResultVo();

									// Any exception from parsing or prefs writes is printed and
									// swallowed, so the flow goes on to the config request with
									// whatever the prefs already hold.
									try {
										loginResultVo = JsonUtils.fromJson(result,
												LoginResultVo.class);

										// Numeric ids are stored as strings through Long.toString,
										// which is the form the config request reads back.
										PrefsUtils.put("userid",
												Long.toString(loginResultVo
														.getUserId()));
										PrefsUtils.put("svcCode",
												loginResultVo.getSvcCode());
										PrefsUtils.put("nickname",
												loginResultVo.getNickname());
										PrefsUtils.put("username",
												loginResultVo.getUsername());
										PrefsUtils.put("mobile",
												loginResultVo.getMobile());
										PrefsUtils.put(
												"accessToken",
												loginResultVo.getAccessToken());
										PrefsUtils.put("avatar",
												loginResultVo.getAvatar());
										PrefsUtils.put("orgId",
												Long.toString(loginResultVo
														.getOrgId()));
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									LoadingDialog.show(ZdExperienceActivity.this, getString(R.string.loading_tips));
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("svcCode", PrefsUtils.getString("svcCode", ""));
									map.put("orgId", PrefsUtils.getString("orgId", ""));
									// svcCode and orgId are read back from the prefs written just
									// above.
									ApiClient.requestAppConfig(PrefsUtils.getString("svcCode", ""), PrefsUtils.getString("orgId", ""),
											new HttpCallBack() {

										@Override
										public void onSuccess(String t) {
											super.onSuccess(t);
											JSONObject json = JsonUtils.toJsonObject(t);
											LoadingDialog.dismiss();
											
											boolean flag = json.optBoolean("flag");
											String result = json.optString("result");
											String msg = json.optString("msg");
											
											if (flag) {
												// The config and the discrimination flag are saved
												// before HomeActivity starts.
												AppConfig.save(result);
												PrefsUtils.put("discriminationStr", "schozd");
												
												startActivity(new Intent(ZdExperienceActivity.this, HomeActivity.class));
												// Finishing removes the trial screen, so back from
												// home does not return here.
												finish();
											} else {
												ViewInject.toast(msg);
											}
										}
										
										@Override
										public void onFailure(int errorNo, String strMsg) {
											super.onFailure(errorNo, strMsg);
											LoadingDialog.dismiss();
											ViewInject.toast("请求失败");
										}
									});
								} else {
									ViewInject.toast(msg);
								}
							}
							
							@Override
							public void onFailure(int errorNo, String strMsg) {
								// This failure path only dismisses the dialog and shows no toast.
								super.onFailure(errorNo, strMsg);
								LoadingDialog.dismiss();
							}
						});
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is null only if initListeners never ran.
		if (smsReceiver != null) {
			try {
				unregisterReceiver(smsReceiver);
			} catch (IllegalArgumentException e) {
				// Unregistering a receiver that is not registered raises IllegalArgumentException,
				// and it is rethrown here.
				throw e;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the entry screen is started and this one
		// finished.
		super.onBackPressed();
		startActivity(new Intent(ZdExperienceActivity.this, ZdLoginBeforeActivity.class));
		finish();
	}
}
