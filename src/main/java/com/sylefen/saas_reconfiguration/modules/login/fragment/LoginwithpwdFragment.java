/*
 * Shows the password login screen and runs the login sequence. onCreateView builds the form: it
 * takes orgId from a cached org setting or from preferences, optionally shows a stored logo and
 * background, and prefills the last username. login() checks the inputs and the network, then
 * calls ApiClient.login. On success it saves the user's fields to PrefsUtils and starts two
 * requests at the same time, one for user config and one for the advertisement. Each request marks
 * its own slot in a shared two-element flag array and calls navigateWhenReady, which leaves the
 * screen only once both slots are set.
 */
package com.sylefen.saas_reconfiguration.modules.login.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.JPush.PushReporter;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.NavigationHelper;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TextWatcherHelper;
import com.sylefen.saas_reconfiguration.commonUtils.TextWatcherHelper.EditTextCallback;
import com.sylefen.saas_reconfiguration.commonUtils.ViewUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.base.ConfigCache;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.download.DownloadService;
import com.sylefen.saas_reconfiguration.modules.login.activity.AdvertisingActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.ForgetPassword;
import com.sylefen.saas_reconfiguration.modules.login.bean.AdvertisementInfoBean;
import com.sylefen.saas_reconfiguration.modules.login.bean.AppSpecialConfigVo;
import com.sylefen.saas_reconfiguration.modules.login.bean.LoginResultVo;
import com.sylefen.saas_reconfiguration.modules.login.bean.NewOrgInfoVo;

import java.io.File;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

import com.sylefen.saas_reconfiguration.lib.kj.SystemTool;
public class LoginwithpwdFragment extends Fragment implements View.OnClickListener {

    private EditText usernameInput, passwordInput;
    private Button loginButton;
    private TextView forgetPasswordView;
    /**
     * Organization id sent with the login request; it is assigned only when a "setting" entry
     * exists, so otherwise it stays null.
     */
    private String orgId;
    private View loginCheckLayout;
    private ImageView logoView;
    /**
     * Set by the advertisement callback and read by navigateWhenReady to choose between the
     * advertising screen and the home screen.
     */
    AdvertisementInfoBean advertisement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_login_with_password, null);
        loginCheckLayout = rootView.findViewById(R.id.rl_check_login);
        logoView = (ImageView) rootView.findViewById(R.id.login_logo);
        loginButton = (Button) rootView.findViewById(R.id.btn_login_password);
        usernameInput = (EditText) rootView.findViewById(R.id.login_username);
        passwordInput = (EditText) rootView.findViewById(R.id.login_password);
        forgetPasswordView = (TextView) rootView.findViewById(R.id.forgetpwd);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        ViewUtils.styleButton(loginButton, getActivity());
        // The keyboard action on the password field runs the same login() as the button, including
        // its validation.
        TextWatcherHelper.setOnActionListener(passwordInput, new EditTextCallback() {
            @Override
            public void onAction() {
                login();
            }
        });
        // Mode 0 is MODE_PRIVATE; "setting" holds the JSON form of AppSpecialConfigVo.
        SharedPreferences preferences= getActivity().getSharedPreferences("newfirstconfig", 0);
        String setting = preferences.getString("setting", "");
        NewOrgInfoVo loginInfoVo = null;
        if (!TextUtils.isEmpty(setting)) {
            AppSpecialConfigVo appSpecialConfig = JsonUtils.fromJson(setting,
                    AppSpecialConfigVo.class);
            // The org from the cached config takes priority; the "orgId" preference, which a
            // successful login writes, is only the fallback.
            loginInfoVo=appSpecialConfig.getNewOrgInfoVo();
            if(loginInfoVo!=null){
                orgId = String.valueOf(loginInfoVo.getOrgId());
            }else {
                orgId = PrefsUtils.getString("orgId", "");
            }
            // The logo is replaced only when the flag is on and logo.png really exists in storage;
            // otherwise the layout's default image stays.
            if (PrefsUtils.getBoolean("isLoginLogo", false)) {
                if (StorageUtils.fileExists(StorageUtils.getStorageDir()+File.separator+"logo.png")) {
                    ImageLoader.loadImage(logoView, StorageUtils.getStorageDir()+File.separator+"logo.png");
                }
            }
        }

        // "username" is written after each successful login, so the last account is prefilled and
        // the cursor is placed after it.
        if (!TextUtils.isEmpty(PrefsUtils.getString("username", ""))) {
            usernameInput.setText(PrefsUtils.getString("username", ""));
            ListUtils.moveCursorToEnd(usernameInput);
        } else {
            usernameInput.setText("");
        }
        if (PrefsUtils.getBoolean("isLoginbg", false)) {
            // The "loginbg" preference holds a file name relative to the storage directory, for
            // example "bg.jpg" becomes <storageDir>/bg.jpg.
            String path = StorageUtils.getStorageDir() + File.separator
                    + PrefsUtils.getString("loginbg", "");
            File file = new File(path);
            if (file.exists()) {
                ImageLoader.loadBackground(loginCheckLayout, path);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            login();
        }else if (v == forgetPasswordView) {
            // 忘记密码
            startActivity(new Intent(getContext(), ForgetPassword.class));
        }
    }

     final void login() {
         // The checks run in order: empty username, then empty password, then network, so only the
         // first failure is shown.
         final String username = usernameInput.getText().toString();
         final String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ViewInject.toast(getString(R.string.login_loginWithpwd_account));
        } else if (TextUtils.isEmpty(password)) {
            ViewInject.toast(getString(R.string.login_loginWithpwd_password));
        } else {
            if (!SystemTool.checkNet(getContext())) {
                ViewInject.toast(getString(R.string.netWork_error));
                return;
            }
            // The dialog shown here is dismissed on every way out: network failure, a false flag,
            // a config failure, or navigateWhenReady.
            LoadingDialog.show(getContext(), getString(R.string.common_loading));
            ApiClient.login(username,
                    password, orgId,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            super.onSuccess(json);
                            JSONObject result = JsonUtils.toJsonObject(json);

                            // The response can arrive after the fragment has detached; getString
                            // needs an attached fragment, so this path uses a literal message
                            // instead.
                            if(getActivity()==null) {
                                LoadingDialog.dismiss();
                                ViewInject.toast("登录失败，请重试");
                                return;
                            }

                            // The response envelope carries "flag" for success, "result" as a JSON
                            // string with the LoginResultVo payload, and "errorMsg" for display.
                            boolean flag = result.optBoolean("flag");
                            String data = result.optString("result");
                            String errorMsg = result.optString("errorMsg");
                            if (flag) {
                                ViewInject.toast(getString(R.string.login_loginWithpwd_loginOk));
                                LoginResultVo loginVo = JsonUtils.fromJson(
                                        data, LoginResultVo.class);
                                // 保存登录信息
                                PrefsUtils.put("userid",
                                        (Object) Long.toString(loginVo.getUserId()));
                                // Numeric ids are stored as strings through Long.toString, while
                                // gender is stored as an Integer.
                                PrefsUtils.put("svcCode", (Object) loginVo.getSvcCode());
                                PrefsUtils.put("nickname", (Object) loginVo.getNickname());
                                PrefsUtils.put("username", (Object) loginVo.getUsername());
                                PrefsUtils.put("mobile", (Object) loginVo.getMobile());
                                PrefsUtils.put("authToken", (Object) loginVo.getAuthToken());
                                PrefsUtils.put("accessToken", (Object) loginVo.getAccessToken());
                                PrefsUtils.put("avatar", (Object) loginVo.getAvatar());
                                PrefsUtils.put("gender", Integer.valueOf(loginVo.getGender()));
                                // This overwrites the fallback org id that onCreateView reads on
                                // the next visit.
                                PrefsUtils.put("orgId", (Object) Long.toString(loginVo.getOrgId()));
                                PrefsUtils.put("schoMPAccessToken", (Object) loginVo.getSchoMPAccessToken());
                                // 登录结果判断
                                final boolean[] lockflag = {false, false};
                                // Slot 0 of lockflag is set by this config request and slot 1 by
                                // the advertisement request. The array lets both anonymous
                                // callbacks change shared state they capture as final.
                                ApiClient.requestUserConfig(new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String json) {
                                        super.onSuccess(json);
                                        JSONObject js = JsonUtils.toJsonObject(json);
                                        if(getActivity()==null) {
                                            LoadingDialog.dismiss();
                                            ViewInject.toast("登录失败，请重试");
                                            return;
                                        }
                                        boolean flag = js.optBoolean("flag");
                                        String data = js.optString("result");
                                        String msg = js.optString("msg");
                                        if (flag) {
                                            // The config is cached before slot 0 is marked, so it
                                            // is already stored when navigation happens.
                                            ConfigCache.save(data);
                                            lockflag[0] =true;
                                            Log.d("lockflag", "0="+lockflag[0] );
                                            navigateWhenReady(lockflag);
                                        }else {
                                            LoadingDialog.dismiss();
                                            ViewInject.toast(msg);
                                        }
                                    }


                                    @Override
                                    public void onFailure(int errorNo, String strMsg) {
                                        super.onFailure(errorNo, strMsg);
                                        // On failure this clears the userid and orgId just saved.
                                        // lockflag[0] stays false, so this login attempt does not
                                        // navigate.
                                        LoadingDialog.dismiss();
                                        PrefsUtils.put("userid", (Object) "");
                                        PrefsUtils.put("orgId", (Object) "");
                                    }
                                });

                                ApiClient.requestAdvertisement(new ApiCallback() {
                                    @Override
                                    public void onSuccess(JSONObject json) {
                                        super.onSuccess(json);
                                        // The advertisement is kept both as a parsed bean in the
                                        // field and as raw JSON in the "ad_data" preference.
                                        advertisement = JsonUtils.fromJson(json.toString(),
                                                AdvertisementInfoBean.class);
                                        PrefsUtils.put("ad_data", (Object) json.toString());
                                        lockflag[1]=true;
                                        Log.d("lockflag", "1="+lockflag[1]);
                                        navigateWhenReady(lockflag);
                                    }

                                    @Override
                                    public void onResultCode(int resultCode, String strContent) {
                                        super.onResultCode(resultCode, strContent);
                                    }

                                    @Override
                                    public void onFailure(int errorNo, String strMsg) {
                                        super.onFailure(errorNo, strMsg);
                                        // A failed advertisement request still marks slot 1 done,
                                        // so an ad error never blocks navigation. The null bean
                                        // then sends the user to HomeActivity.
                                        advertisement = null;
                                        PrefsUtils.put("ad_data", (Object) "");
                                        lockflag[1]=true;
                                        Log.d("lockflag", "1="+lockflag[1]);
                                        navigateWhenReady(lockflag);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                    }
                                });

                                // These run straight after both requests are started, without
                                // waiting for their results.
                                PushReporter.registerUser(getContext());
                                PushReporter.updateTags(getContext());
                                DownloadService.resumeDownloads();
                            } else {
                                LoadingDialog.dismiss();
                                ViewInject.toast(errorMsg);
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            LoadingDialog.dismiss();
                            // getString needs the fragment to be attached, so the toast is skipped
                            // when it is not.
                            if(isAdded()){
                                ViewInject.toast(
                                        getString(R.string.login_loginWithpwd_loginFailed));
                            }
                        }
                    });
        }
    }

     /**
      * Both request callbacks call this, and synchronized serialises the two calls on the
      * fragment. It dismisses the dialog on each call but navigates only when both flags are true.
      * For example, if the ad finishes first, flags are {false, true} and nothing happens; when
      * the config arrives they become {true, true} and the screen opens. No ad, or an ad with an
      * empty activity image, leads to HomeActivity; otherwise AdvertisingActivity opens. Either
      * way the activity is finished and the navigation stack cleared.
      */
     final synchronized void navigateWhenReady(boolean[] flag) {
        LoadingDialog.dismiss();
        if(flag[0]&&flag[1]){
            // 广告页实现判断
            if (advertisement == null
                    || TextUtils.isEmpty(advertisement.getActivityImg())) {
                if(getActivity()!=null){
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                    NavigationHelper.clearStack();
                }
            } else if (getActivity() != null) {
                Intent intent = new Intent(getActivity(),
                        AdvertisingActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
                NavigationHelper.clearStack();
            }
        }
    }
}
