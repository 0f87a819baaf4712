/*
 * Signs the user in with a mobile number and an SMS code. onCreateView binds the views, picks the
 * org id from cached settings or prefs, prefills the last mobile number, applies an optional logo
 * and background, binds the code sender and registers an SMS receiver, which onDestroyView
 * unregisters. doLogin validates the input and calls the code login API. On success it stores the
 * user's fields in prefs and then fires the app-config and advertisement requests in parallel.
 * Each request marks its slot in a shared two-flag array and calls navigateWhenReady, which moves
 * on only once both slots are marked.
 */
package com.sylefen.saas_reconfiguration.modules.login.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.JPush.PushHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NavigationHelper;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TextWatcherHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ViewUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.modules.base.DebugLogger;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.download.DownloadService;
import com.sylefen.saas_reconfiguration.modules.login.activity.AdvertisingActivity;
import com.sylefen.saas_reconfiguration.modules.login.bean.AdvertisementInfoBean;
import com.sylefen.saas_reconfiguration.modules.login.bean.AppSpecialConfigVo;
import com.sylefen.saas_reconfiguration.modules.login.bean.LoginResultVo;
import com.sylefen.saas_reconfiguration.modules.login.bean.NewOrgInfoVo;
import com.sylefen.saas_reconfiguration.modules.login.receiver.SmsReceiver;
import com.sylefen.saas_reconfiguration.modules.login.util.FeatureFlags;
import com.sylefen.saas_reconfiguration.modules.login.util.VerificationCodeSender;

import java.io.File;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

import com.sylefen.saas_reconfiguration.lib.kj.SystemTool;
public class LoginwithchecknumFragment extends Fragment implements View.OnClickListener{
	
	private EditText mobileEdit;
	private EditText checkNumEdit;
	private Button loginButton;
	private Button getCodeButton;
	/**
	 * Created in onCreateView with the code field, so an incoming SMS can fill that field. It is
	 * kept so onDestroyView can unregister it.
	 */
	public SmsReceiver smsReceiver;//短信广播监听
	/**
	 * Stays null when no cached setting string exists, and is passed as it is to the code sender
	 * and the login call.
	 */
	private String orgId;
	private ImageView logoView;
	private LinearLayout loginBgLayout;
	/**
	 * Set by the advertisement callback before it marks its slot, then read in navigateWhenReady
	 * to choose the next screen.
	 */
	AdvertisementInfoBean adInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_login_with_checknum, null);
		
		loginBgLayout = (LinearLayout) view.findViewById(R.id.rl_check_login);
        
        logoView = (ImageView) view.findViewById(R.id.login_logo);
        
		mobileEdit = (EditText) view.findViewById(R.id.login_mobile);
		checkNumEdit = (EditText) view.findViewById(R.id.login_checknum);
		loginButton = (Button) view.findViewById(R.id.btn_login_check);
        getCodeButton = (Button) view.findViewById(R.id.getchecknum);
		loginButton.setOnClickListener(this);
		ViewUtils.styleButton(loginButton, getActivity());
		
		// The cached setting string is parsed as AppSpecialConfigVo. Its org info wins, with the
		// uorgId pref as fallback. The logo is loaded only here: when the setting exists,
		// isLoginLogo is on and logo.png is present in the root dir.
		String settingJson = DebugLogger.getString("setting","");
		if(!TextUtils.isEmpty(settingJson)){
			NewOrgInfoVo io = JsonUtils.parseBean(settingJson,AppSpecialConfigVo.class).getNewOrgInfoVo();
			if(io!=null){
				orgId = String.valueOf(io.getOrgId());
			}else{
				orgId = PrefsUtils.getString("uorgId", "");
			}
			
			if(PrefsUtils.getBoolean("isLoginLogo", false)&&StorageUtils.exists(StorageUtils.getRootDir()+File.separator+"logo.png"))
				ImageLoader.loadImage(logoView, StorageUtils.getRootDir()+File.separator+"logo.png");
		}
		
		// 将上次登录的手机号码填入
        String mobilephone = PrefsUtils.getString("mobile", "");
        // The cursor moves to the end so typing continues after the prefilled number.
        if (!TextUtils.isEmpty(mobilephone)) {
        	mobileEdit.setText(PrefsUtils.getString("mobile", ""));
        	ListUtils.moveCursorToEnd(mobileEdit);
        }else{
        	mobileEdit.setText("");
        }
        
        if(PrefsUtils.getBoolean("isLoginbg", false)){
        	// The background file name comes from the loginbg pref, and the image is loaded only
        	// if that file exists under the root dir.
        	String imgPath = StorageUtils.getRootDir()+File.separator+PrefsUtils.getString("loginbg", "");
        	if(new File(imgPath).exists())
        		ImageLoader.loadBackground(loginBgLayout, imgPath);
        }
        
        // 获取短信验证码
  		VerificationCodeSender.bind(getActivity(), mobileEdit, getCodeButton, 1, orgId);
        //短信验证
        smsReceiver = new SmsReceiver(checkNumEdit);
        // Priority is set to the largest int so this receiver is ordered ahead of lower-priority
        // receivers for SMS broadcasts.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        // Registered on the host activity each time the view is created; the matching unregister
        // is in onDestroyView.
        getActivity().registerReceiver(smsReceiver, filter);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// 验证码输入框添加监听器，触发时直接登录
		TextWatcherHelper.addListener(checkNumEdit,new TextWatcherHelper.OnTextChangedListener() {
			// Every text change in the code field attempts a login, so a code typed by hand or
			// filled in by the SMS receiver signs in without pressing the button.
			@Override public void onTextChanged() {doLogin();}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_check:	//验证登录
			doLogin();
			break;
		}
	}
	
	/** 执行验证码登录操作*/
    private void doLogin() {
    	final String mobilePhone = mobileEdit.getText().toString();
		final String checkNum = checkNumEdit.getText().toString();
		// Checks stop at the first failure: empty number, then a number rejected by
		// FeatureFlags.isMobileValid, then an empty code. The length of the code is not checked
		// here.
		if(TextUtils.isEmpty(mobilePhone))
			ViewInject.toast(getString(R.string.login_loginWithChcekNum_phonenum));
		else if(!FeatureFlags.isMobileValid(mobilePhone))
			ViewInject.toast(getString(R.string.login_loginWithCheckNum_phoneNumEffective));
		else if(TextUtils.isEmpty(checkNum))
			ViewInject.toast(getString(R.string.login_loginWithCheckNum_verificationCode));
		else{
			// Without a network connection only a toast is shown and no request is made.
			if(SystemTool.checkNet(getContext())){
				LoadingDialog.show(getContext(),getString(R.string.common_loading));
				//验证登陆
				ApiClient.loginWithCheckNum(mobilePhone, checkNum, orgId, new HttpCallBack() {
					@Override
		            public void onSuccess(String arg0) {
		            	// The dialog is dismissed before the detach check, so it closes even when
		            	// the fragment is gone.
		            	LoadingDialog.dismiss();
		                super.onSuccess(arg0);

		                JSONObject json = JsonUtils.parseJsonObject(arg0);
						boolean flag = json.optBoolean("flag");
		                String data = json.optString("result");
		                String msg = json.optString("errorMsg");

		                // The reply may arrive after the fragment is detached. Returning here
		                // skips getString and getActivity calls that need a host.
		                if (getActivity() == null) {
		                	return;
		                }
		                if(flag){
		                	ViewInject.toast(getString(R.string.login_loginWithpwd_loginOk));
							// The result string is parsed as LoginResultVo and its fields are
							// written to prefs. The stored mobile is what onCreateView prefills
							// next time.
							LoginResultVo vo = JsonUtils.parseBean(data, LoginResultVo.class);
							
							PrefsUtils.put("userid", Long.toString(vo.getUserId()));
							PrefsUtils.put("svcCode", vo.getSvcCode());
							PrefsUtils.put("nickname", vo.getNickname());
							PrefsUtils.put("username", vo.getUsername());
							PrefsUtils.put("mobile", vo.getMobile());
							PrefsUtils.put("authToken", vo.getAuthToken());
							PrefsUtils.put("accessToken", vo.getAccessToken());
							PrefsUtils.put("avatar", vo.getAvatar());
							PrefsUtils.put("orgId", Long.toString(vo.getOrgId()));
							PrefsUtils.put("schoMPAccessToken", vo.getSchoMPAccessToken());
							//两个接口回调
							//双州控制两个接口在回调获取到数据之后在跳转到下一个页面
							//这里自义议根据状态分开页面跳转
							final boolean[] loadStates = { false, false };
		
							// loadStates[0] is the app-config slot and loadStates[1] the
							// advertisement slot. The array is final so both anonymous callbacks
							// can share it. The two requests run without waiting for each other.
							ApiClient.getAppConfig(new HttpCallBack() {
					            @Override
					            public void onSuccess(String arg0) {
					                super.onSuccess(arg0);
		
					                JSONObject json = JsonUtils.parseJsonObject(arg0);
		
									if (getActivity() == null) {
										return;
									}
		
									boolean flag = json.optBoolean("flag");
					                String data = json.optString("result");
					                String msg = json.optString("msg");
		
									// Only a true flag saves the config and marks slot 0. A false
									// flag only toasts msg, so slot 0 stays false and navigation
									// does not happen for this login.
									if (flag) {
										AppConfig.save(data);
										loadStates[0] = true;
										Log.d("lockflag", "0=" + loadStates[0]);
										navigateWhenReady(loadStates);
									} else {
										ViewInject.toast(msg);
									}
								}
								
								@Override
								public void onFailure(int errorNo, String strMsg) {
									super.onFailure(errorNo, strMsg);
									// When the config request fails, the dialog closes and the
									// stored userid and orgId are cleared; slot 0 stays unmarked.
									LoadingDialog
											.dismiss();
									PrefsUtils.put("userid", "");
									PrefsUtils.put("orgId", "");
								}
							});
							
							ApiClient.getAdvertisement(new ApiCallback() {
								@Override
								public void onJsonResult(JSONObject response) {
									super.onJsonResult(response);
		
									// The whole response is parsed as the ad bean and is also
									// cached under ad_data.
									adInfo = JsonUtils.parseBean(
											response.toString(),
											AdvertisementInfoBean.class);
									PrefsUtils.put("ad_data", response.toString());
									loadStates[1] = true;
									Log.d("lockflag", "1=" + loadStates[1]);
									navigateWhenReady(loadStates);
								}
								
								@Override
								public void onResponseError(int errorNo, String strMsg) {
									super.onResponseError(errorNo, strMsg);
								}
			
								@Override
								public void onError(int errorNo, String strMsg) {
									super.onError(errorNo, strMsg);
									// A failed ad request still marks slot 1, with no ad and an
									// empty ad_data, so the user goes straight to home once the
									// config arrives.
									adInfo = null;
									PrefsUtils.put("ad_data", "");
									loadStates[1] = true;
									Log.d("lockflag", "1=" + loadStates[1]);
									navigateWhenReady(loadStates);
								}

								@Override
								public void onComplete() {
									super.onComplete();
								}
							});
		
							// 登陆成功后注册推送id
							PushHelper.registerPushId(getContext());
							// 登录成功则激活推送
							PushHelper.resumePush(getContext());
							// 开启异步加载 (空间登录成功后加载)
							DownloadService.loadDownloadData();
		                }else{	//失败
		                	// A false flag shows errorMsg from the reply; the dialog was already
		                	// dismissed above.
		                	ViewInject.toast(msg);
		                }
		            }
					
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						LoadingDialog.dismiss();
						ViewInject.toast(strMsg);
					}

				});
			}else
				ViewInject.toast(getString(R.string.netWork_error));
		}
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//防止唤醒后因广播重复注册引起的崩溃
		if (smsReceiver != null) {
			try {
                getActivity().unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
                // Only the not-registered case is swallowed; any other IllegalArgumentException is
                // thrown on.
                if (e.getMessage().contains("Receiver not registered")) {
                    // Ignore this exception. This is exactly what is desired
                } else {
                    // unexpected, re-throw
                    throw e;
                }
            }
		}
	}
	
	/**
	 * Synchronized on the fragment, so two callbacks cannot check the flags at the same time. The
	 * dialog is dismissed on every call. Example: if the ad reply comes first, slot 1 is true and
	 * slot 0 false, so nothing opens; when the config reply then marks slot 0, both slots are true
	 * and the next screen starts.
	 */
	final synchronized void navigateWhenReady(boolean[] loadStates) {
		LoadingDialog.dismiss();
		if (loadStates[0] && loadStates[1]) {
			// The ad screen opens only when the ad bean has a non-empty activity image; otherwise
			// home opens. Either way the host activity is finished after the start and
			// NavigationHelper is told the login has finished.
			if (adInfo != null && !TextUtils.isEmpty(adInfo.getActivityImg())) {
				Intent intent = new Intent(getActivity(),
						AdvertisingActivity.class);
				getActivity().startActivity(intent);
				getActivity().finish();
				NavigationHelper.onLoginFinished();
			} else {
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				getActivity().startActivity(intent);
				getActivity().finish();
				NavigationHelper.onLoginFinished();
			}
		}
	}

}
