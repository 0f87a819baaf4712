/*
 * Shows a titled header over a ViewPager of comment pages, with a tab selector bound to the pager.
 * A configuration string from ModulePrefs decides which pages exist and in what order. Tapping the
 * header title or reselecting the current tab both call lazyLoad on the page under the selected
 * tab. The back button finishes the activity.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.MyCommentFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.MyCommentFragment2;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.MyCommentFragment3;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {

	@BindView(id=R.id.mV4_HeaderView_Dark)
	private V4_HeaderViewDark headerView;
	@BindView(id=R.id.mV4_TabSelectorView_Second)
	private V4_TabSelectorView_Second tabSelector;
	@BindView(id=R.id.mViewPager)
	private ViewPager viewPager;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.my_comment_activity);
	}

	/**
	 * Stays null when the configuration string is empty, which is why both refresh callbacks check
	 * it before indexing.
	 */
	private List<BaseLoadingFragment> pages;
	
	@Override
	public void initListeners() {
		super.initListeners();
		String moduleCode = ModulePrefs.getString3("", "");
		headerView.setTitleAndCallback(moduleCode, new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}
			@Override
			public void onTitleClick() {
				super.onTitleClick();
				// The null and range checks keep a tab index with no matching page, such as a
				// negative one, from reaching pages.get.
				if(pages != null) {
					int currTabIndex = tabSelector.getCurrentCheckIndex();
					if(currTabIndex >= 0 && currTabIndex < pages.size()) 
						pages.get(currTabIndex).lazyLoad();
				}
			}
		});
		String configStr = ModulePrefs.getString3("", "");
		// An empty string returns here before the adapter and tabs are set, leaving the pager
		// without pages and pages null.
		if(TextUtils.isEmpty(configStr))
			return;
		int pageSize = configStr.length();
		pages = new ArrayList<BaseLoadingFragment>();
		List<String> pageTabList = new ArrayList<String>();
		// each character of the config string selects one tab page
		for(int i = 0; i < pageSize; i++) {
			// A maps to MyCommentFragment, B to MyCommentFragment3 and C to MyCommentFragment2,
			// and other characters add nothing. For example, "ACX" yields two pages,
			// MyCommentFragment then MyCommentFragment2, with two tab labels in the same order.
			if('A' == configStr.charAt(i)) {
				pages.add(new MyCommentFragment());
				pageTabList.add(ModulePrefs.getString3("", ""));
			}else if('B' == configStr.charAt(i)) {
				pages.add(new MyCommentFragment3());
				pageTabList.add(ModulePrefs.getString3("", ""));
			}else if('C' == configStr.charAt(i)) {
				pages.add(new MyCommentFragment2());
				pageTabList.add(ModulePrefs.getString3("", ""));
			}
		}
		// pages and pageTabList grow together in the loop, so tab index i and pager page i refer
		// to the same fragment.
		FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), pages);
		viewPager.setAdapter(adapter);
		tabSelector.setTabs(pageTabList, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {
			@Override
			public void onTabSelected(int index) {
			}
			@Override
			public void onTabReselected() {
				if(pages != null) {
					int currTabIndex = tabSelector.getCurrentCheckIndex();
					if(currTabIndex >= 0 && currTabIndex < pages.size()) 
						pages.get(currTabIndex).lazyLoad();
				}
			}
		});
	}
}
