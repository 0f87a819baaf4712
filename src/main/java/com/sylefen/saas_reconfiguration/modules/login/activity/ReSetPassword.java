/*
 * Lets the user set a new password. The header's back icon closes the screen. The complete button
 * checks the two password fields in a fixed order and toasts the first check that fails; once all
 * pass, it sends the password through ApiClient.resetPassword. Two callback methods handle the
 * reply: b shows the server's msg when flag is false, and onResult toasts success and closes the
 * screen when flag is true.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ViewUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;

import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

/**
 * The fields are filled by BindView from the layout that initLayout sets, so they can be used only
 * after that layout is in place.
 */
public class ReSetPassword extends BaseActivity {

    @BindView(id = R.id.reset_head)
    private NormalHeader header;
    @BindView(id = R.id.et_newpwd)
    private EditText newPasswordEdit;
    @BindView(id = R.id.et_surepwd)
    private EditText confirmPasswordEdit;
    @BindView(id = R.id.bt_complete, click = true)
    private Button completeButton;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_reset_password);
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void initView() {
        super.initView();
        // The left icon finishes the activity, the right click does nothing, and null is passed
        // for the right-side value.
        header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.login_reset_password), null, new NormalHeader.HeaderClickListener() {
            @Override public void onLeftClick() {ReSetPassword.this.finish();}
            @Override public void onRightClick(View view) {}
        });
        ViewUtils.styleButton(completeButton, activity);
        completeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks run in order: new password not empty, then its length, then
                // confirmation not empty, then the two match. Only the first failure is reported.
                final String newpassword = newPasswordEdit.getText()
                        .toString();
                final String surepwd = confirmPasswordEdit.getText().toString();
                if (newpassword.equals("") || newpassword == null) {
                    ViewInject.toast(getString(R.string.login_newpwd_cannot));
                } else {
                    // Length is counted in chars and both bounds are inclusive, so 8 and 16 pass
                    // while 7 or 17 are rejected.
                    if (newpassword.length() < 8 || newpassword.length() > 16) {
                        ViewInject.toast(getString(R.string.login_surePwd_pwdLength));
                    } else {
                        if (surepwd.equals("") || surepwd == null) {
                            ViewInject.toast(getString(R.string.login_surepwd_cannot));
                        } else {
                            // The comparison is exact and case-sensitive, so "Abcdefgh" and
                            // "abcdefgh" do not match.
                            if (!newpassword.equals(surepwd)) {
                                ViewInject.toast(getString(R.string.login_not_agree));
                            } else {
                                // Sends the confirmation text, which equals the new password at
                                // this point, with the stored TYPE_FORGETPWD value, which defaults
                                // to "0" when unset.
                                ApiClient.resetPassword(PrefsUtils.getString(
                                        "TYPE_FORGETPWD", "0"), surepwd, new ApiCallback() {
                                    @Override
                                    public void b(String arg0) {
                                        super.b(arg0);
                                        try {
                                            JSONObject result = JsonUtils
                                                    .parseJsonObject(arg0);
                                            boolean flag = result
                                                    .getBoolean("flag");
                                            // Only a false flag shows the server's msg here; a
                                            // true flag is left to onResult. A reply with no flag
                                            // throws JSONException, which is only printed.
                                            if (flag != true) {
                                                ViewInject.toast(JsonUtils
                                                        .parseJsonObject(arg0)
                                                        .getString("msg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onError(int errorNo,String strMsg){
                                        super.onError(errorNo, strMsg);
                                    }
                                    @Override
                                    public void onComplete() {
                                        super.onComplete();
                                    }

                                    @Override
                                    public void onResult(String arg0){
                                        super.onResult(arg0);
                                        try {
                                            // A false flag returns early, so the screen stays open
                                            // for another try. A true flag falls through to the
                                            // success toast and finish.
                                            if (!JsonUtils.parseJsonObject(arg0)
                                                    .getBoolean("flag")) {
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        ViewInject.toast(getString(R.string.login_surePwd_pwdChangeOk));
                                        ReSetPassword.this.finish();
                                    }

                                });
                            }
                        }
                    }
                }

            }
        });
    }

}
