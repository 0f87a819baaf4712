/*
 * Handles taps on a course's audio entry. Before playing, it starts the activity's reading timer
 * if none is running, sized from the course's audio length. It then plays the audio through the
 * activity. The first tap tries a local copy and falls back to the course's resource URL. Every
 * later tap goes straight to the URL and logs an event.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;

import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;

/**
 * Audio
 *
 */
final class CourseAudioClickListener implements View.OnClickListener
{
    final CourseInfoActivity activity;
    /**
     * False until the first tap and never reset, so tryPlayLocalAudio is attempted only once per
     * listener.
     */
    boolean                                  clickArmed;
    
    CourseAudioClickListener( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
        clickArmed = false;
    }
    
    @Override
    public final void onClick( View v )
    {
        if ( !activity.timerStarted )
        {
            // With no audio length (zero or below), the timer gets the company preference (default
            // 15) times 1000, which is 15000 with the default.
            if ( activity.course.getAudioTime() <= 0 )
            {// 没有音频总时间,使用默认阅读时间
                activity.startTimer( 1000 * CompanyPrefs.getInt2( "",
                    15 ) );
            }
            else
            {// 根据音频总时间计算阅读时间
                // Otherwise the timer gets audio length times the preference (default 50) times
                // 10. For example, length 120 gives 120 * 50 * 10 = 60000.
                activity.startTimer( activity.course.getAudioTime()
                    * CompanyPrefs.getInt2( "",
                        50 ) * 10 );
            }
        }
        
        if ( clickArmed )
        {
            activity.playAudio( activity.course.getResUrl() );
            CourseInfoActivity.logEvent( "", "" );
        }
        else
        {
            clickArmed = true;
            
            if ( !activity.tryPlayLocalAudio() )
            {
                activity.playAudio( activity.course.getResUrl() );
                CourseInfoActivity.logEvent( "", "" );
            }
        }
    }
}
