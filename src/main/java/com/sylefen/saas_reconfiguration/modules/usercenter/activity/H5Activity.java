/*
 * Shows a web page in a ContentWebView placed inside webviewContainer. initData reads the "url"
 * extra and replaces it with H5UrlUtils.buildSignedUrl's result. initListeners then sets cookies
 * for and loads that url, so initData must run first. When the "flag" extra is "fromactivity",
 * initData also records a view through ActivityLauncher using three further extras. onDestroy
 * detaches and tears down the web view.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.activitys.launcher.ActivityLauncher;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.course.util.H5UrlUtils;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.ContentWebView;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

public class H5Activity extends BaseActivity {
	@BindView(id = R.id.normal_head)
	V4_HeaderViewDark header;
	@BindView(id = R.id.webview_container)
	LinearLayout webviewContainer;

	private String url, flag;
	private String enterObjType, enterObjId, activityId;

	ContentWebView webView;

	@Override
	public void initLayout() {
		setContentView(R.layout.act_h5);
	}

	@Override
	public void initData() {
		flag = this.getIntent().getStringExtra("flag");
		// Only launches marked "fromactivity" carry the entry object and activity ids needed for
		// recording the view.
		if (flag != null && "fromactivity".equals(flag)) {
			enterObjType = this.getIntent().getStringExtra("enterObjType");
			enterObjId = this.getIntent().getStringExtra("enterObjId");
			activityId = this.getIntent().getStringExtra("activityId");
			ActivityLauncher.recordActivityView(enterObjType, enterObjId, activityId, "");
		}

		url = this.getIntent().getStringExtra("url");
		// From here on, url holds the signed form, which both setCookies and loadUrl use.
		url = H5UrlUtils.buildSignedUrl(url);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		header.setTitleAndCallback("", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});

		// Built in code rather than bound from the layout, with the header passed in.
		webView = new ContentWebView(context, header);
		webviewContainer.addView(webView.getLayout());
		// 每次加载之前设置cookie。
		webView.setCookies(url);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The layout is taken out of the container before the web view is torn down.
		webviewContainer.removeView(webView.getLayout());
		webView.removeAllViews();
		// destory()方法一定要在removeAllViews()方法之后使用。
		webView.destroy();
	}
}
