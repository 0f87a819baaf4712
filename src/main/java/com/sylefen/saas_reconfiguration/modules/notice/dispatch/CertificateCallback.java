/*
 * Handles the reply to an award-info request for a class certificate notice. On success it closes
 * the loading dialog, parses the response into a UserCertificateVo and opens ShowImgActivity with
 * that object's thumbnail URL. On error it closes the dialog and shows the server message as a
 * toast.
 */
package com.sylefen.saas_reconfiguration.modules.notice.dispatch;

import android.content.Context;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserCertificateVo;

final class CertificateCallback extends ApiCallback2 {
    final Context context;

    CertificateCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String response, int code, String msg) {
        MessageUtil.dismissDialog();
        UserCertificateVo UserCertificateVo = JsonUtils.fromJsonSafe(response, UserCertificateVo.class);
        ShowImgActivity.start(context, UserCertificateVo.getThumbUrl());
    }

    @Override
    public void onError(int code, String msg) {
        MessageUtil.dismissDialog();
        MessageUtil.showToast(msg);
    }
}
