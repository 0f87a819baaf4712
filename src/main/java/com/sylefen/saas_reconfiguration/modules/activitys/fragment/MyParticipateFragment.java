/*
 * Shows a paged, pull-to-refresh list of the activities the user has joined. It uses the same page
 * logic as AllActivitiesFragment, but calls listUserRecords, gives the adapter mode 2 and no red
 * points, and has no EventBus wiring or loading dialog. Refresh sets pageIndex to 1 and load-more
 * increments it before loadActivities runs. The callback clears the list on page 1, appends new
 * rows, and sets load-more and the empty-state background.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.fragment;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.activitys.adapter.ActivityListAdapter;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: MyParticipateFragment.java
 * @Description:  我参与的
 *
 */

public final class MyParticipateFragment extends BaseLoadingFragment {

	/**
	 * One-based page number, shared by the list listener and the request callback.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	private XListView listView;
	private ActivityListAdapter adapter;
	private ArrayList<ActivityInfoVo> activities = new ArrayList<ActivityInfoVo>();

	@Override
	public int getLayoutId() {
		return R.layout.frg_myparticipate_activitys;
	}

	@Override
	public void initView() {
		listView = (XListView) findView(R.id.my_participate_ls);
		// Mode 2 and a null red point list are passed, so this list carries no red point data.
		adapter = new ActivityListAdapter(context, activities, 2,null);

		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the callback drop old rows.
				pageIndex = 1;
				loadActivities();
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request and not rolled back if the request fails.
				pageIndex++;
				loadActivities();
			}
		});
	}

	@Override
	public void loadData() {
		loadActivities();
	}

	@Override
	public void lazyLoad() {
		super.lazyLoad();
		CommonUtil.scrollListToTop(listView);
	}

	private void loadActivities(){
		ApiCallback2 handler = new ApiCallback2() {
			@Override
			public void onSuccess(String result, int totalCount, String currentCount) {
				// Page 1 replaces the list, and later pages append to it.
				if (pageIndex == 1) {
					activities.clear();
				}
				if (!TextUtils.isEmpty(result)) {
					List<ActivityInfoVo> childActivities = JsonUtils.fromJsonArray(result, ActivityInfoVo[].class);
					int size = childActivities.size();
					// With pageSize 10, a reply of 4 rows turns load-more off and a reply of 10
					// turns it on. A longer reply leaves the current setting unchanged.
					if (pageSize > size) {
						listView.setPullLoadEnable(false);
					} else if (pageSize == size) {
						listView.setPullLoadEnable(true);
					}
					activities.addAll(childActivities);
					
					adapter.notifyDataSetChanged();
				} else {
					listView.setPullLoadEnable(false);
				}
				listView.stopRefresh();
				listView.stopLoadMore();
				// The empty-state picture shows only for an empty first page.
				if (pageIndex == 1 && CommonUtil.isCollectionEmpty(activities)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}

			@Override
			public void onFailure(int statusCode, String message) {
				// A failure shows the message, stops paging and ends both loading indicators.
				MessageUtil.showToast(message);
				listView.setPullLoadEnable(false);
				listView.stopRefresh();
				listView.stopLoadMore();
				if (pageIndex == 1 && CommonUtil.isCollectionEmpty(activities)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}

		};
		
		// Sends the request for pageIndex. The handler above applies the result.
		ApiRequests.listUserRecords(pageIndex, pageSize, handler);
	}
	
}
