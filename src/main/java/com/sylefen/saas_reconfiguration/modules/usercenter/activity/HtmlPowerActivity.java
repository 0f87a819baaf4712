/*
 * Shows the feature-introduction page by loading ApiEndpoints.mobileIndexUrl into the About
 * layout's WebView. The header's back button closes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.webkit.WebView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

public class HtmlPowerActivity extends BaseActivity {

	@BindView(id = R.id.mV4_HeaderView_Dark)
	private V4_HeaderViewDark headerView;
	@BindView(id = R.id.wb_us)
	private WebView webView;

	@Override
	public void initLayout() {
		// Reuses the act_about layout, which supplies the header and wb_us WebView ids bound
		// above.
		setContentView(R.layout.act_about);
	}

	@Override
	public void initListeners() {
		super.initListeners();

		headerView.setTitleAndCallback("功能介绍", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		// The URL loads with the WebView's default settings, since none are changed here.
		webView.loadUrl( ApiEndpoints.mobileIndexUrl());
	}
}
