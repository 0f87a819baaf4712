/*
 * Handles the reply to a live-session request. After dismissing the loading dialog, it parses the
 * response into a LiveSimpleVo and hands that object, with the context, to LiveLauncher.launch. An
 * error dismisses the dialog and shows the message as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.notice.dispatch;

import android.content.Context;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.launcher.LiveLauncher;

public final class LiveCallback extends ApiCallback2 {
    final Context context;

    public LiveCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String response, int code, String msg) {
        MessageUtil.dismissDialog();
        final LiveSimpleVo liveSimpleVo = JsonUtils.fromJsonSafe(response, LiveSimpleVo.class);
        LiveLauncher.launch(context, liveSimpleVo);
    }

    @Override
    public void onError(int code, String msg) {
        MessageUtil.dismissDialog();
        MessageUtil.showToast(msg);
    }
}
