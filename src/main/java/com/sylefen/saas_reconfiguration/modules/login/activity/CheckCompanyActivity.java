/*
 * Lets the user enter an organisation code, then loads that organisation's launch configuration
 * and moves on to either the guide pages or the login screen. submitOrgCode is reached from both
 * the next button and the keyboard's done action. It sends the code through ApiRequests, clears
 * the theme cache on success, and hands the response to LaunchConfigLoader, whose callback picks
 * the next screen. The activity registers on the default EventBus in initListeners, unregisters in
 * onDestroy, and finishes itself when a LoginUtils event arrives. The static isRunning flag
 * follows that same lifetime.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EditorActionUtils;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.shortcut.LaunchConfigLoader;
import com.sylefen.saas_reconfiguration.config.shortcut.PackageChecks;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.login.utils.LoginUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class CheckCompanyActivity extends BaseActivity {

    private String orgCode;
    /**
     * Public and static so other code can tell whether this screen is alive; it is true from
     * initListeners until onDestroy.
     */
    public static boolean isRunning = false;
    @BindView(id = R.id.mTvTitle)
    private TextView titleText;
    @BindView(id = R.id.mEdtOrgCode)
    private EditText orgCodeEdit;
    @BindView(id = R.id.mTvNext)
    private ColorTextView nextButton;
    @BindView(id = R.id.mTvExperience)
    private ColorTextView experienceButton;

    @Override
    public final void initLayout() {
        setContentView(R.layout.check_company_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        isRunning = true;
        EventBus.getDefault().register(this);
        // The experience button starts hidden and is shown only when PackageChecks reports that
        // this is not a custom edition.
        if (!PackageChecks.isCustomEditionApp(this)) {
            experienceButton.setVisibility(View.VISIBLE);
        }
        CommonUtil.bindClearButton(orgCodeEdit, findViewById(R.id.mIvClearInput));
        EditorActionUtils.setOnDoneAction(orgCodeEdit, new EditorActionUtils.EditorActionCallback() {
            @Override
            public void onAction() {
                submitOrgCode();
            }
        });
        nextButton.setOnClickListener(this);
        experienceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvNext:
                submitOrgCode();
                break;
            // 跳转到体验页面
            case R.id.mTvExperience:
                startActivity(new Intent(context, ExperienceActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colours are reapplied on every resume because a successful submit clears the theme
        // cache, so the theme may differ when the user comes back.
        ThemeUtils.applyBackground(titleText);
        nextButton.setBackgroundColorAll(ThemeUtils.getPrimaryColor());
        experienceButton.setBorderColorAll(ThemeUtils.getPrimaryColor());
        experienceButton.setTextColorAll(ThemeUtils.getPrimaryColor());
        // The field is refilled from CompanyPrefs on each resume, so text that was typed but not
        // submitted is replaced when the user returns.
        orgCode = CompanyPrefs.getString("", "");
        orgCodeEdit.setText(orgCode);
        CommonUtil.moveCursorToEnd(orgCodeEdit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        EventBus.getDefault().unregister(this);
    }

    public final void submitOrgCode() {
        orgCode = orgCodeEdit.getText().toString();
        // Empty input shows a toast and sends no request. The text is not trimmed, so a code made
        // only of spaces is still sent.
        if (TextUtils.isEmpty(orgCode)) {
            MessageUtil.showToast("");
        } else {
            showLoading();
            ApiRequests.requestWithOptionalUser(orgCode, false, new ApiCallback() {
                @Override
                public void onSuccess(String s, int actionId, String successMsg) {
                    ThemeUtils.clearCache();
                    LaunchConfigLoader.load(s, true, new LaunchConfigLoader.LaunchCallback() {
                        @Override
                        public void onIntroReady(List<String> list) {
                            dismissLoading();
                            // The intro pages go to GuidePageActivity as a Serializable extra, and
                            // the cast throws ClassCastException if the list implementation is not
                            // Serializable. This branch posts a login event. The other branch only
                            // starts LoginActivity and leaves this screen open.
                            if (!CommonUtil.isCollectionEmpty(list)) {
                                Intent intent = new Intent(context, GuidePageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", (Serializable) list);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                EventBusUtils.postLoginEvent();
                            } else {
                                startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, String strMsg) {
                    // Loading is dismissed on failure as well, so the user can retry.
                    MessageUtil.showToast(strMsg);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread for events of
     * the parameter's type, so posting a LoginUtils event on the default bus closes this screen.
     */
    public void onEventMainThread(LoginUtils loginUtils) {
        this.finish();
    }
}
