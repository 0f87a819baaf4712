/*
 * Handles the course-detail reply by parsing the JSON into the CourseVo on the activity, which the
 * page's other handlers then read. A null parse shows a load error and stops. When the activity's
 * state is not -1, it overrides the read flag: 0 means unread and any other value means read. A
 * course with a non-empty price string goes through checkCoursePrice; otherwise the course info is
 * bound directly.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;

final class CourseDetailCallback extends ApiCallback2
{
    final CourseInfoActivity activity;
    
    CourseDetailCallback( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onSuccess( String json, int total, String info )
    {
        // The loading indicator is hidden first, so every outcome clears it, including a failed
        // parse.
        CourseInfoActivity.dismissLoading();
        // activity.course is replaced even when parsing yields null.
        activity.course = JsonUtils.fromJson2( json, CourseVo.class );
        if ( null == activity.course )
        {
            CourseInfoActivity.showLoadError( "" );
            return;
        }
        if ( activity.state != -1 )
        {
            if ( activity.state == 0 )
            {
                activity.course.setHasReaded( false );
            }
            else
            {
                activity.course.setHasReaded( true );
            }
        }
        
        if ( !CommonUtil.isEmptyString( activity.course.getPrice2Str() ) )
        {
            CourseInfoActivity.checkCoursePrice( activity, activity.course.getCourseShowFlag(),
                activity.course.getPrice2Str() );
        }
        else
        {
            activity.bindCourseInfo();
        }
    }
    
    @Override
    public final void onFailure( int errorCode, String strMsg )
    {
        CourseInfoActivity.dismissLoading();
        CourseInfoActivity.showLoadFailure( strMsg );
    }
}
