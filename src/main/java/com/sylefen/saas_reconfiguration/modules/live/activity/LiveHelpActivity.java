/*
 * Static screen showing the live-application steps from its layout; its only behavior is a header
 * titled for the application process whose left button closes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

/**
 * 直播申请步骤
 */
public class LiveHelpActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark headerView;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_live_help);
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // Only onLeftClick is overridden; the other title bar actions keep the TitleBarCallback
        // defaults.
        headerView.setTitleAndCallback("直播申请流程", new TitleBar.TitleBarCallback() {
            public void onLeftClick() {
                finish();
            }
        });
    }

}
