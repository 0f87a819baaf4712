/*
 * Styles a status label from a course progress string by comparing it with six string resources.
 * Each match makes the label visible, sets its text and gives it a text color and a background
 * shape. An empty or null state hides the label, and any unmatched state falls back to the same
 * style as the gsh case.
 */
package com.sylefen.saas_reconfiguration.modules.course.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

@Deprecated
public final class CourseStatusHelper
{
    /**
     * The comparison is against localized resource strings, so the state must equal the current
     * locale's text exactly to get its own style.
     */
    public static void bindStatus(Context context, TextView statusText, String courseProgressState)
    {
        // TextUtils.isEmpty is true for both null and "", so both hide the label.
        if (TextUtils.isEmpty(courseProgressState))
        {
            statusText.setVisibility(View.GONE);
        } else
        {
            if (courseProgressState.equals(context.getResources().getString(R.string.study_courseAdapter_mhx)))
            {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(courseProgressState);
                statusText.setTextColor(Color.parseColor("#ff8200"));
                statusText.setBackgroundResource(R.drawable.mhx_shape);
                return;
            }
            if (courseProgressState.equals(context.getResources().getString(R.string.study_courseAdapter_gsh)))
            {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(courseProgressState);
                statusText.setTextColor(Color.parseColor("#f22d2d"));
                statusText.setBackgroundResource(R.drawable.gsh_shape);
                return;
            }
            if (courseProgressState.equals(context.getResources().getString(R.string.study_courseAdapter_bbx)))
            {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(courseProgressState);
                statusText.setTextColor(Color.parseColor("#336bb8"));
                statusText.setBackgroundResource(R.drawable.bbx_shape);
                return;
            }
            if (courseProgressState.equals(context.getResources().getString(R.string.study_courseAdapter_ydh)))
            {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(courseProgressState);
                statusText.setTextColor(Color.parseColor("#13bc76"));
                statusText.setBackgroundResource(R.drawable.ydh_shape);
                return;
            }
            // The yxg branch reuses the mhx color and shape.
            if (courseProgressState.equals(context.getResources().getString(R.string.study_courseAdapter_yxg)))
            {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(courseProgressState);
                statusText.setTextColor(Color.parseColor("#ff8200"));
                statusText.setBackgroundResource(R.drawable.mhx_shape);
                return;
            }
            // The gkk branch gives the same result as the fallback below.
            if (courseProgressState.equals(context.getResources().getString(R.string.study_courseAdapter_gkk)))
            {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(courseProgressState);
                statusText.setTextColor(Color.parseColor("#f22d2d"));
                statusText.setBackgroundResource(R.drawable.gsh_shape);
                return;
            }
            // any other state gets the same red style
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(courseProgressState);
            statusText.setTextColor(Color.parseColor("#f22d2d"));
            statusText.setBackgroundResource(R.drawable.gsh_shape);
        }
    }
}
