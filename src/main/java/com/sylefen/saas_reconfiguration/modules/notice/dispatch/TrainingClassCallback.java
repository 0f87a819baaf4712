/*
 * Routes a class notice once a training class's student data arrives; NoticeRouter uses it for
 * notices whose isDefine flag is 1. It parses a TrainingClassVo and chooses by notice type and
 * join status. Marked notices open the exam result for resultId when the status is 2. Other types
 * open the class detail page when the status is 2, and the class introduction page otherwise.
 * Errors dismiss the dialog and toast the message.
 */
package com.sylefen.saas_reconfiguration.modules.notice.dispatch;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.TrainingClassVo;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamResultActivity;

/**
 * 培训班班级数据回调
 */

final class TrainingClassCallback extends ApiCallback2 {
    final String type;
    final Context context;
    final long resultId;
    /**
     * The class id is kept as the same string sent in the request and is passed on as the
     * "classid" extra.
     */
    final String classId;

    TrainingClassCallback(String type, Context context, long resultId, String classId) {
        this.type = type;
        this.context = context;
        this.resultId = resultId;
        this.classId = classId;
    }

    @Override
    public void onSuccess(String response, int code, String msg) {
        MessageUtil.dismissDialog();
        final TrainingClassVo classVo = JsonUtils.fromJson2(response, TrainingClassVo.class);
        if (type.equals("CLASS_MARKED_NOTICE")) {
            if (classVo.getJoinStatus() != 2) {
                MessageUtil.showToast("未加入班级");
            } else {
                // Only the result id and fromWhere 8 are passed here; unlike ClassDefineCallback,
                // no classId extra is added.
                Intent intent = new Intent(context, ExamResultActivity.class);
                intent.putExtra("id", resultId);
                intent.putExtra("fromWhere", 8);
                context.startActivity(intent);
            }
        } else {
            // Any status other than 2, for example 1, goes to the introduction page; both pages
            // receive the same classid string.
            if (classVo.getJoinStatus() != 2) {
                Intent intent = new Intent(context, ClassIntroductionActivity.class);
                intent.putExtra("classid", classId);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, ClassDetailActivity.class);
                intent.putExtra("classid", classId);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        MessageUtil.dismissDialog();
        MessageUtil.showToast(msg);
    }
}
