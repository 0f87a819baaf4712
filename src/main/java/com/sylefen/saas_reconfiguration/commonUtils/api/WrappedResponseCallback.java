/*
 * Sits between the HTTP layer and a caller's ResponseCallback. Start, progress, header, finish and
 * failure events are forwarded to the caller's callback, but two failure codes are handled here
 * first.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

import android.util.Log;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.login.bean.AuthErrorBean;

import java.util.Map;

/**
 * Hands every event on to the given callback, except that a 401 answer signs the user out (with the
 * server's message) and an expired certificate (-999) also shows its notice, as postParams does.
 */
final class WrappedResponseCallback extends ResponseCallback {
    private final ResponseCallback callback;

    WrappedResponseCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onProgress(long totalSize, long currentSize) {
        callback.onProgress(totalSize, currentSize);
    }

    @Override
    public void onHeaders(Map<String, String> headers, byte[] data) {
        callback.onHeaders(headers, data);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // A 401 stops here: the wrapped callback's onFailure never runs for it, so callers cannot
        // react to it themselves.
        if (errorNo == 401) {
            AuthErrorBean errorBean = JsonUtils.fromJson2(strMsg, AuthErrorBean.class);
            // If the body parses as an AuthErrorBean, its msg is shown; otherwise the raw body
            // text is shown.
            ApiRequests.showOfflineTips(errorBean == null ? strMsg : errorBean.getMsg());
            return;
        }
        // For -999 the toast is shown, and the code then still falls through to the wrapped
        // callback's onFailure.
        if (errorNo == -999) {
            Log.d("https", errorNo + "::" + strMsg);
            MessageUtil.showToast("安全证书已过期，建议更新程序");
        }
        callback.onFailure(errorNo, strMsg);
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }
}
