/*
 * Opens a detail screen for a course list item. A course type of 2 opens the package screen with
 * only the course id. Any other type opens the course info screen with all extras copied from
 * data. A null course shows a toast and opens nothing.
 */
package com.sylefen.saas_reconfiguration.modules.course.util;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

public final class CourseNavigator
{
    public static void openCourse(Context context, Intent data, CourseItemBean course)
    {
        if (course != null)
        {
            if (course.getCourseType() == 2)
            {
                Intent intent = new Intent(context, CoursePackageInfoActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                context.startActivity(intent);
            } else
            {
                Intent intent2 = new Intent(context, CourseInfoActivity.class);
                // Only this branch reads data, so callers opening a non-package course must put
                // the needed extras in it.
                intent2.putExtras(data);
                context.startActivity(intent2);
            }
        } else
        {
            MessageUtil.showToast("\u8bfe\u7a0b\u5185\u5bb9\u4e3a\u7a7a");
        }
    }
}
