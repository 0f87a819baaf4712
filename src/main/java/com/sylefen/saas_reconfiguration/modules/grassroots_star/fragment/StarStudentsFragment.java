/*
 * Shows a ranked list of student stars fetched with getOrgResources. loadData shows the cached
 * list when loadCache returns one and otherwise requests it. The list is one page: refreshView
 * always turns off load-more, and page is never advanced. initView sets cacheExpiry before
 * loadData reads the cache, and each success replaces the list and rewrites the cache.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.fragment;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CacheFileUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView.IXListViewListener;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.StudentRankAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryCelebrityVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 草根明星首页-学员之星
 * 
 * @Description: 学员之星
 */
public final class StarStudentsFragment extends BaseLoadingFragment {
	/**
	 * 学员数据
	 */
	private List<UserLibraryCelebrityVo> dataList = new ArrayList<UserLibraryCelebrityVo>();
	/**
	 * 下拉刷新控件
	 */
	private XListView listView;
	/**
	 * 学员之星适配器
	 */
	private StudentRankAdapter adapter;
	/**
	 * 当前的页码
	 */
	private int page = 1;
	/**
	 * 缓存间隔
	 */
	private long cacheExpiry = 1000 * 60;

	@Override
	public final int getLayoutId() {
		return R.layout.frg_star_students;
	}
	
	@Override
	public final void initView() {
		if (!CommonUtil.isNetworkAvailable()) {
			// When offline, the expiry becomes Integer.MAX_VALUE ms (about 24.8 days), so an older
			// cached list can still be shown.
			cacheExpiry = Integer.MAX_VALUE;
		}
		listView = (XListView) findView(R.id.star_students_ls);
		adapter = new StudentRankAdapter(context, dataList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh restores the one-minute expiry and requests page 1, which
				// replaces the list on success.
				cacheExpiry = 1000 * 60;
				page = 1;
				requestData();
			}

			@Override
			public void onLoadMore() {
				// Requests without changing page, so a reply here also replaces the list;
				// refreshView keeps load-more turned off anyway.
				requestData();
			}
		});
	}

	@Override
	public final void loadData() {
		List<UserLibraryCelebrityVo> cachedData = CacheFileUtils.<UserLibraryCelebrityVo>loadCache("star_students_cache", cacheExpiry);
		if (CommonUtil.isCollectionEmpty(cachedData)) {
			requestData();
		} else {
			showList(cachedData);
		}
	}
	
	private void requestData() {
		showLoading();
		addRequest(ApiRequests.getOrgResources(new ApiCallback2() {
			@Override
			public void onSuccess(String data, int totalResults, String nextUrl) {
				// page is always 1 in this class, so every reply clears the list and overwrites
				// "star_students_cache".
				if (page == 1) {
					dataList.clear();
				}
				List<UserLibraryCelebrityVo> data2 = JsonUtils.<UserLibraryCelebrityVo>fromJsonArray(data, UserLibraryCelebrityVo[].class);
				if (page == 1) {
					CacheFileUtils.saveCache(data2, "star_students_cache");
				}
				showList(data2);
				refreshView();
			}

			@Override
			public void onError(int errorType, String msg) {
				MessageUtil.showToast(msg);
				// On error, refreshView still stops the refresh indicators and closes the dialog,
				// and the list keeps its items.
				refreshView();
			}
		}));
	}

	private void showList(List<UserLibraryCelebrityVo> data) {
		dataList.addAll(data);
		adapter.notifyDataSetChanged();
		refreshView();
	}

	private void refreshView() {
		listView.stopRefresh();
        listView.stopLoadMore();
        // Load-more is always turned off because the ranking is loaded as a single page.
        listView.setPullLoadEnable(false);
		// The empty-data picture is shown when no items are loaded.
		listView.setBackgroundResource(dataList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
        MessageUtil.dismissDialog();
	}
}
