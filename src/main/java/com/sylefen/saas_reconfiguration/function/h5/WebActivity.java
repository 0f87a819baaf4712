/*
 * Opens a page described by WebParams either in the phone's browser or in this activity, which
 * fills its screen with a WebView. open() decides the route. For the in-app route the params
 * travel as a serializable extra that initViews reads back; it sets the title from them and loads
 * the url with JavaScript on. Back first steps through the page history.
 */
package com.sylefen.saas_reconfiguration.function.h5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

/**
 * Shows a web page inside the app, or hands it to the phone's browser when its params say external.
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    public static void open(Context context, WebParams params) {
        // A missing params object or empty url does nothing and shows no message.
        if (params == null || TextUtils.isEmpty(params.getUrl())) {
            return;
        }
        if (params.isExternal()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getUrl()));
            // Always a new task here, so the call works from any context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no app can view the url, the url itself is shown in a toast.
                MessageUtil.showToast(context, params.getUrl());
            }
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webParams", params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, WebParams params) {
        open(context, params);
    }

    @Override
    public void initLayout() {
        webView = new WebView(this);
        setContentView(webView);
    }

    @Override
    public void initViews() {
        // Expects initLayout to have run already, since webView is created there; a launch without
        // params just closes.
        WebParams params = (WebParams) getIntent().getSerializableExtra("webParams");
        if (params == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(params.getTitle())) {
            setTitle(params.getTitle());
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(params.getUrl());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
