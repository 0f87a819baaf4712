/*
 * Handles the reply to a course appraise request from CourseInfoActivity: on success it updates
 * the screen's count, icon and course flag, and on failure it passes the error text on.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;

/**
 * 点赞
 *
 */
final class CourseAppraiseCallback extends ApiCallback2
{
    CourseAppraiseCallback( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    final CourseInfoActivity activity;
    
    @Override
    public final void onSuccess( String json, int total, String info )
    {
        // showAppraiseSuccess is called even when json is empty; the views change only when json
        // has text, which is then shown as the count.
        CourseInfoActivity.showAppraiseSuccess( "" );
        if ( !CommonUtil.isEmptyString( json ) )
        {
            activity.zanNum.setText( "" + json );
            activity.zanNum.setSelected( true );
            activity.course.setHasAppraised( true );
            activity.zanIcon.setSelected( true );
        }
    }
    
    @Override
    public final void onFailure( int errorCode, String errorMessage )
    {
        CourseInfoActivity.showAppraiseError( errorMessage );
    }
}
