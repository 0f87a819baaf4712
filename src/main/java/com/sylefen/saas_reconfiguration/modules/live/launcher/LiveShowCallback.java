/*
 * Completes the live-show launch started by LiveLauncher. On success it opens LiveShowActivity for
 * the item's live ID, on failure it toasts the server message, and onFinish dismisses the loading
 * dialog the launcher showed.
 */
package com.sylefen.saas_reconfiguration.modules.live.launcher;

import android.content.Context;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveShowActivity;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;

final class LiveShowCallback extends ApiCallback {
    final LiveSimpleVo vo;
    final Context context;

    LiveShowCallback(Context context, LiveSimpleVo vo) {
        this.context = context;
        this.vo = vo;
    }

    @Override
    public void onSuccess(String data) {
        // The response data is not used; only the fact that the request succeeded matters here.
        super.onSuccess(data);
        LiveShowActivity.launch(context, vo.getLiveId());
    }

    @Override
    public void onFailure(int errorCode, String message) {
        super.onFailure(errorCode, message);
        MessageUtil.showToast(message);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        MessageUtil.dismissDialog();
    }
}
