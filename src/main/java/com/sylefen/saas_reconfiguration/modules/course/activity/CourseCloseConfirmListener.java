/*
 * Confirm-dialog listener for the course page. Confirming closes the activity only when sectionId
 * is 0, and cancelling does nothing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;

/**
 * 点击-课程
 *
 */
final class CourseCloseConfirmListener implements ConfirmDialog.ConfirmListener2
{
    final CourseInfoActivity activity;
    
    CourseCloseConfirmListener( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public void onSure()
    {
        if ( activity.sectionId == 0 )
            activity.finish();
    }
    
    @Override
    public void onCancel()
    {
        
    }
}
