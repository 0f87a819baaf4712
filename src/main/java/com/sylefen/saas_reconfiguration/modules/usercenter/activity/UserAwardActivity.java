/*
 * Opens the coin page in an embedded web view and passes organisation and user details, read from
 * preferences, as URL parameters. initData reads the coin name, and initListeners builds the URL,
 * attaches the web view and loads the page. onKeyDown and onDestroy both use the web view created
 * there.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.JsBridge;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.ContentWebView;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

/**
 * 个人中心-点币的h5界面
 */
public class UserAwardActivity extends BaseActivity {

	@BindView(id = R.id.normal_head) private V4_HeaderViewDark header;
	@BindView(id = R.id.webview_container) LinearLayout webContainer;
	ContentWebView webView;
	/**
	 * Replaced in initData by the stored value, with the current value as the default; until then
	 * it keeps this initial value.
	 */
	private String coinName ="";
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_h5);
	}

	@Override
	public final void initData() {
		super.initData();
		coinName = CompanyPrefs.getString2("", coinName);
	}
	
	@Override
	public final void initListeners() {
		super.initListeners();
		header.setVisibility(View.GONE);
		  
		String param1 = String.format("orgCode=%s", CompanyPrefs.getString2("", ""));
		String param2 = String.format("orgId=%s", CompanyPrefs.getString2("", ""));
		String param3 = String.format("userId=%s", UserPrefs.getString4("", ""));
		String param4 = String.format("accessToken=%s",UserPrefs.getString4("", ""));
		String param5 = String.format("coinName=%s",coinName);
		
		String url = ApiEndpoints.memberCurrencyPageUrl() + "" + param1 + "" + param2 + "" + param3 + "" + param4+ "" + param5 ;
		// The icon URL parameter is only appended when that preference is non-empty, and it
		// carries its own leading ampersand.
		if (!CommonUtil.isNullOrEmptyString(CompanyPrefs.getString2("", ""))) {
			String param6 = String.format("&coinIconUrl=%s",CompanyPrefs.getString2("", ""));
			url = url + param6;
		}
	    webView =new ContentWebView(context);
	    webContainer.addView(webView.getLayout());
		// Cookies are set for the same URL before it is loaded, and a JsBridge is exposed to the
		// page under the name SchoObj.
		webView.setCookies(url);
		webView.addJavascriptInterface(new JsBridge(this), "SchoObj");
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the web history first; only when there is no history left does the activity
		// handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is detached from its container and cleared of child views before destroy is
		// called.
		webContainer.removeView(webView.getLayout());
		webView.removeAllViews();
		webView.destroy();  
	}
}
