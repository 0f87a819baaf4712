/*
 * Shows one class's sign-in statistics: loadData first fetches the dates that have sign-ins, binds
 * them to a calendar header with today selected, and then loads that day's sign-in records into a
 * paged list below the calendar. selectedDate, pageIndex and signRecords are shared by the
 * calendar callbacks, the pull listener and loadSignRecords. For that reason loadSignRecords may
 * only run after the stats request has set selectedDate. Picking a date or pulling to refresh
 * resets to page one and replaces the list, while load-more advances the page and appends to it.
 */
package com.sylefen.saas_reconfiguration.modules.project.classfragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassUserSignVo;
import com.sylefen.saas_reconfiguration.modules.project.view.CalendarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * 个人签到统计
 */
public final class SignInStatisticsFragment extends BaseLoadingFragment implements
		View.OnClickListener {

	/**
	 * 顶部：日期选择
	 */
	CalendarView calendarView;

	/**
	 * 头部：日期显示
	 */
	TextView selectMonthView;
	TextView selectTimeView;

	/**
	 * 签到记录列表
	 */
	private XListView listView;
	/**
	 * One-based page number: page 1 replaces the list contents, and any higher page is appended to
	 * it.
	 */
	private int pageIndex = 1;
	/**
	 * A response with fewer items than this disables load-more; for example, 7 items against a
	 * page size of 10 means there is no next page.
	 */
	private int pageSize = 10;
	private List<ClassUserSignVo> signRecords = new ArrayList<ClassUserSignVo>();
	private SignInAdapter adapter;
	private TextView emptyView;

	private ImageView nowButton;

	private long classId;
	/**
	 * Stays null until loadClassStats succeeds, and loadSignRecords dereferences it, which is why
	 * onRefresh checks it first.
	 */
	public DateTime selectedDate;
	List<String> signDates;

	@Override
	protected void initView() {
		// 获取班级id
		if (getArguments() != null) {
			// With no arguments classId stays 0 and is sent to the server as is.
			classId = getArguments().getLong("classId");
		}

		listView = (XListView) findView(R.id.mListView);
		/**
		 * 头部：calenderView
		 */
		View view = getLayoutInflater().inflate(
				R.layout.lv_sign_in_person_statistical_head, null);

		selectMonthView = (TextView) view.findViewById(R.id.mTvSelectMonth);
		nowButton = (ImageView) view.findViewById(R.id.mIvNow);
		nowButton.setOnClickListener(this);
		calendarView = (CalendarView) view.findViewById(R.id.mCalendarView);
		selectTimeView = (TextView) view.findViewById(R.id.mTvSelectTime);
		emptyView = (TextView) view.findViewById(R.id.mTvNotData);
		selectTimeView.setOnClickListener(this);
		// The calendar, the date labels and the empty label all live in this header, so they
		// scroll together with the records.
		listView.addHeaderView(view);
		// 签到记录列表
		adapter = new SignInAdapter(context, signRecords);
		listView.setAdapter(adapter);
		// 加载更多功能变为不可用
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// A pull before the stats have loaded has no date to query, so the spinner is
				// simply stopped.
				if (selectedDate == null) {
					listView.stopRefresh();
					return;
				}
				pageIndex = 1;
				loadSignRecords();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onFailure steps it back so the same
				// page is retried.
				pageIndex++;
				loadSignRecords();
			}
		});
	}

	/**
	 * 加载签到记录列表
	 */
	void loadSignRecords() {
		// The server takes the date as eight digits, year then month then day.
		String sigDate = selectedDate.toString("yyyyMMdd");
		ApiRequests.loadClassDatedPage(classId, sigDate, pageIndex, pageSize,
				new ApiCallback2() {
					@Override
					public void onSuccess(String result, int code, String message) {
						if (pageIndex == 1) {
							signRecords.clear();
						}
						List<ClassUserSignVo> list = JsonUtils.fromJsonArray(result,
								ClassUserSignVo[].class);

						// 根据返回条目数，确定是否还有更多
						if (list.size() < pageSize) {
							// 加载更多功能变为不可用
							listView.setPullLoadEnable(false);
						} else {
							// 加载更多功能变为可用
							listView.setPullLoadEnable(true);
						}
						// Because page one was cleared above, a first page replaces the records
						// and any later page extends them.
						signRecords.addAll(list);
						adapter.notifyDataSetChanged();
						// 加载更多签到记录完成
						listView.stopLoadMore();
						// 加载完成关闭刷新
						listView.stopRefresh();
						MessageUtil.dismissDialog();

						// The empty label reflects every accumulated record, not just the page
						// that just arrived.
						if (CommonUtil.isCollectionEmpty(signRecords)) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int code, String message) {
						// Undoes the increment from onLoadMore; page 1 is never decremented.
						if (pageIndex > 1) {
							pageIndex--;
						}
						MessageUtil.showToast(message);
						// 加载更多签到记录完成
						listView.stopLoadMore();
						// 加载完成关闭刷新
						listView.stopRefresh();
						MessageUtil.dismissDialog();
						if (CommonUtil.isCollectionEmpty(signRecords)) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mIvNow:
			// Now按钮
			calendarView.setDate(new DateTime());
			break;
		}
	}

	@Override
	protected void loadData() {
		// Loading is shown for the stats request; the record request that follows closes it
		// through MessageUtil.dismissDialog.
		showLoading();
		// 获取签到统计
		ApiRequests.loadClassStats(classId, new ApiCallback2() {
			@Override
			public void onSuccess(String result, int code, String message) {
				signDates = JsonUtils.fromJsonArray(result, String[].class);
				// Today is the initial selection, so the first record load is for the current day.
				selectedDate = new DateTime();
				calendarView.bindData(selectedDate, signDates,
						new CalendarView.CalendarListener() {
							@Override
							public void onDateSelected(DateTime date) {
								selectedDate = date;
								// A new date starts over at page one, so its records replace the
								// old date's list.
								pageIndex = 1;
								// With the Chinese locale, EEEE renders the weekday name in
								// Chinese.
								selectTimeView.setText(selectedDate.toString(
										"yyyy.MM.dd EEEE", Locale.CHINESE));
								// 展示加载中
								SignInStatisticsFragment.this.showLoading();
								loadSignRecords();
							}

							@Override
							public void onMonthChanged(DateTime date) {
								// 切换日历月份
								selectMonthView.setText(date
										.toString("yyyy年MM月"));
							}
						});
				// Fills both header labels for the initial date; the calendar callbacks update
				// them later.
				selectMonthView.setText(selectedDate.toString("yyyy年MM月"));
				selectTimeView.setText(selectedDate.toString("yyyy.MM.dd EEEE",
						Locale.CHINESE));
				// 获取点名记录
				loadSignRecords();
			}

			@Override
			public void onFailure(int code, String message) {
				// On failure no records are requested and selectedDate stays null, so a
				// pull-to-refresh does nothing.
				MessageUtil.showToast(message);
				MessageUtil.dismissDialog();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sign_in_person_statistical_fragment;
	}

	/**
	 * 签到统计看板适配器
	 */
	private final class SignInAdapter extends ViewHolderAdapter {

		public SignInAdapter(Context context, List<ClassUserSignVo> list) {
			super(context, list, R.layout.lv_sign_in_person_statistical_item);
		}

		@Override
		protected void convert(ViewHolder vh, Object item, int position) {
			ClassUserSignVo vo = (ClassUserSignVo) item;

			TextView tvSignInName = (TextView) vh.findView(R.id.mTvSignInName);
			TextView tvTime = (TextView) vh.findView(R.id.mTvTime);
			TextView tvSignState = (TextView) vh.findView(R.id.mTvSignState);

			tvSignInName.setText(vo.getSignName());
			tvTime.setText(TimeUtils.formatDate(vo.getSignTime()));
			// State 1 shows a grey "signed in" label and state 2 a red "late" label; any other
			// state leaves the label untouched.
			if (vo.getSignState() == 1) {
				// 签到
				tvSignState.setText("已签到");
				tvSignState.setTextColor(ContextCompat.getColor(context,
						R.color.v4_text_999999));
			} else if (vo.getSignState() == 2) {
				// 迟到
				tvSignState.setText("迟到");
				tvSignState.setTextColor(ContextCompat.getColor(context,
						R.color.v4_sup_fb4e4e));
			}
		}
	}
}
