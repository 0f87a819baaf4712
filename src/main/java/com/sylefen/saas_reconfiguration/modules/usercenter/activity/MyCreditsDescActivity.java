/*
 * A read-only screen that shows the credits description text under a dark header whose back arrow
 * closes it. initListeners dereferences headerView and contentText, so the BindView fields must
 * already be bound to the layout set in initLayout when it runs.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

/**
 * 学分说明：the credits description that the company set (the same text the credits screen shows
 * in its description row), in full.
 */
public class MyCreditsDescActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mTvContent)
    private TextView contentText;

    /**
     * The screen is started with no extras, because its text comes from preferences and not from
     * the caller.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCreditsDescActivity.class));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.my_credits_desc_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The header's left button just finishes the screen.
        headerView.setTitleAndCallback(getString(R.string.my_credits_desc_title), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The text is read from ModulePrefs under the key V4M142 with an empty default, so if
        // nothing is stored the screen shows no content.
        contentText.setText(ModulePrefs.getValue("V4M142", ""));
    }
}
