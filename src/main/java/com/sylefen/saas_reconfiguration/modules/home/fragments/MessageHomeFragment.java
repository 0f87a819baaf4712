/*
 * Builds the message home page: loadData reads a configured string and adds one notice-centre page
 * to the pager for each A in it, so "AA" gives two pages and other characters add nothing. When
 * the string is empty no adapter is set and fragments stays null.
 */
package com.sylefen.saas_reconfiguration.modules.home.fragments;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.notice.center.NoticeCenterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息首页
 *
 */
public final class MessageHomeFragment extends BaseLoadingFragment {

	private ViewPager viewPager;
	
	private List<BaseLoadingFragment> fragments;
	
	@Override
	protected void initView() {
		viewPager = (ViewPager) findView(R.id.mViewPager);
	}

	@Override
	protected void loadData() {
		String noticeType = ModulePrefs.getString3("", "");
		if (!TextUtils.isEmpty(noticeType)) {
			fragments = new ArrayList<BaseLoadingFragment>();
			for (int i = 0; i < noticeType.length(); i++) {
				if ('A' == noticeType.charAt(i)) {
					fragments.add(new NoticeCenterFragment());
				}
			}
			viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
			// Keeps every page alive; with no A in the string the adapter is empty and the limit
			// passed is zero.
			viewPager.setOffscreenPageLimit(fragments.size());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_message_fragment;
	}

}
