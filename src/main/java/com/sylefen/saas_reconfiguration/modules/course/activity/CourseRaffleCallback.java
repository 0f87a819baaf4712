/*
 * Handles the reply about a raffle tied to the course. With activity info, it shows the raffle
 * icon with a shake animation and sets its tap to open a RafflePopup for that activity. Once the
 * popup reports the prize is ready, the icon stops animating and hides. A null parse calls
 * showRaffleEntrance instead, and a failed request does nothing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;

/**
 * Raffle
 *
 */
final class CourseRaffleCallback extends ApiCallback2
{
    final CourseInfoActivity activity;
    
    CourseRaffleCallback( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onSuccess( String json, int total, String info )
    {
        // Final so the click listener below can capture it. Each tap builds a new popup from this
        // same info.
        final ActivityInfoVo vo = JsonUtils.fromJson2( json,
            ActivityInfoVo.class );
        if ( vo == null )
        {
            activity.showRaffleEntrance();
            return;
        }
        activity.raffleIcon.setOnClickListener( new View.OnClickListener()
        {
            
            @Override
            public void onClick( View v )
            {
                new RafflePopup( activity, activity.raffleIcon.getRootView(),
                    vo, activity.activityId, "",
                    new RafflePopup.PrizeReadyListener()
                    {
                        
                        @Override
                        public void onPrizeReady()
                        {
                            // clearAnimation stops the shake started below before the icon is
                            // hidden.
                            activity.raffleIcon.clearAnimation();
                            activity.raffleIcon.setVisibility( View.GONE );
                        }
                    } );
            }
        } );
        // The click listener is set before the icon becomes visible, so the first tap already
        // opens the popup.
        activity.raffleIcon.setVisibility( View.VISIBLE );
        activity.raffleIcon.startAnimation( AnimationUtils.loadAnimation(
            activity, R.anim.raffle_icon_shake ) );
    }
    
    @Override
    public final void onFailure( int errorCode, String errorMessage )
    {
        
    }
}
