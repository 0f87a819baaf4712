/*
 * Handles a tap on the course's image or text resource. It checks that a resource exists, packs
 * the course's fields into a string map for CourseUtil.openCourseResource, then records the read.
 * Type 8 may open without a URL; any other type without one shows an error and stops.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * IMG TEXT
 *
 */
final class CourseResourceClickListener implements View.OnClickListener
{
    final CourseInfoActivity activity;
    
    CourseResourceClickListener( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onClick( View v )
    {
        // The type ID is parsed as a decimal integer, so a non-numeric value throws
        // NumberFormatException.
        int resourceType = Integer.parseInt( activity.course.getResTypeId() );
        if ( resourceType != 8
            && CommonUtil.isEmptyString( activity.course.getResUrl() ) )
        {
            CourseInfoActivity.showNoResourceError( "" );
            return;
        }
        Map< String, String > m = new HashMap< >();
        int resType = resourceType;
        m.put( "resType", String.valueOf( resType ) );
        String resId = activity.course.getCourseId();
        m.put( "courseId", resId );
        String courseTitle = activity.course.getTitle();
        m.put( "coueseTitle", courseTitle );
        String courseResUrl = activity.course.getResUrl();
        m.put( "resUrl", courseResUrl );
        String pages = activity.course.getPages();
        m.put( "pages", pages );
        String resName = activity.course.getResName();
        m.put( "resName", resName );
        // Keys are passed as they stand. fromwhere is always "0" here, and contents is added only
        // when non-empty.
        String fromWhere = "0";
        m.put( "fromwhere", fromWhere );
        if ( !CommonUtil.isEmptyString( activity.course.getContents() ) )
        {
            m.put( "contents", activity.course.getContents() );
        }
        CourseUtil.openCourseResource( activity, m );
        
        // Type 1 records the read on every tap. Other types record only while no timer is running,
        // so repeated taps don't record again.
        if ( resType != 1 )
        {
            if ( !activity.timerStarted )
            {// 无已存在的定时器，进行记录(防止多次记录)
                CourseInfoActivity.recordRead( activity );
                // Long.MAX_VALUE marks a reading time not yet set. It then becomes the company
                // preference (default 15) times 1000, which is 15000 with the default.
                if ( activity.remainingReadTime == Long.MAX_VALUE )
                {// 尚未设置阅读时间，使用默认值
                    activity.remainingReadTime = CompanyPrefs.getInt2( "",
                        15 ) * 1000;
                }
            }
        }
        else
        {
            CourseInfoActivity.recordRead( activity );
        }
    }
}
