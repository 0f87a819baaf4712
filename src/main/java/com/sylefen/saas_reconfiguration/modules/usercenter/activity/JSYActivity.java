/*
 * Opens a given URL in a ContentWebView. start puts the URL into the "url" extra and launches the
 * activity. initListeners reads that extra, adds the web view to the container, sets cookies for
 * the URL, exposes JsBridge as "SchoObj" and loads it.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.JsBridge;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.ContentWebView;

public class JSYActivity extends BaseActivity {
    @BindView(id = R.id.webview_container)
    private LinearLayout container;
    private ContentWebView webContainer;

    /**
     * Launch helper; the url extra it sets is the only source of the page address.
     */
    public static void start(Context ctx, String url) {
        Intent it = new Intent(ctx, JSYActivity.class);
        it.putExtra("url", url);
        ctx.startActivity(it);
    }

    @Override
    public void initLayout() {
        // Reuses the help layout for its webview_container.
        setContentView(R.layout.act_help);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // No fallback URL is applied here, unlike HelpActivity, so callers must pass one through
        // start or the same extra.
        String url = getIntent().getStringExtra("url");

        webContainer = new ContentWebView(this);
        container.addView(webContainer.getLayout());

        webContainer.setCookies(url);
        webContainer.addJavascriptInterface(new JsBridge(this), "SchoObj");

        webContainer.loadUrl(url);
    }
}
