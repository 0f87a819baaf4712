/*
 * Shows the current user's classes as a paged list with pull-to-refresh and load-more. Each
 * gesture adjusts the 1-based page counter and calls loadData. Online, loadData requests that
 * page; page 1 replaces the list and is cached, and later pages are appended. Offline, it can only
 * refill page 1 from that cache. A tapped row opens the introduction or the detail screen,
 * depending on its join status.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.CacheUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.ClassListAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.TrainingClassVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

public class MyClassFragment extends Fragment {
	private View rootView;
	XListView listView;

	// 班级列表
	List<TrainingClassVo> classList = new ArrayList<TrainingClassVo>();
	/**
	 * A page of exactly this many rows enables load-more, and a shorter page disables it.
	 */
	private int pageSize = 10;
	/**
	 * Starts at 1 and is raised before a load-more request. It is lowered again when that request
	 * fails or when the device is offline, so the same page is asked for next time.
	 */
	int pageNo = 1;
	private ClassListAdapter adapter;

	/**
	 * Hold the join status and id of the last tapped row.
	 */
	int joinStatus;
	long classId;
	/**
	 * Maximum cache age in milliseconds passed to CacheUtils.readList; the default is one minute.
	 */
	long cacheExpireMillis = 60 * 1000;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_myclass,null);
		listView = (XListView) rootView.findViewById(R.id.myclassxlistview);
		if (!NetworkUtils2.isNetworkAvailable()) { // 无网情况下，使用最大值
			cacheExpireMillis = Integer.MAX_VALUE;
		}
		adapter = new ClassListAdapter(getContext(), classList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from page 1. The old rows stay visible until the response
				// arrives, because onSuccess clears them only then.
				pageNo = 1;
				cacheExpireMillis = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				pageNo++;
				loadData();
			}
		});

		loadData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				if (!NetworkUtils2.isNetworkAvailable()) {
					ViewInject.toast(getString(R.string.netWork_error));
					return;
				}
				// A negative id marks a row outside the data, such as a list header or footer, so
				// the tap is ignored.
				if (id < 0) {
					return;
				}
				id -= listView.getHeaderViewsCount();
				// position counts header rows, so with one header, position 1 maps to classList
				// index 0.
				TrainingClassVo trainingClassVo = classList.get(position- listView.getHeaderViewsCount());
				joinStatus = trainingClassVo.getJoinStatus();
				classId = trainingClassVo.getId();
				// Status 0 or 1 opens the introduction, status 2 opens the detail screen, and any
				// other value does nothing. The id is passed as a string extra under "classid".
				if (joinStatus == 0 || joinStatus == 1) {
					Intent intent2 = new Intent(getContext(), ClassIntroductionActivity.class);
					intent2.putExtra("classid", classId + "");
					startActivity(intent2);
				} else if (joinStatus == 2) {
					Intent intent1 = new Intent(getContext(), ClassDetailActivity.class);
					intent1.putExtra("classid", classId + "");
					startActivity(intent1);
				}
			}
		});
		return  rootView;
	}

	// 获取网络数据
	private void loadData() {
		if (!NetworkUtils2.isNetworkAvailable()) { // 无网
			// Paging cannot work offline, so load-more is turned off.
			listView.setPullLoadEnable(false);
			// 无网情况下，使用最大值
			cacheExpireMillis = Integer.MAX_VALUE;
			List<TrainingClassVo> classVoList = CacheUtils.readList(
					"myclass_info_cache", cacheExpireMillis);
			// An offline load-more undoes the page increment and leaves the list as it is. An
			// offline refresh replaces the list with the cached page 1, if that cache is not
			// empty.
			if (pageNo > 1) {
				pageNo--;
			} else if (!ListUtils.isEmpty(classVoList)) {
				if (pageNo == 1) {
					classList.clear();
				}
				classList.addAll(classVoList);
				adapter.notifyDataSetChanged();
				if (pageNo == 1 && ListUtils.isEmpty(classList)) {
					listView.setBackgroundResource(R.drawable.no_content_bg);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}
			// Both progress indicators are stopped and the network error toast is shown on every
			// offline path.
			stopRefresh();
			ViewInject.toast(getString(R.string.netWork_error));
			return;
		}
		ApiClient.getMyClassList(pageNo, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// An empty body or a false "flag" shows a toast and adds no rows.
				if (ListUtils.isTextEmpty(t)) {
					ViewInject.toast(getString(R.string.getData_error));
					return;
				}
				JSONObject o = JsonUtils.parseObject(t);
				if (!o.optBoolean("flag")) {
					ViewInject.toast(o.optString("errorMsg"));
					return;
				}
				String result = o.optString("result");
				// An empty "result" on page 1 shows the empty-list background. On later pages it
				// only shows a no-content toast.
				if (ListUtils.isTextEmpty(result)) { // 没有数据
					if (pageNo == 1) {
						listView.setBackgroundResource(R.drawable.no_content_bg);
					} else {
						ViewInject.toast(getString(R.string.getData_noContent));
					}
					return;
				}
				List<TrainingClassVo> list = JsonUtils.parseList(result.toString(),
						new TypeToken<List<TrainingClassVo>>() {
						}.getType());
				// Only page 1 is cached, under the same key the offline branch reads. Clearing
				// here, after a successful parse, keeps the old rows when the request fails.
				if (pageNo == 1) { // 刷新时缓存数据
					CacheUtils.saveList(list, "myclass_info_cache");
					classList.clear();
				}
				if (list.isEmpty()) {
					if (pageNo == 1) {
						listView.setBackgroundResource(R.drawable.no_content_bg);
					} else {
						// 去掉底部
						listView.setPullLoadEnable(false);
						ViewInject.toast(getString(R.string.getData_noContent));
					}
					adapter.notifyDataSetChanged();
					return;
				}
				// For example, 10 rows means another page may exist, while 7 rows means this was
				// the last page.
				if (list.size() == pageSize) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				classList.addAll(list);
				adapter.notifyDataSetChanged();
				listView.setBackgroundResource(R.drawable.none);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Reverts the increment made before the request, so the next load-more asks for
				// the same page again.
				pageNo--;
				listView.setBackgroundResource(R.drawable.no_content_bg);
				listView.setPullLoadEnable(false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				stopRefresh();
				// Runs after success or failure and sets the background from the final list: an
				// empty list on page 1 gets the empty-list image and no load-more.
				if (pageNo == 1 && ListUtils.isEmpty(classList)) {
					listView.setPullLoadEnable(false);
					listView.setBackgroundResource(R.drawable.no_content_bg);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}
		});
	}
	// 停止刷新
	private void stopRefresh() {
		// Both are stopped because this method does not know whether a refresh or a load-more
		// started the request.
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}
