/*
 * Shows two statistics pages in a ViewPager with a tab selector above it. Both child fragments get
 * this fragment's own arguments Bundle, so a class id passed to the statistics screen reaches both
 * of them; the sign page reads it under the key classId. loadData is empty because each child
 * loads its own data.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级——统计
 */

public final class ClassStatisticsFragment extends BaseLoadingFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.class_statistics_fragment;
    }

    @Override
    protected final void initView() {

        V4_TabSelectorView_Second tabSelectorView = (V4_TabSelectorView_Second) findView(R.id.mV4_TabSelectorView_Second);
        ViewPager viewPager = (ViewPager) findView(R.id.mViewPager);

        Bundle bundle = getArguments();
        List<BaseLoadingFragment> fragments = new ArrayList<>();
        StudyStatisticsFragment studyStatisticsFragment = new StudyStatisticsFragment();
        studyStatisticsFragment.setArguments(bundle);
        fragments.add(studyStatisticsFragment);
        SignStatisticsFragment signStatisticsFragment = new SignStatisticsFragment();
        signStatisticsFragment.setArguments(bundle);
        fragments.add(signStatisticsFragment);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // Tab labels follow the order of the fragments list: the first tab shows
        // StudyStatisticsFragment and the second shows SignStatisticsFragment. No select listener
        // is passed.
        tabSelectorView.setTabs(new String[]{"\u5b66\u4e60\u7edf\u8ba1", "\u7b7e\u5230\u7edf\u8ba1"}, viewPager, null);

    }

    @Override
    protected final void loadData() {
    }
}
