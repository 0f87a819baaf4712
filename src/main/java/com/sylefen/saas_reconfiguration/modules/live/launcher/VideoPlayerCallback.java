/*
 * Completes the recording playback started by LiveLauncher. On success it starts
 * VideoPlayerActivity with the whole item, on failure it toasts the server message, and onFinish
 * dismisses the loading dialog the launcher showed.
 */
package com.sylefen.saas_reconfiguration.modules.live.launcher;

import android.content.Context;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.activity.VideoPlayerActivity;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;

final class VideoPlayerCallback extends ApiCallback {
    final LiveSimpleVo vo;
    final Context context;

    VideoPlayerCallback(Context context, LiveSimpleVo vo) {
        this.context = context;
        this.vo = vo;
    }

    @Override
    public void onSuccess(String data) {
        // The response data is ignored; the launch uses only the item passed in at construction.
        super.onSuccess(data);
        VideoPlayerActivity.start(context, vo);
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
