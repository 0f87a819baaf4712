package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sylefen.saas_reconfiguration.modules.usercenter.bean.DeptHierarchyVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.RankFragment;

import java.util.Iterator;

final class RankActivity$6 implements AdapterView.OnItemClickListener {
    final RankActivity activity;

    RankActivity$6(RankActivity rankactivity) {
        activity = rankactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (activity.selectedDeptIndex != i) {
            activity.selectedDeptIndex = i;
            activity.deptAdapter.notifyDataSetChanged();
            activity.showLoading();
            String s = ((DeptHierarchyVo) activity.depts.get(activity.selectedDeptIndex)).getDeptId();
            RankFragment rankfragment;
            for (Iterator<RankFragment> iterator = activity.pages.iterator(); iterator.hasNext(); rankfragment.setKeyword(s))
                rankfragment = iterator.next();
        }
        activity.filterPopup.dismiss();
    }
}
