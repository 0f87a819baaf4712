/*
 * Routes a tap on a course's activity. A "LINK" opens DisplayHtmlActivity with extraData as
 * resUrl, and any other type goes to ActivityLauncher.openActivityDetail with the id and entry
 * flag. An empty link address or an empty id stops with a toast and opens nothing.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.modules.activitys.launcher.ActivityLauncher;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;

/**
 * Opens the screen of an activity that a course lists: a link opens its page, every other type
 * joins the activity and opens it through ActivityLauncher.
 */
final class ActivityJumpUtils {

    /**
     * Entered from a course's detail page; sent as the entry object type when joining.
     */
    static final String FLAG_COURSE_DETAIL = "COURSE";

    /**
     * The class has only static members, so the private constructor stops it from being
     * instantiated.
     */
    private ActivityJumpUtils() {
    }

    /**
     * @param attendId     the activity's id
     * @param activityType the activity's type code ("LINK" for a link)
     * @param fromCourse   true when the activity is opened from inside a course
     * @param enterFlag    where the user came from, e.g. FLAG_COURSE_DETAIL
     * @param extraData    the link's address for "LINK", else the id of the entry object
     */
    static void jumpTo(Context context, String attendId, String activityType, boolean fromCourse,
                       String enterFlag, String extraData) {
        if ("LINK".equals(activityType)) {
            if (TextUtils.isEmpty(extraData)) {
                MessageUtil.showToast("链接地址为空");
                return;
            }
            Intent intent = new Intent(context, DisplayHtmlActivity.class);
            // title and courseId are sent empty; only resUrl carries data for a link.
            intent.putExtra("title", "");
            intent.putExtra("courseId", "");
            intent.putExtra("resUrl", extraData);
            context.startActivity(intent);
            return;
        }
        // This check runs only for non-link types; a link opens even when attendId is empty.
        if (TextUtils.isEmpty(attendId)) {
            MessageUtil.showToast("活动不存在");
            return;
        }
        // extraData is passed on only when fromCourse is true, and an empty string otherwise. For
        // example, fromCourse false with extraData "42" sends "".
        ActivityLauncher.openActivityDetail(context, attendId, enterFlag, fromCourse ? extraData : "");
    }
}
