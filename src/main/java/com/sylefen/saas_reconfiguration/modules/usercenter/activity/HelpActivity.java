/*
 * Shows a help page in a ContentWebView. initData takes the URL from the "helpUrl" extra and falls
 * back to ApiEndpoints.getHelpPageUrl when it is null or empty. initListeners reads helpUrl, so it
 * depends on initData having run first. It adds the web view to the container, sets cookies for
 * the URL, exposes JsBridge as "SchoObj" and then loads the page.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.JsBridge;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.ContentWebView;

public class HelpActivity extends BaseActivity {
    @BindView(id = R.id.webview_container)
    private LinearLayout container;

    private ContentWebView webContainer;
    private String helpUrl;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_help);
    }

    @Override
    public void initData() {
        super.initData();

        helpUrl = getIntent().getStringExtra("helpUrl");
        if (TextUtils.isEmpty(helpUrl)) {
            helpUrl = ApiEndpoints.getHelpPageUrl();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        webContainer = new ContentWebView(this);
        container.addView(webContainer.getLayout());

        // Cookies and the script bridge are set before loadUrl, so the first request and the
        // page's scripts already have them.
        webContainer.setCookies(helpUrl);
        webContainer.addJavascriptInterface(new JsBridge(this), "SchoObj");

        webContainer.loadUrl(helpUrl);
    }
}
