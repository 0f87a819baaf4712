/*
 * Click handler for the ranking shortcut that HomeMineFragment binds to study letter B: it logs
 * 我的_学习排行 and opens RankActivity with the title extra set to 排行榜, using the held fragment for the
 * context and the launch.
 */
package com.sylefen.saas_reconfiguration.modules.home.fragments;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sylefen.saas_reconfiguration.modules.usercenter.activity.RankActivity;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;

final class StudyRankClickListener implements OnClickListener {
    final HomeMineFragment fragment;

    StudyRankClickListener(final HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        StatisticsTracker.trackEvent(this.fragment.getContext(), "我的_学习排行");
        final Intent intent = new Intent(this.fragment.getContext(), RankActivity.class);
        intent.putExtra("title", "排行榜");
        this.fragment.startActivity(intent);
    }
}
