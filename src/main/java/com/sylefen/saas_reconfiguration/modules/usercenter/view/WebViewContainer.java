/*
 * Adds nothing to ContentWebView but its name; since its only constructor takes no title bar, page
 * titles never reach a header through it.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.view;

import android.content.Context;

import com.sylefen.saas_reconfiguration.modules.usercenter.web.ContentWebView;

/**
 * The app's H5 web view under the name the service bar and the study-rank page use: a ContentWebView
 * (loading bar, session cookies, getLayout() to add to a container).
 */
public class WebViewContainer extends ContentWebView {

    public WebViewContainer(Context context) {
        super(context);
    }
}
