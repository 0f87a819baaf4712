package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;

/**
 * 点击-课程
 *
 */
final class CourseInfoActivity$6 implements ConfirmDialog.ConfirmListener2
{
    final CourseInfoActivity activity;
    
    CourseInfoActivity$6( CourseInfoActivity courseInfoActivity )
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
