/*
 * Deferred task that records the course as read only when the activity's examId is still 0,
 * meaning the course has no after-class exercise.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

/**
 * 检查课程 是否有考试活动
 *
 */
final class CourseReadCheckRunnable implements Runnable
{
    final CourseInfoActivity activity;
    
    CourseReadCheckRunnable( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void run()
    {
        // 有课后练习
        if ( activity.examId != 0L )
            return;
        // 记录课程阅读
        activity.recordCourseRead();
    }
}
