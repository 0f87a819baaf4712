/*
 * Turns a circle lookup response into navigation. On success it dismisses the loading dialog,
 * parses a MyCircleVo and, when parsing yields an object, starts CircleCircleInfoActivity with it
 * under the "circle" extra. On error it dismisses the dialog and toasts the message.
 */
package com.sylefen.saas_reconfiguration.modules.notice.dispatch;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleCircleInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

public final class CircleInfoCallback extends ApiCallback2 {
    final Context context;

    public CircleInfoCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String response, int code, String msg) {
        MessageUtil.dismissDialog();
        MyCircleVo circleVo = JsonUtils.fromJson2(response, MyCircleVo.class);
        // A null parse result leaves the user on the current screen with no message, because the
        // dialog is already closed.
        if (circleVo != null) {
            context.startActivity(new Intent(context, CircleCircleInfoActivity.class).putExtra("circle", circleVo));
        }
    }

    @Override
    public void onError(int code, String msg) {
        MessageUtil.dismissDialog();
        MessageUtil.showToast(msg);
    }
}
