/*
 * Classifies notice type strings and opens the screen each notice points to. isClassNotice and
 * isTaskNotice report whether a type belongs to the class group or the task group, and
 * openClassNotice and openTaskNotice act on it. Most branches show a loading dialog and start an
 * ApiRequests call, leaving dismissal and navigation to a callback. The shown callbacks dismiss
 * the dialog on both success and error, and any new branch that shows the dialog needs a callback
 * that does the same.
 */
package com.sylefen.saas_reconfiguration.modules.notice.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskVo;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassQuestionInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassVoteInfoActivity;

public final class NoticeRouter {

    /**
     * Returns true only for a non-empty type equal to one of sixteen fixed class notice names;
     * null and empty strings return false.
     */
    public static boolean isClassNotice(String type) {
        return !TextUtils.isEmpty(type)
                && (type.equals("CLASS_CAN_APPLY_NOTICE")
                || type.equals("CLASS_JOIN_MEMBER_NOTICE")
                || type.equals("CLASS_AUTH_1_NOTICE")
                || type.equals("CLASS_MARKED_NOTICE")
                || type.equals("CLASS_RECEIVE_CERT_NOTICE")
                || type.equals("CLASS_SIGN_NOTICE")
                || type.equals("CLASS_PREPARE_NOTICE")
                || type.equals("CLASS_WORKER_NOTICE")
                || type.equals("CLASS_EXAM_NOTICE")
                || type.equals("CLASS_SURVEY_NOTICE")
                || type.equals("CLASS_QUESTION_NOTICE")
                || type.equals("CLASS_NEW_TP_NOTICE")
                || type.equals("CLASS_END_NOTICE")
                || type.equals("CLASS_DAY_STATE_NOTICE")
                || type.equals("CLASS_NEED_MARK_NOTICE")
                || type.equals("CLASS_NOTICE_NOTICE"));
    }

    /**
     * Needs a non-null type, since it calls type.equals directly. Certificate notices are checked
     * first and always fetch award info by resultId, whatever isDefine is. With isDefine 1, a
     * question notice triggers a subject lookup and any other notice a student lookup. With
     * isDefine 2, question and vote notices open their screens directly with no request, and
     * others fetch the sign summary. Any other isDefine value does nothing.
     */
    public static void openClassNotice(final Context context, final long classId, final long resultId, final int isDefine, final String type) {
        if (type.equals("CLASS_RECEIVE_CERT_NOTICE")) {
            MessageUtil.showDialog(context, "正在加载中...");
            ApiRequests.requestAwardInfo(resultId, new CertificateCallback(context));
        } else if (isDefine == 1) {
            if (type.equals("CLASS_QUESTION_NOTICE")) {
                MessageUtil.showDialog(context, "正在加载中...");
                ApiRequests.fetchSubjectById(resultId, new QaCallback(context));
            } else {
                // The student lookup takes the class id as a string, and TrainingClassCallback
                // gets the same string to put in its "classid" extra.
                final String classId2 = String.valueOf(classId);
                MessageUtil.showDialog(context, "正在加载中...");
                ApiRequests.fetchClassStudents(classId2, new TrainingClassCallback(type, context, resultId, classId2));
            }
        } else if (isDefine == 2) {
            if (type.equals("CLASS_QUESTION_NOTICE")) {
                ClassQuestionInfoActivity.openClassQuestion(context, classId, resultId);
            } else if (type.equals("CLASS_NEW_TP_NOTICE")) {
                ClassVoteInfoActivity.start(context, classId, resultId);
            } else {
                MessageUtil.showDialog(context, "正在加载中...");
                ApiRequests.loadSignSummary(classId, new ClassDefineCallback(type, context, classId, resultId));
            }
        }
    }

    /**
     * Same check as isClassNotice, over ten fixed task notice names.
     */
    public static boolean isTaskNotice(String type) {
        return !TextUtils.isEmpty(type) && (
                type.equals("TASK_NEWS_NOTICE")
                        || type.equals("TASK_PASS_STU_NOTICE")
                        || type.equals("TASK_PASSED_1_STU_NOTICE")
                        || type.equals("TASK_MARKED_NOTICE")
                        || type.equals("TASK_HAND_NOTICE")
                        || type.equals("TASK_PASS_ANCHOR_NOTICE")
                        || type.equals("TASK_PASSED_ANCHOR_NOTICE")
                        || type.equals("TASK_FINISH_0_ANCHOR_NOTICE")
                        || type.equals("TASK_FINISH_1_ANCHOR_NOTICE")
                        || type.equals("TASK_TO_MARK_NOTICE")
        );
    }

    /**
     * Fetches the task by id, then picks a screen from its execute state. type must be non-null
     * when the task reaches the final branch, because type.equals is called there.
     */
    public static void openTaskNotice(final Context context, final long taskId, final long resultId, final String type) {
        MessageUtil.showDialog(context, "正在加载中...");
        ApiRequests.fetchTaskDetail(String.valueOf(taskId), new ApiCallback2() {
            @Override
            public void onSuccess(String response, int code, String msg) {
                MessageUtil.dismissDialog();
                TaskVo taskVo = JsonUtils.fromJsonSafe(response, TaskVo.class);
                if (taskVo != null) {
                    // Execute state 1 opens the task info screen with the id as a string. State 3
                    // with doAfterExpire 0 only toasts that the task cannot continue after
                    // expiring. Every other combination, for example state 3 with doAfterExpire 1,
                    // falls through to the result or detail screen.
                    if (taskVo.getTaskExecuteState() == 1) {
                        TaskDetailInfoActivity.start(context, "" + taskVo.getTaskId(), true);
                    } else if (taskVo.getTaskExecuteState() == 3 && taskVo.getDoAfterExpire() == 0) {
                        MessageUtil.showToast("该任务过期后不可以继续进行");
                    } else {
                        // Marked task notices open the exam result with only resultId and
                        // fromWhere 8; unlike the class path, no classId extra is added.
                        if (type.equals("TASK_MARKED_NOTICE")) {
                            Intent intent = new Intent(context, ExamResultActivity.class);
                            intent.putExtra("id", resultId);
                            intent.putExtra("fromWhere", 8);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, TaskDetailActivity.class);
                            intent.putExtra("taskid", taskVo.getTaskId());
                            // tasktype is 0 when the task state is 1, and 1 for any other state;
                            // for example, state 2 gives 1.
                            intent.putExtra("tasktype", taskVo.getState() == 1 ? 0 : 1);
                            intent.putExtra("taskName", taskVo.getTitle());
                            intent.putExtra("expiredTime", taskVo.getEndTime());
                            context.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                MessageUtil.dismissDialog();
                MessageUtil.showToast(msg);
            }
        });
    }

}
