/*
 * Handles the reply to a course exam start request. On success it parses an ExamActivityBean from
 * the JSON and opens ExamDoingActivity with the exam's duration, title, the bean itself and the
 * course id from the owning CourseInfoActivity. On failure it shows the server's message. Each
 * path dismisses the loading indicator.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;

/**
 * 进入考试
 *
 */
final class CourseExamStartCallback extends ApiCallback2
{
    final CourseInfoActivity activity;
    
    CourseExamStartCallback( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onSuccess( String json, int total, String info )
    {
        ExamActivityBean activityBean = JsonUtils.fromJson2( json,
            ExamActivityBean.class );
        // JSON that does not parse into a bean ends here with a message, and the exam screen is
        // not opened.
        if ( activityBean == null )
        {
            CourseInfoActivity.showExamNotFound( "课后习题不存在，请重试" );
            CourseInfoActivity.dismissLoading();
            return;
        }
        Intent intent = new Intent( activity.context, ExamDoingActivity.class );
        intent.putExtra( "", activity.examId );
        intent.putExtra( "examType", 21 );
        intent.putExtra( "duration", activityBean.getTotalTime() );
        intent.putExtra( "examTitle", activityBean.getName() );
        intent.putExtra( "fromWhere", 7 );
        intent.putExtra( "ExamActivityBean", activityBean );
        intent.putExtra( "courseId", activity.courseId );
        // Loading is dismissed before the exam screen starts.
        CourseInfoActivity.dismissLoading();
        activity.startActivity( intent );
    }
    
    @Override
    public final void onFailure( int errorCode, String message )
    {
        CourseInfoActivity.showExamStartError( message );
        CourseInfoActivity.dismissLoading();
    }
}
