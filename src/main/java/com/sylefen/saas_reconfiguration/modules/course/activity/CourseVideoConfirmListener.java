/*
 * Confirm-dialog listener that plays the given video URL and logs an event when the user confirms.
 * Cancelling does nothing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;

/**
 * Video
 *
 */
final class CourseVideoConfirmListener implements ConfirmDialog.ConfirmListener2
{
    final CourseInfoActivity activity;
    /**
     * Captured at construction, so confirming plays the address the listener was built with.
     */
    final String             url;
    
    CourseVideoConfirmListener( CourseInfoActivity courseInfoActivity, String videoUrl )
    {
        activity = courseInfoActivity;
        url = videoUrl;
    }
    
    @Override
    public void onCancel()
    {
        
    }
    
    @Override
    public void onSure()
    {
        activity.playVideo( url );
        CourseInfoActivity.logEvent( "", "" );
    }
}
