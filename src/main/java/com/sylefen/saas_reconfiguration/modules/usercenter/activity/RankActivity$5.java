package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

final class RankActivity$5 implements V4_TabSelectorView_Second.TabSelectListener {
    final RankActivity activity;

    RankActivity$5(RankActivity rankactivity) {
        activity = rankactivity;
    }

    @Override
    public void onTabSelected(int i) {
    }

    @Override
    public void onTabReselected() {
        if (activity.pages != null) {
            int i = activity.tabSelector.getCurrentCheckIndex();
            if (i >= 0 && i < activity.pages.size())
                activity.pages.get(i).lazyLoad();
        }
    }
}
