/*
 * Handles the reply to a subject lookup for a class question notice. It dismisses the loading
 * dialog, parses a DiscussSubjectMiniVo and starts ClassQaActivity with it under the "Qaclass"
 * extra. Errors dismiss the dialog and toast the message.
 */
package com.sylefen.saas_reconfiguration.modules.notice.dispatch;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;

import java.io.Serializable;

final class QaCallback extends ApiCallback2 {
    final Context context;

    QaCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String response, int code, String msg) {
        MessageUtil.dismissDialog();
        Intent intent = new Intent(context, ClassQaActivity.class);
        DiscussSubjectMiniVo discussSubjectMiniVo = JsonUtils.fromJsonSafe(response, DiscussSubjectMiniVo.class);
        // The cast selects the Serializable overload of putExtra, so the parsed object goes into
        // the intent as a serialized extra that ClassQaActivity can read back.
        intent.putExtra("Qaclass", (Serializable) discussSubjectMiniVo);
        context.startActivity(intent);
    }

    @Override
    public void onError(int code, String msg) {
        MessageUtil.dismissDialog();
        MessageUtil.showToast(msg);
    }
}
