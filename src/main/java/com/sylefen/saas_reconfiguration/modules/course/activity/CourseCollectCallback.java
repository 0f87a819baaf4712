/*
 * Handles the reply to a favourite request. On success it marks the course as favourited and
 * switches the collect icon and label to the collected state. On failure it shows the error
 * message through the activity.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;

/**
 * 收藏
 *
 */
final class CourseCollectCallback extends ApiCallback2
{
    final CourseInfoActivity activity;
    
    CourseCollectCallback( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onSuccess( String json, int total, String info )
    {
        activity.course.setHasFavrited( true );
        // The flag was just set to true, so only the first branch runs here. The else branch
        // matches CourseUncollectCallback's.
        if ( activity.course.isHasFavrited() )
        {
            activity.collectIcon.setSelected( true );
            activity.collectText.setText( activity.getString( R.string.study_courseinfo_collected ) );
        }
        else
        {
            activity.collectIcon.setSelected( false );
            activity.collectText.setText( activity.getString( R.string.study_courseinfo_collect ) );
        }
    }
    
    @Override
    public final void onFailure( int errorCode, String errorMessage )
    {
        CourseInfoActivity.showCollectError( errorMessage );
    }
}
