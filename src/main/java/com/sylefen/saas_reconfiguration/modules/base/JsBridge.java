/*
 * Exposes three methods to JavaScript in a WebView; only methods marked @JavascriptInterface are
 * reachable from the page. Calls arrive on the WebView's own background thread, so the two that
 * touch the UI hop to the activity's main thread, while getUserId answers directly.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

/**
 * What the app's H5 pages may call on the page's host activity (added as "SchoObj"): close the page,
 * show a short message, and read the signed-in user's id.
 */
public class JsBridge {

    private final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /** Closes the page's activity. */
    @JavascriptInterface
    public void closePage() {
        // finish() must run on the main thread; the page's call returns at once and the activity
        // closes afterwards.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /** Shows a short message. */
    @JavascriptInterface
    public void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageUtil.showToast(msg);
            }
        });
    }

    /** The signed-in user's id. */
    @JavascriptInterface
    public String getUserId() {
        return UserPrefs.getUserId();
    }
}
