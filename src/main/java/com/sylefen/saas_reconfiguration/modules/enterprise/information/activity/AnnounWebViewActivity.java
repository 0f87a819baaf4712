/*
 * Opens a news item or announcement in a WebView. initData sets up the header, enables JavaScript
 * and DOM storage, and picks the page from the intent. For "type" 1 it builds a news URL from the
 * "newId" extra and sends an X-Access-Token header. For any other type it loads the "content"
 * extra as the URL itself. The private WebViewClient keeps followed links inside this view and
 * cancels loads that hit a certificate error.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.information.activity;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.HashMap;
import java.util.Map;

public class AnnounWebViewActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;

    @BindView(id = R.id.announ_webview)
    private WebView mWebView;

    @Override
    public final void initLayout() {
        this.setContentView(R.layout.act_ann_webview);
    }

    @Override
    public void initData() {
        super.initData();
        int objType = getIntent().getIntExtra("objType", 0);
        headerView.setTitleAndCallback(objType == 1 ? "" : "", new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                AnnounWebViewActivity.this.finish();
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop on, hence the version check. With
            // NEVER_ALLOW, a secure page will not load insecure subresources.
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // InformationListFragment starts this screen only for notices whose type is not 2, so
        // "type" is never 2 here. Type 1 takes the built-URL path, and every other value is
        // treated as a ready URL in "content".
        if (getIntent().getIntExtra("type", 0) == 1) {
            // The id arrives as a long extra and defaults to 0 when absent.
            long newsId = getIntent().getLongExtra("newId", 0);
            // The query string carries newsId, then userId and companyId values read from
            // UserPrefs and CompanyPrefs.
            String url = ApiEndpoints.newsShowUrl() + "?newsId=" + newsId + "&userId=" + UserPrefs.getString("", "")
                    + "&companyId=" + CompanyPrefs.getString("", "");

            // Only this branch sends extra headers. The plain-URL branch below calls loadUrl
            // without them.
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Access-Token", UserPrefs.getString("", ""));
            mWebView.loadUrl(url, headers);
        } else {
            String url = getIntent().getStringExtra("content");
            mWebView.loadUrl(url);
        }
        mWebView.setWebViewClient(new AnnounWebViewClient());
        mWebView.getSettings().setDomStorageEnabled(true);

    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    /**
     * The client handles in-view navigation and certificate errors for the page loaded in
     * initData.
     */
    private final class AnnounWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true means the WebView handles the
            // link itself. No other app is asked to open it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() abandons the load instead of continuing past the certificate error.
            handler.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.reload();
    }
}
