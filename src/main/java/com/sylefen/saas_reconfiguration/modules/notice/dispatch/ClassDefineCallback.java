/*
 * Routes a class notice once a class's sign summary arrives; NoticeRouter uses it for notices
 * whose isDefine flag is 2. It parses a ClassDefineVo and picks a screen from the notice type and
 * the class's join state. For marked notices with join state 2, it opens the exam result for the
 * stored classId and resultId. Other types open either the class page or the class info page.
 * Errors dismiss the dialog and toast the message.
 */
package com.sylefen.saas_reconfiguration.modules.notice.dispatch;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassDefineVo;

final class ClassDefineCallback extends ApiCallback2 {
    final String type;
    final Context context;
    final long classId;
    final long resultId;

    ClassDefineCallback(String type, Context context, long classId, long resultId) {
        this.type = type;
        this.context = context;
        this.classId = classId;
        this.resultId = resultId;
    }

    @Override
    public void onSuccess(String response, int code, String msg) {
        MessageUtil.dismissDialog();
        ClassDefineVo defineVo = JsonUtils.fromJson2(response, ClassDefineVo.class);
        // An empty parse result gives a toast saying the class info came back empty, and nothing
        // is opened.
        if (defineVo == null) {
            MessageUtil.showToast("获取班级信息为空");
            return;
        }
        if (type.equals("CLASS_MARKED_NOTICE")) {
            if (defineVo.getJoinState() != 2) {
                MessageUtil.showToast("未加入班级");
            } else {
                Intent intent = new Intent(context, ExamResultActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("id", resultId);
                intent.putExtra("fromWhere", 8);
                context.startActivity(intent);
            }
        } else {
            // Any join state other than 2, for example 0, opens ProjectClassInfoActivity with the
            // returned class id. A state of 2 opens ProjectClassActivity with that id and the
            // class name.
            if (defineVo.getJoinState() != 2) {
                ProjectClassInfoActivity.start(context, defineVo.getClassId());
            } else {
                ProjectClassActivity.start(context, defineVo.getClassId(), defineVo.getName());
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        MessageUtil.dismissDialog();
        MessageUtil.showToast(msg);
    }
}
