/*
 * Hosts two tabs in a ViewPager, a study-statistics page and a sign-statistics page, switched by a
 * tab selector. Both child fragments receive the same arguments Bundle this fragment was given, so
 * a classId passed here reaches each page. The fragment makes no request of its own, so loadData
 * is empty.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

public final class StatisticsFragment extends BaseLoadingFragment
{
  @Override protected int getLayoutId()
  { return R.layout.personal_statistics_fragment; }
  
  @Override protected void initView()
  {
    V4_TabSelectorView_Second tabSelectorView = (V4_TabSelectorView_Second) findView(R.id.mV4_TabSelectorView_Second);
    ViewPager viewPager = (ViewPager) findView(R.id.mViewPager);
    Bundle argument = getArguments(); // 用户参数
    // The order of adds sets page order: index 0 is study and index 1 is sign, matching the tab
    // titles below.
    List<Fragment> fragments = new ArrayList<Fragment>(); // Fragment列表
    
    StudyStatisticsFragment2 studyFragment = new StudyStatisticsFragment2(); // 学习统计
    studyFragment.setArguments(argument);
    fragments.add(studyFragment);
    
    SignStatisticsFragment2 signFragment = new SignStatisticsFragment2(); // 签到统计
    signFragment.setArguments(argument);
    fragments.add(signFragment);
    
    // Uses the child fragment manager because the pages are nested inside this fragment.
    viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
    // The title array must stay in the same order as the fragments list; the selector is linked to
    // the pager to switch pages.
    tabSelectorView.setTabs(new String[]{"学习统计", "签到统计"}, viewPager, null);
  }
  
  @Override protected void loadData()
  {}
}
