/*
 * Shows the library screen under a dark header bar. The title comes from the launching intent's
 * "title" extra, and the header's left button closes the activity.
 */
package com.sylefen.saas_reconfiguration.modules.library.activity;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.TitleBar;

public class LibraryActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)private V4_HeaderViewDark headerView;
    @Override
    public final void initLayout() {
        setContentView(R.layout.library_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // A missing or empty extra falls back to a fixed default title, so callers may leave it
        // out.
        String title = getIntent().getStringExtra("title");

        headerView.setTitleAndCallback(TextUtils.isEmpty(title) ? "图书馆" : title, new TitleBar.TitleBarCallback() {
            @Override
            public final void onLeftClick() {
                finish();
            }
        });
    }
}
