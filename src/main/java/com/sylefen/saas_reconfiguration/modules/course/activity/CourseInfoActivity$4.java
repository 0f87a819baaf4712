/*
 * Listens to a confirm dialog on the course screen. Confirming passes the activity and the stored
 * URL to CourseInfoActivity.purchaseCourse, and cancelling closes the activity.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;

/**
 * 点击-课程
 *
 */
final class CourseInfoActivity$4 implements ConfirmDialog.ConfirmListener2
{
    final CourseInfoActivity activity;
    /**
     * Set once in the constructor; onSure passes it on unchanged.
     */
    final String               url;
    
    CourseInfoActivity$4( CourseInfoActivity courseInfoActivity, String courseUrl )
    {
        activity = courseInfoActivity;
        url = courseUrl;
    }
    
    @Override
    public void onCancel()
    {
        activity.finish();
    }
    
    @Override
    public void onSure()
    {
        CourseInfoActivity.purchaseCourse( activity, url );
    }
}
