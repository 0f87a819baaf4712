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
    public final void onSuccess( String s, int i, String s1 )
    {
        CourseInfoActivity.showAppraiseSuccess( "" );
        if ( !CommonUtil.isEmptyString( s ) )
        {
            activity.zanNum.setText( "" + s );
            activity.zanNum.setSelected( true );
            activity.course.setHasAppraised( true );
            activity.zanIcon.setSelected( true );
        }
    }
    
    @Override
    public final void onFailure( int errorCode, String s )
    {
        CourseInfoActivity.showAppraiseError( s );
    }
}
