/*
 * Handles the result of the course purchase request. Both outcomes first dismiss the loading
 * indicator. On success, a status string of "SUCCESS" re-binds the course info and
 * "NO_ENOUGH_MONEY" prompts a recharge. On failure, the error message is shown and the activity
 * may close.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;

/**
 * 点击-课程,购买课程
 *
 */
final class CourseInfoActivity$5 extends ApiCallback2
{
    final CourseInfoActivity activity;
    
    CourseInfoActivity$5( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onSuccess( String json, int total, String info )
    {
        CourseInfoActivity.dismissLoading();
        
        if ( CommonUtil.isEqual( (Object) "SUCCESS", (Object) json ) )
        {
            activity.bindCourseInfo();
        }
        else
        {
            // A status string other than these two leaves the screen as it is.
            if ( json.equals( "NO_ENOUGH_MONEY" ) )
            {
                CourseInfoActivity.promptRecharge( activity );
            }
        }
    }
    
    @Override
    public final void onFailure( int errorCode, String strMsg )
    {
        CourseInfoActivity.dismissLoading();
        CourseInfoActivity.showPurchaseError( strMsg );
        // A sectionId of 0 closes the activity after a failed purchase; any other value keeps it
        // open.
        if ( activity.sectionId == 0 )
        {
            activity.finish();
        }
    }
}
