/*
 * Handles the reply to a subject lookup started by tapping a row in MyCommentFragment2. On success
 * it closes the dialog, parses the response into a DiscussSubjectMiniVo and opens ClassQaActivity
 * with it under the "Qaclass" extra. On failure it closes the dialog and shows the server message
 * as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;

import java.io.Serializable;

import org.json.JSONObject;

final class CommentJumpCallback extends ApiCallback {

    final MyCommentFragment2 fragment;

    CommentJumpCallback(MyCommentFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        MessageUtil.dismissDialog();
        final Intent intent = new Intent(fragment.context, ClassQaActivity.class);
        // The cast requires DiscussSubjectMiniVo to be Serializable; otherwise this line throws
        // ClassCastException before the activity starts.
        intent.putExtra("Qaclass", (Serializable) JsonUtils.fromJson2(response.toString(),
                DiscussSubjectMiniVo.class));
        fragment.startActivity(intent);
    }

    @Override
    public void onFailure(int resultCode, String resultMsg) {
        super.onFailure(resultCode, resultMsg);
        MessageUtil.dismissDialog();
        MessageUtil.showToast(resultMsg);
    }
}
