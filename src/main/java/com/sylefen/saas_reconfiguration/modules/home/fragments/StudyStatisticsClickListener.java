/*
 * Click handler for the statistics shortcut that HomeMineFragment binds to study letter C: it logs
 * 我的_学习统计 and starts StudyStatisticalActivity, using the fragment passed at construction for both
 * the context and the launch.
 */
package com.sylefen.saas_reconfiguration.modules.home.fragments;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sylefen.saas_reconfiguration.modules.usercenter.activity.StudyStatisticalActivity;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;

final class StudyStatisticsClickListener implements OnClickListener {
    final HomeMineFragment fragment;

    StudyStatisticsClickListener(final HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        StatisticsTracker.trackEvent(this.fragment.getContext(), "我的_学习统计");
        this.fragment.startActivity(new Intent(this.fragment.getContext(), StudyStatisticalActivity.class));
    }
}
