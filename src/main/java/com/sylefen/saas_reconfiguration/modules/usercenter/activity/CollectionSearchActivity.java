/*
 * Runs a paged keyword search over one of three collections, picked by the "pageKey" intent extra:
 * "A" for course items, "B" for library entries, "C" for topics. Each key has its own list,
 * adapter and request. Submitting a keyword resets pageNumber to 1 and calls loadData.
 * Pull-to-refresh also restarts at page 1, while load-more asks for whatever page pageNumber
 * already holds. Each success callback clears the list on page 1 and appends the new rows. It
 * advances pageNumber only when a full page of 10 came back, and shows the total count in the list
 * header.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EditorActionUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.CircleTopicAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseItemAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.LibraryListAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class CollectionSearchActivity extends BaseActivity {
	@BindView(id = R.id.mEdtKeyword)
	private EditText keywordInput;
	@BindView(id = R.id.mListView)
	XListView listView;
	View searchResultLayout;
	TextView searchResultSize;

	/**
	 * Only the list that matches pageKey is created in initListeners; the other two stay null, and
	 * loadData touches only the matching one.
	 */
	ArrayList<CourseItemBean> courseItemList;// 展示的列表集合数据(A)
	List<UserLibraryVo> userLibraryList;// 展示的列表集合数据(B)
	List<TopicVo> topicList;// 展示的列表集合数据(C)

	/**
	 * Holds whichever adapter pageKey selected. It stays null when pageKey is unknown and the
	 * activity finishes, which is why onPause and onDestroy check for null first.
	 */
	BaseAdapter adapter;

	private String pageKey;
	/**
	 * Last submitted trimmed keyword. It stays null until the first search, so a pull-to-refresh
	 * before any search only stops the spinner.
	 */
	private String keyword;
	/**
	 * Next page to request. Example with 25 matches: page 1 returns 10, so pageNumber becomes 2;
	 * page 2 returns 10, so it becomes 3; page 3 returns 5, so it stays 3 and load-more is
	 * disabled.
	 */
	int pageNumber = 1;// 搜索结果分页查询的页码

	@Override
	public void initLayout() {
		setContentView(R.layout.collection_search_activity);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Read before the adapter branch below, which depends on it.
		this.pageKey = getIntent().getStringExtra("pageKey");
		findViewById(R.id.mIvBack).setOnClickListener(this);

		EditorActionUtils.setOnSearchAction(keywordInput, new EditorActionUtils.EditorActionCallback() {
			@Override
			public void onAction() {
				String keyword = keywordInput.getText().toString().trim();

				if (TextUtils.isEmpty(keyword)) {
					MessageUtil.showToast("请输入关键字");
					return;
				}

				// Stored in the field so that refresh and load-more reuse the same keyword without
				// reading the input again.
				CollectionSearchActivity.this.keyword = keyword;
				CommonUtil.hideKeyboard((View) keywordInput);
				// The course adapter carries its own keyword field, so it is updated before the
				// new results are drawn.
				if (adapter instanceof CourseItemAdapter) {
					((CourseItemAdapter) adapter).keyword = CollectionSearchActivity.this.keyword;
				}
				showLoading();
				// Starting at page 1 makes the success callback clear the old results instead of
				// appending to them.
				pageNumber = 1;
				loadData();
			}
		});

		CommonUtil.bindClearButton(keywordInput, findViewById(R.id.mIvClearInput));

		ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

		// 初始化列表适配器
		if ("A".equals(pageKey)) {
			courseItemList = new ArrayList<CourseItemBean>();
			adapter = new CourseItemAdapter(context, courseItemList);
		} else if ("B".equals(pageKey)) {
			userLibraryList = new ArrayList<UserLibraryVo>();
			adapter = new LibraryListAdapter(context, userLibraryList);
		} else if ("C".equals(pageKey)) {
			topicList = new ArrayList<TopicVo>();
			adapter = new CircleTopicAdapter(context, topicList);
		} else {
			// An unknown key returns early, so no header, adapter or list listeners are installed
			// before finishing.
			MessageUtil.showToast("页面配置错误，请重试");
			finish();
			return;
		}

		View header = getLayoutInflater().inflate(R.layout.search_result_head, null);
		searchResultLayout = header.findViewById(R.id.mLayoutSearchResult);
		searchResultSize = (TextView) header.findViewById(R.id.mTvSearchResultSize);
		// Added as a non-selectable header, so the count row cannot be clicked. It stays hidden
		// until the first success makes searchResultLayout visible.
		listView.addHeaderView(header, null, false);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				if (TextUtils.isEmpty(keyword)) {
					listView.stopRefresh();
					return;
				}
				pageNumber = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// No reset here: the request uses the page number already advanced by the previous
				// full-page success.
				loadData();
			}
		});
		// Load-more stays off until a success returns a full page of 10.
		listView.setPullLoadEnable(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.mIvBack) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonUtil.hideKeyboard((View) keywordInput);
		if (adapter == null) {
			return;
		}
		// Only the topic adapter has playback to stop when the screen is left.
		if (adapter instanceof CircleTopicAdapter) {
			((CircleTopicAdapter) adapter).stopPlaying();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter == null) {
			return;
		}
		if (adapter instanceof CircleTopicAdapter) {
			((CircleTopicAdapter) adapter).releaseAll();
		}
	}

	/**
	 * The three branches differ only in the request, the bean type and the target list. An unknown
	 * pageKey sends no request.
	 */
	public void loadData() {
		if ("A".equals(pageKey)) {
			ApiRequests.listSearchResults(pageNumber, 10, keyword, new ApiCallback2() {
				@Override
				public void onSuccess(String data, int totalCount, String message) {
					List<CourseItemBean> list = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
					// 展示总共条数
					searchResultLayout.setVisibility(View.VISIBLE);
					searchResultSize.setText(String.valueOf(totalCount));
					// A first-page result replaces the list; any later page is appended.
					if (pageNumber == 1) {
						courseItemList.clear();
					}
					// The threshold equals the page size of 10 passed above. If there are exactly
					// 10 matches, page 2 comes back empty, which then disables load-more.
					if (list.size() >= 10) {
						pageNumber++;
						listView.setPullLoadEnable(true);// 显示'加载更多'
					}
					else {
						listView.setPullLoadEnable(false);// 不显示'加载更多'
					}
					courseItemList.addAll(list);
					adapter.notifyDataSetChanged();
					MessageUtil.dismissDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					// With no rows at all, the empty-result image is shown behind the list.
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
				}

				@Override
				public void onFailure(int errorCode, String message) {
					MessageUtil.dismissDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					// A failure leaves the rows and pageNumber unchanged, so the next load-more
					// asks for the same page again.
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
					MessageUtil.showToast(message);
				}
			});
		}
		else if ("B".equals(pageKey)) {
			// Same paging rules as branch A, applied to library beans and userLibraryList.
			ApiRequests.searchLibraries(pageNumber, 10, keyword, new ApiCallback2() {
				@Override
				public void onSuccess(String data, int totalCount, String message) {
					List<UserLibraryVo> list = JsonUtils.fromJsonArray(data, UserLibraryVo[].class);
					// 展示总共条数
					searchResultLayout.setVisibility(View.VISIBLE);
					searchResultSize.setText(String.valueOf(totalCount));
					if (pageNumber == 1) {
						userLibraryList.clear();
					}
					if (list.size() >= 10) {
						pageNumber++;
						listView.setPullLoadEnable(true);// 显示'加载更多'
					}
					else {
						listView.setPullLoadEnable(false);// 不显示'加载更多'
					}
					userLibraryList.addAll(list);
					adapter.notifyDataSetChanged();
					MessageUtil.dismissDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
				}

				@Override
				public void onFailure(int errorCode, String message) {
					MessageUtil.dismissDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
					MessageUtil.showToast(message);
				}
			});
		}
		else if ("C".equals(pageKey)) {
			// Same paging rules as branch A, applied to topic beans and topicList.
			ApiRequests.listFilteredResults(pageNumber, 10, keyword, new ApiCallback2() {
				@Override
				public void onSuccess(String data, int totalCount, String message) {
					List<TopicVo> list = JsonUtils.fromJsonArray(data, TopicVo[].class);
					// 展示总共条数
					searchResultLayout.setVisibility(View.VISIBLE);
					searchResultSize.setText(String.valueOf(totalCount));
					if (pageNumber == 1) {
						topicList.clear();
					}
					if (list.size() >= 10) {
						pageNumber++;
						listView.setPullLoadEnable(true);// 显示'加载更多'
					}
					else {
						listView.setPullLoadEnable(false);// 不显示'加载更多'
					}
					topicList.addAll(list);
					adapter.notifyDataSetChanged();
					MessageUtil.dismissDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
				}

				@Override
				public void onFailure(int errorCode, String message) {
					MessageUtil.dismissDialog();
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
					MessageUtil.showToast(message);
				}
			});
		}
	}

}
