/*
 * Click handler for the points shortcut that HomeMineFragment binds to study letter D: it logs
 * 我的_我的积分 and opens MyIntegralActivity through the fragment it holds. The event and the target
 * page are the same as those of the H action slot.
 */
package com.sylefen.saas_reconfiguration.modules.home.fragments;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyIntegralActivity;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;

final class IntegralClickListener implements OnClickListener {
    final HomeMineFragment fragment;

    IntegralClickListener(final HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        StatisticsTracker.trackEvent(this.fragment.getContext(), "我的_我的积分");
        this.fragment.startActivity(new Intent(this.fragment.getContext(), MyIntegralActivity.class));
    }
}
