/*
 * Handles the reply to a star rating. On success it recomputes the shown average locally from the
 * course's totals plus this rating, styles the score text and locks the rating controls. On
 * failure it hides loading and shows the error.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.graphics.Typeface;
import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;

import java.text.DecimalFormat;

/**
 * 评分请求
 *
 */
final class CourseGradeCallback extends ApiCallback2
{
    final CourseInfoActivity activity;
    
    CourseGradeCallback( CourseInfoActivity activity, int starScore )
    {
        this.activity = activity;
        this.starScore = starScore;
    }
    
    /**
     * The stars the user submitted, added to the course's star total only when the request
     * succeeds.
     */
    final int    starScore;
    
    @Override
    public final void onSuccess( String json, int size, String info )
    {
        CourseInfoActivity.dismissLoading();
        CourseInfoActivity.showSuccessToast( "" );
        // The course's stored totals are not updated. For example, a total of 40 from 10 users
        // plus a 5-star rating gives 45 / 11 = 4.0909, formatted as 4.1.
        int total = activity.course.getStarTotal() + starScore;
        int userTotal = activity.course.getStarUserTotal() + 1;
        
        DecimalFormat df = new DecimalFormat( "#0.0" );
        String averageText = df.format( total * 1.0 / userTotal );
        activity.courseScore.setTextColor( ThemeUtils.getPrimaryColorChecked() );
        activity.courseScore.setTextSize( 20 );
        activity.courseScore.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD ) );
        activity.courseScore.setText( averageText );
        
        // The submit button is hidden and disabled and the grade view stops accepting input, so
        // these controls cannot send a second rating.
        activity.submitGradeButton.setVisibility( View.GONE );
        activity.gradingText.setVisibility( View.VISIBLE );
        activity.gradeView.setCanSelect( false );
        activity.submitGradeButton.setEnabled( false );
    }
    
    @Override
    public final void onFailure( int errorCode, String errorMessage )
    {
        CourseInfoActivity.dismissLoading();
        CourseInfoActivity.showErrorToast( errorMessage );
    }
}
