/*
 * Handles the reply to the question of whether the course has after-class exercises. A null reply
 * shows a not-found message and resets examId to 0. When hasExamFlag is 1, it stores the exam ID,
 * shows the exercise row, records whether the user has joined (joinFlag 1) and shows the entrance.
 * Any other flag leaves the page unchanged.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseExamResultVo;

/**
 * 获取课后作业状态
 *
 */
final class CourseExerciseStateCallback extends ApiCallback2
{
    final CourseInfoActivity activity;
    
    CourseExerciseStateCallback( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onSuccess( String json, int total, String info )
    {
        CourseExamResultVo vo = JsonUtils.fromJson2( json,
            CourseExamResultVo.class );
        if ( vo == null )
        {
            CourseInfoActivity.showExamNotFound( "课后习题不存在，请重试" );
            // CourseReadCheckRunnable treats examId 0 as no exercise, so the course read then gets
            // recorded.
            activity.examId = 0;
            return;
        }
        else
        {
            int hasExam = vo.getHasExamFlag();
            if ( hasExam == 1 )
            {
                activity.examId = vo.getExamId();
                activity.exercisesLayout.setVisibility( View.VISIBLE );
                activity.joinedExam = ( vo.getJoinFlag() == 1 );
                CourseInfoActivity.showExerciseEntrance( activity );
            }
        }
    }
    
    @Override
    public final void onFailure( int errorCode, String info )
    {
        CourseInfoActivity.showExamError( info );
    }
}
