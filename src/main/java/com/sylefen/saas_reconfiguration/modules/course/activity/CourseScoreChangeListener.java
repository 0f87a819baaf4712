/*
 * Enables the rating submit button while the chosen star score is positive and disables it at zero
 * or below, so an empty rating can't be submitted from it.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.modules.base.view.GradeView;

/**
 * 滑动课程评分
 *
 */
final class CourseScoreChangeListener implements GradeView.OnScoreChangeListener
{
    final CourseInfoActivity activity;
    
    CourseScoreChangeListener( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onScoreChanged( int starScore )
    {
        if ( starScore <= 0 )
        {
            activity.submitGradeButton.setEnabled( false );
        }
        else
        {
            activity.submitGradeButton.setEnabled( true );
        }
    }
}
