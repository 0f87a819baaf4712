/*
 * Shows a fixed terms page from its layout, whose header carries the terms title and a back button
 * that closes it.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

/**
 * 信息存储空间服务条款
 */
public class LiveTermsActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark headerView;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_live_terms);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // Only the left click is overridden, so the header's other actions keep TitleBarCallback's
        // own behaviour.
        headerView.initTitle("信息存储空间服务条款", new TitleBar.TitleBarCallback() {
            @Override
            public final void onLeftClick() {
                finish();
            }
        });
    }
}
