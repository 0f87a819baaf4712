/*
 * Shows a class's attendance history as a paged list that can be pulled to refresh and extended
 * with load-more. initData reads the class id and an origin flag from the intent, and the origin
 * flag decides what the header's back button does. loadHistory requests the page in pageNo. Page 1
 * replaces the shared records list and later pages append to it. The size of each page decides
 * whether load-more stays enabled.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.AttendHistoryAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.AttenHistoryVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttenHistoryActivity extends BaseActivity {

	private XListView listView;
	private AttendHistoryAdapter adapter;

	private String classId;
	private String keyword = "";
	/**
	 * Origin flag, defaulting to 2 when the extra is absent: 2 makes back just close, 1 makes back
	 * reopen ClassDetailActivity for this class first, and any other value makes back do nothing.
	 */
	private int fromType = 2;
	
	@BindView(id = R.id.ll_header)
	private V4_HeaderViewDark header;

	private List<AttenHistoryVo> records = new ArrayList<AttenHistoryVo>();
	
	//pageNo
	private int pageNo = 1;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.act_attendance_history);
	}
	
	@Override
	public void initData() {
		super.initData();		
		classId = getIntent().getStringExtra("classId");
		fromType = getIntent().getIntExtra("fromType", 2);

	}
	@Override
	public void initListeners() {
		super.initListeners();
		header.setTitleAndCallback("", new TitleBar.TitleBarCallback() {
			
			@Override
			public void onLeftClick() {
				if (fromType == 2) {
					finish();
				} 
				else if (fromType == 1) {
					Intent classIntent = new Intent(context, ClassDetailActivity.class);
					// The extra key is lowercase "classid" here because that is the key
					// ClassDetailActivity reads.
					classIntent.putExtra("classid", classId);
					startActivity(classIntent);
					finish();
				}
				
			}

		});
		listView = (XListView) findViewById(R.id.lv_attendance_history);
		adapter = new AttendHistoryAdapter(this, records);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes onSuccess clear records before adding, so a refresh
				// replaces the list rather than appending to it.
				pageNo = 1;
				loadHistory();
				MessageUtil.dismissDialog();
			}

			@Override
			public void onLoadMore() {
				pageNo++;
				loadHistory();
			}
		});
		// Loads the first page as soon as the listeners are in place.
		loadHistory();

	}

	private void loadHistory() {
		ApiRequests.fetchUserClassList(pageNo, classId, new ResponseCallback() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject json = JsonUtils.parseJsonObject(t);
				MessageUtil.dismissDialog();
				// Only the first page clears the list; load-more pages append to what is already
				// shown.
				if (pageNo == 1) {
					records.clear();
				}
				JSONArray array = json.optJSONArray("result");
				listView.stopRefresh();
				listView.stopLoadMore();
				if (array != null && array.length() > 0) {
					List<AttenHistoryVo> temp = new ArrayList<AttenHistoryVo>();
					temp = JsonUtils.fromJsonList(array.toString(), new TypeToken<List<AttenHistoryVo>>() {
					}.getType());
					int num = temp.size();
					// Ten items per page is treated as a full page: 7 items disables load-more, 10
					// enables it, and a count above 10 leaves the setting unchanged.
					if (num < 10) {
						listView.setPullLoadEnable(false);
					} else if (num == 10) {
						listView.setPullLoadEnable(true);
					}
					records.addAll(temp);
					adapter.notifyDataSetChanged();
				} else {
					listView.setPullLoadEnable(false);
				}
				// The empty-data background appears only when the first page leaves records empty;
				// a later page that returns nothing keeps the existing items shown.
				if (pageNo == 1 && CommonUtil.isCollectionEmpty(records)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}

			@Override
			public void onFailure(int code, String strMsg) {
				super.onFailure(code, strMsg);
				listView.stopRefresh();
				listView.stopLoadMore();
				// Load-more is disabled on failure, so the user has to pull-refresh to try again.
				listView.setPullLoadEnable(false);
				MessageUtil.showToast(getString(R.string.netWork_error));
			}

		});

	}
}
