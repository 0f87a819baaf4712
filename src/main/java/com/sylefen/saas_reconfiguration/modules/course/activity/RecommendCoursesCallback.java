/*
 * Handles the recommended-courses reply by parsing a JSON array of RecommendCourseVo and handing
 * it to the activity to bind. On failure the recommendation section is hidden.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.study.bean.RecommendCourseVo;

/**
 * 推荐课程
 *
 */
final class RecommendCoursesCallback extends ApiCallback2
{
    final CourseInfoActivity activity;
    
    RecommendCoursesCallback( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onSuccess( String json, int total,
        String info )
    {
        // The parsed array goes straight to bindRecommendCourses as fromJson2 returns it, with no
        // null check here.
        RecommendCourseVo[] courses = JsonUtils.fromJson2( json,
            RecommendCourseVo[].class );
        CourseInfoActivity.bindRecommendCourses( activity, courses );
    }
    
    @Override
    public final void onFailure( int errorCode, String errorInfo )
    {
        activity.recommendLayout.setVisibility( View.GONE );
    }
}
