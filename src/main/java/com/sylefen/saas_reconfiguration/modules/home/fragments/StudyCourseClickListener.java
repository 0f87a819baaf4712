/*
 * Click handler for the studied-courses shortcut that HomeMineFragment binds to study letter A: it
 * logs 我的_已学课程 and starts HadLearnCourseActivity, using the fragment it was built with for both
 * the context and the launch.
 */
package com.sylefen.saas_reconfiguration.modules.home.fragments;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sylefen.saas_reconfiguration.modules.usercenter.activity.HadLearnCourseActivity;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;

final class StudyCourseClickListener implements OnClickListener {
    final HomeMineFragment fragment;

    StudyCourseClickListener(final HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        StatisticsTracker.trackEvent(this.fragment.getContext(), "我的_已学课程");
        this.fragment.startActivity(new Intent(this.fragment.getContext(), HadLearnCourseActivity.class));
    }
}
