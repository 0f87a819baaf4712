/*
 * Fetches one exam result's detail from the server and decides what to show. A reply with any
 * content is parsed into a CpCpqResultVo and, when comType is 1, opened in
 * EvaluationResultActivity; other types get a toast. An empty reply goes to the caller's
 * ResultCallback if one is given, otherwise to a confirm dialog. When no callback is passed, the
 * request's finish step dismisses the shared MessageUtil dialog, so such callers show a loading
 * dialog before calling openResult.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity.EvaluationResultActivity;

import org.json.JSONObject;

/**
 * 测评报告启动器
 */
public final class EvaluationResultLauncher {
    public static void openResult(final Context context, final boolean finishAtLast, final long cpqId, final long resultId, final ResultCallback callback) {
        ApiRequests.fetchExamResultDetail(cpqId, resultId, new ApiCallback() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                MessageUtil.showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the no-callback path closes the MessageUtil dialog here; with a callback
                // the dialog is left for the caller to dismiss.
                if (callback == null) {
                    MessageUtil.dismissDialog();
                }
            }

            @Override
            public void onSuccess(JSONObject obj, String msg) {
                super.onSuccess(obj, msg);

                // An empty JSON object skips parsing and takes the empty branch below.
                if (obj.length() > 0) {
                    String jsonStr = obj.toString();
                    final CpCpqResultVo vo = JsonUtils.fromJson2(jsonStr, CpCpqResultVo.class);
                    int type = vo.getComType();
                    if (type == 1) {
                        Intent intent = new Intent(context, EvaluationResultActivity.class);
                        intent.putExtra(EvaluationResultActivity.RESULT_VO_KEY, vo);
                        context.startActivity(intent);
                        // The cast needs context to be an Activity whenever finishAtLast is true;
                        // the caller is finished only after the report activity has been started.
                        if (finishAtLast) {
                            ((Activity) (context)).finish();
                        }
                    } else {
                        MessageUtil.showToast("暂不支持查看此类型测评报告");
                    }
                } else {
                    if (callback != null) {
                        callback.onEmpty();
                    } else {
                        ConfirmDialog dialog = new ConfirmDialog(context, "结果分析中，请稍后再来。", new ConfirmDialog.ConfirmListener2() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onSure() {
                            }
                        });
                        // Both listener methods are empty and only the sure button is shown, so
                        // the dialog just informs and closes.
                        dialog.onlySure = true;
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Lets a caller replace the default empty-result dialog; onEmpty runs on the success path when
     * the reply has no keys.
     */
    public interface ResultCallback {
        void onEmpty();
    }
}
