/*
 * Stand-in for the QQ open SDK (sharing through the QQ app, not served here), written from its caller ShareDialog: the QQ client for an app id. No QQ app is reachable here: a share is answered, on the main thread,
 * with an error saying so. An empty app id gives no client (null), as the SDK does.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        if (appId == null || appId.length() == 0 || context == null) {
            return null;
        }
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    /**
     * This stub never reads the activity or the params bundle, and no QQ activity is started. In
     * the SDK, both are used to launch QQ's share screen.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
                }
            }
        });
    }
}
