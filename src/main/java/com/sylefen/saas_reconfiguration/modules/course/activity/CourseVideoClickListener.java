/*
 * Handles taps on the course's video. The first tap tries a local copy and otherwise opens the
 * resource URL through the activity. Every later tap plays the URL directly.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;

/**
 * Video
 *
 */
final class CourseVideoClickListener implements View.OnClickListener
{
    final CourseInfoActivity activity;
    /**
     * Set on the first tap and never cleared, so the local attempt happens once per listener.
     */
    boolean                                  clickArmed;
    
    CourseVideoClickListener( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
        clickArmed = false;
    }
    
    @Override
    public final void onClick( View v )
    {
        if ( clickArmed )
        {
            activity.playVideo( activity.course.getResUrl() );
        }
        else
        {
            clickArmed = true;
            
            if ( !activity.tryPlayLocalVideo() )
            {
                CourseInfoActivity.openResource( activity, activity.course.getResUrl() );
            }
        }
    }
}
