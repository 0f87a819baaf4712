/*
 * Lists topics matching a name passed in by intent, loading them page by page from loadTopicalList
 * into one shared list. topicalColumnType, which defaults to "1", decides which of two adapters is
 * bound to the list view. Both adapters wrap the same topicalList, so loadData only changes that
 * list and notifies whichever adapter exists. page is the next page to request: pull-to-refresh
 * resets it to 1, load-more reuses it, and only a full page advances it.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.adapter.SeriesThemeAdapter;
import com.sylefen.saas_reconfiguration.modules.study.adapter.CourseSeriesAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 类描述：查询
 * 
 */
public class SeriesSearchResultActivity extends BaseActivity {

	@BindView(id = R.id.ll_header)
	private NormalHeader header;
	@BindView(id = R.id.lv_data)
	private XListView listView;
	@BindView(id = R.id.tv_result_size)
	private TextView resultSizeText;

	/**
	 * Shared by both adapters; it is cleared only when page 1 comes back with items.
	 */
	private List<NewTopicalVo> topicalList = new ArrayList<NewTopicalVo>();
	private SeriesThemeAdapter courseAdapter;
	private CourseSeriesAdapter topicalAdapter;
	private String topicalName;
	private String topicalColumnType;

	/**
	 * A response of exactly this many items is taken to mean more pages may follow.
	 */
	private final int pageSize = 10;
	private int page = 1;

	@Override
	public final void initLayout() {
		this.setContentView(R.layout.act_more_recommend);
	}

	@Override
	public final void initData() {
		this.topicalName = this.getIntent().getStringExtra("topicalNameLike");
		this.topicalColumnType = this.getIntent().getStringExtra("topicalColumnType");
		// A missing or empty extra falls back to type "1", which is also the value sent to the
		// API.
		if(TextUtils.isEmpty(this.topicalColumnType)){
			this.topicalColumnType = "1";
		}
		// Exactly one of courseAdapter and topicalAdapter is created, and loadData relies on the
		// other one staying null.
		if(this.topicalColumnType.equals("1")){
			this.courseAdapter = new SeriesThemeAdapter(this, this.topicalList);
			this.listView.setAdapter(this.courseAdapter);
		}else{
			this.topicalAdapter = new CourseSeriesAdapter(this, this.topicalList);
			this.listView.setAdapter(this.topicalAdapter);
		}
	}

	@Override
	public final void initViews() {
		this.header.setupLeftIconHeader(R.drawable.form_back, this.topicalName, null, new NormalHeader.HeaderClickListener() {
			@Override
			public void onRightClick(final View view) {
			}

			@Override
			public void onLeftClick() {
				SeriesSearchResultActivity.this.finish();
			}
		});

		this.listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				SeriesSearchResultActivity.this.page = 1;
				SeriesSearchResultActivity.this.loadData();
			}

			@Override
			public void onLoadMore() {
				SeriesSearchResultActivity.this.loadData();
			}
		});
		
		// Load-more starts off and is turned on only after a full page arrives.
		this.listView.setPullLoadEnable(false);
		
		this.loadData();
	}

	private void loadData() {
		LoadingDialog.show(this, this.getString(R.string.xlistview_header_hint_loading));
		
		final HttpCallBack callback = new HttpCallBack() {

			@Override
			public void onSuccess(final String t) {
				LoadingDialog.dismiss();
				if (StringUtils.isEmpty(t)) {
					SeriesSearchResultActivity.this.showToast(SeriesSearchResultActivity.this.getString(R.string.getData_error));
				} else {
					final JSONObject jsonObject = JsonUtils.parseObject(t);
					if (jsonObject.optBoolean("flag")) {
						// The count shown comes from the server's "size" field, not from the
						// number of items loaded so far.
						final int size = jsonObject.optInt("size");
						SeriesSearchResultActivity.this.resultSizeText.setText(String.valueOf(size));
						
						final String result = jsonObject.optString("result");
						
						if (!ListUtils.isStringEmpty(result)) {
							final List<NewTopicalVo> resultList = JsonUtils.parseList(result, new TypeToken<List<NewTopicalVo>>() {}.getType());
							// An empty page 1 shows the no-content background. An empty later page
							// only shows a toast and keeps the items already listed.
							if (resultList.isEmpty()) {
								if (SeriesSearchResultActivity.this.page == 1) {
									SeriesSearchResultActivity.this.listView.setBackgroundResource(R.drawable.no_content_bg);
								} else {
									SeriesSearchResultActivity.this.showToast(SeriesSearchResultActivity.this.getString(R.string.getData_noContent));
								}
							} else {
								// Clearing only on page 1 lets a refresh replace the list while
								// load-more appends to it.
								if (SeriesSearchResultActivity.this.page == 1) {
									SeriesSearchResultActivity.this.topicalList.clear();
								}
								
								// Example: page 1 returns 10 items, so page becomes 2 and
								// load-more is enabled. Page 2 then returns 4 items, which are
								// appended; load-more is disabled and page stays 2.
								if (resultList.size() == SeriesSearchResultActivity.this.pageSize) {
									SeriesSearchResultActivity.this.page++;
									SeriesSearchResultActivity.this.listView.setPullLoadEnable(true);
								} else {
									SeriesSearchResultActivity.this.listView.setPullLoadEnable(false);
								}
								
								SeriesSearchResultActivity.this.topicalList.addAll(resultList);
								if(SeriesSearchResultActivity.this.courseAdapter != null){
									SeriesSearchResultActivity.this.courseAdapter.notifyDataSetChanged();
								}else if(SeriesSearchResultActivity.this.topicalAdapter != null){
									SeriesSearchResultActivity.this.topicalAdapter.notifyDataSetChanged();
								}
								
								SeriesSearchResultActivity.this.listView.setBackgroundResource(R.drawable.none);
							}
						} else {
							if (SeriesSearchResultActivity.this.page == 1) {
								SeriesSearchResultActivity.this.listView.setBackgroundResource(R.drawable.no_content_bg);
							} else {
								SeriesSearchResultActivity.this.showToast(SeriesSearchResultActivity.this.getString(R.string.getData_noContent));
							}
						}
					} else {
						// A false flag shows the server's errorMsg text unchanged.
						SeriesSearchResultActivity.this.showToast(jsonObject.optString("errorMsg"));
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				LoadingDialog.dismiss();
				SeriesSearchResultActivity.this.showToast(SeriesSearchResultActivity.this.getString(R.string.netWork_error));
			}

			@Override
			public void onFinish() {
				// Both are stopped whatever the outcome, since the same loadData serves both
				// refresh and load-more.
				SeriesSearchResultActivity.this.listView.stopRefresh();
				SeriesSearchResultActivity.this.listView.stopLoadMore();
			}
		};
		
		// The loading dialog opened above is dismissed in onSuccess and in onFailure.
		ApiClient.loadTopicalList(this.topicalColumnType,this.topicalName, this.page, callback);
	}
}
