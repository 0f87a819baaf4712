/*
 * Hosts a two-page ViewPager of activity lists under a tab selector. loadData builds both pages
 * and wires the tabs. Both this fragment's lazyLoad and a reselect of the current tab forward a
 * lazyLoad call to the page of the checked tab. Because fragments and tabSelector are set only in
 * loadData, refreshing before loadData has run does nothing.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.fragment;

import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: ActivityTabFragment.java
 * @Description:  活动中心tab fragment
 *
 */

public final class ActivityTabFragment extends BaseLoadingFragment {

	private V4_TabSelectorView_Second tabSelector;

	/**
	 * 切换的fragment
	 */
	private List<BaseLoadingFragment> fragments;

	@Override
	public int getLayoutId() {
		return R.layout.frg_activitys;
	}

	@Override
	public void initView() {
	}

	@Override
	public void loadData() {
		// Views are looked up here and not in initView, so tabSelector stays null until loadData
		// runs.
		tabSelector = (V4_TabSelectorView_Second) findView(R.id.mV4_TabSelectorView_Second);
		
		ViewPager viewPager = (ViewPager) findView(R.id.activity_viewpager);
		
		fragments = new ArrayList<>();
		fragments.add(new AllActivitiesFragment());
		fragments.add(new MyParticipateFragment());
		
		FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		pagerAdapter.notifyDataSetChanged();
		// The limit equals the page count (2), so both child pages are kept alive when the user
		// swipes between them.
		viewPager.setOffscreenPageLimit(fragments.size());
		
		// Selecting a tab needs no extra work. Reselecting the tab that is already checked asks
		// that page to lazy-load again.
		tabSelector.setTabs(new String[]{"",""}, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {
			
			@Override
			public void onTabSelected(int index) {
			}

			@Override
			public void onTabReselected() {
				refreshCurrentTab();
			}
		});
	}
	
	@Override
	public void lazyLoad() {
		super.lazyLoad();
		// After the base lazy-load, the same call is forwarded to the visible child page.
		refreshCurrentTab();
	}
	
	/**
	 * Does nothing if loadData has not built the list and selector, or if the checked index is
	 * outside 0..size-1.
	 */
	private void refreshCurrentTab(){
		if (fragments == null || tabSelector == null){
			return;
		}
		//当前选中的是第几个标签
		int checkIndex = tabSelector.getCurrentCheckIndex();
		if (checkIndex < 0 || checkIndex >= fragments.size()){
			return;
		}
		//获取对应的Fragment
		BaseLoadingFragment fragment = fragments.get(checkIndex);
		//触发懒加载
		fragment.lazyLoad();
	}
}
