/*
 * Handles the course status reply, and both outcomes dismiss the dialog. Success opens
 * CourseInfoActivity with the "study" flag; failure shows the error text as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;

final class RecommendCourseCallback extends ApiCallback2 {
    final RecommendCourseAdapter adapter;

    RecommendCourseCallback(RecommendCourseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess(String jsonStr, int i, String msg) {
        MessageUtil.dismissDialog();
        Intent intent = new Intent(adapter.context, CourseInfoActivity.class);
        // The reply text must be a plain integer: "1024" becomes 1024L, and any other text makes
        // parseLong throw NumberFormatException.
        intent.putExtra("courseId", Long.parseLong(jsonStr));
        intent.putExtra("flag", "study");
        adapter.context.startActivity(intent);
    }

    @Override
    public final void onFailure(int i, String errMsg) {
        MessageUtil.dismissDialog();
        MessageUtil.showToast(errMsg);
    }
}
