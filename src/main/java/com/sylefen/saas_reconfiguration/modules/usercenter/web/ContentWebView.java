/*
 * A WebView that builds its own parent: the constructor puts a 3 dp horizontal progress bar and
 * then this view into a vertical LinearLayout, and getLayout() returns that layout for the screen
 * to attach. setup() sets the web settings and a WebViewClient, then installs a chrome client
 * through the overridden setWebChromeClient. That override wraps every client in
 * ChromeClientWrapper, so progress and title handling survive a screen setting its own client.
 * Call setCookies with the page address before loading it, so the session cookies are in place for
 * the first request.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.view.TitleBar;

/**
 * A WebView for the app's H5 pages: JavaScript and DOM storage on, a thin loading bar above the page
 * (getLayout() gives the two together, to be added to a screen's container), the user's session as
 * cookies (setCookies before loadUrl), and, when a title bar is given, the page's title shown in it.
 */
public class ContentWebView extends WebView {

    /**
     * This view is already a child of this layout, so add getLayout() to a screen, never the
     * WebView itself, since a view with a parent cannot be added again.
     */
    private final LinearLayout layout;
    private final ProgressBar progressBar;
    /**
     * The title bar may be null, and then page titles are simply ignored.
     */
    private final TitleBar header;

    public ContentWebView(Context context) {
        this(context, null);
    }

    public ContentWebView(Context context, TitleBar header) {
        super(context);
        this.header = header;
        // The layout and the bar must exist before setup runs, because the wrapper that setup
        // installs uses progressBar.
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar is 3 dp tall, for example 3 × 3.0 = 9 px; the cast drops any fraction.
        layout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));
        layout.addView(this, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setup();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setup() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, an HTTPS page cannot load HTTP resources; older versions keep the
            // platform default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load rather than going on with it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages of the app stay in this view.
                return false;
            }
        });
        // A plain client is installed here so the override wraps it and the loading bar works even
        // when a screen never sets a client.
        setWebChromeClient(new WebChromeClient());
    }

    /** The view to put on the screen: the loading bar above this WebView. */
    public View getLayout() {
        return layout;
    }

    /**
     * Shows the loading progress, and the page's title in the title bar, whatever chrome client a
     * screen sets.
     */
    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        // Each call builds a new wrapper, so a later call replaces the earlier client, and a null
        // client becomes a plain WebChromeClient.
        super.setWebChromeClient(new ChromeClientWrapper(client));
    }

    /** The user's session as cookies for the page's address (each value its own name=value). */
    public void setCookies(String url) {
        // A null or empty address sets no cookies.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // CookieSyncManager.getInstance fails unless createInstance ran first, which is why this
        // call comes before sync.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setCookie takes one name=value pair per call, which is why each value is set separately
        // for the same address.
        cookieManager.setCookie(url, "userId=" + UserPrefs.getUserId());
        cookieManager.setCookie(url, "orgId=" + AppConfig.getOrgId());
        cookieManager.setCookie(url, "authToken=" + UserPrefs.getAuthToken());
        cookieManager.setCookie(url, "accessToken=" + UserPrefs.getAccessToken());
        cookieManager.setCookie(url, "orgCode=" + AppConfig.getOrgCode());
        cookieManager.setCookie(url, "lang=" + CommonUtil.getLanguage());
        // Flushes the cookies so a load started right after this call sees them.
        CookieSyncManager.getInstance().sync();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, third-party cookies are off by default, so this view allows them
            // explicitly.
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }
    }

    private void onProgress(int newProgress) {
        progressBar.setProgress(newProgress);
        // At 100 the bar is hidden, and it shows again when a new load reports less; for example
        // 60 is visible and 100 is gone.
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    private void onTitle(String title) {
        // Titles that start with "http" are skipped, such as a bare address reported for a page
        // that has no title.
        if (header != null && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
            header.setTitle(title);
        }
    }

    /** Hands each event to the screen's client after updating the loading bar and the title. */
    private class ChromeClientWrapper extends WebChromeClient {
        private final WebChromeClient client;

        ChromeClientWrapper(WebChromeClient client) {
            // With a plain client in place of null, the forwarding methods never need a null
            // check.
            this.client = client == null ? new WebChromeClient() : client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar and title are updated first, then the screen's client sees the same event.
            onProgress(newProgress);
            client.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            onTitle(title);
            client.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, android.webkit.ValueCallback<android.net.Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // File choosing is left entirely to the screen's client; a plain WebChromeClient
            // returns false, and no chooser opens.
            return client.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
