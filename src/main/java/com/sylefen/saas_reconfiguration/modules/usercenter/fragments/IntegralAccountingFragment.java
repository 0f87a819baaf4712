/*
 * Shows the user's point records in one pull-to-refresh list with two views: per-item records
 * (tabType 1) and monthly summaries (tabType 2). The user switches views through
 * AccountTypeDialog, and TabSwitchCallback handles the choice. Both views page by pageIndex: a
 * page shorter than 10 rows turns load-more off, while a full page advances pageIndex and turns it
 * on. Item pages load through loadItems here, and monthly pages through MonthlyLoadCallback, which
 * reads and writes this fragment's package-private fields.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralAccountingItemVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralAccountingMonthlyVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.dialog.AccountTypeDialog;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public final class IntegralAccountingFragment extends BaseLoadingFragment {

	private LinearLayout switchLayout;
	/**
	 * Package-private so TabSwitchCallback can show the chosen tab name here.
	 */
	TextView switchText;

	XListView listView;

	/**
	 * Held as the base type so TabSwitchCallback can swap it between AccountingItemAdapter over
	 * itemList and MonthlyAdapter over monthlyList; the load callbacks notify whichever one is
	 * current.
	 */
	ViewHolderAdapter adapter;

	/**
	 * Built on the first tap and reused on later taps.
	 */
	private AccountTypeDialog accountDialog;

	// 1: per-item records, 2: monthly summary
	int tabType = 1;

	/**
	 * Both lists are passed by reference to their adapters, so rows added here show after
	 * notifyDataSetChanged without building a new adapter.
	 */
	List<IntegralAccountingItemVo> itemList = new ArrayList<>();
	List<IntegralAccountingMonthlyVo> monthlyList = new ArrayList<>();

	/**
	 * Next page to request. While it is 1, the next successful load replaces the list instead of
	 * appending to it.
	 */
	int pageIndex = 1;

	final class AccountingItemAdapter extends ViewHolderAdapter<Object> {

		public AccountingItemAdapter(Context context, List<IntegralAccountingItemVo> datas) {
			// The raw List cast lets the typed list feed an adapter declared over Object.
			super(context, (List) datas, R.layout.my_integral_fragment_source_item);
		}

		@Override
		protected void convert(ViewHolder holder, Object t, int position) {
			final IntegralAccountingItemVo accountingItemVo = (IntegralAccountingItemVo) t;

			holder.setText2(R.id.mTvTitle, accountingItemVo.getEventName());
			holder.setText2(R.id.mTvTime, new DateTime(accountingItemVo.getLastestEventDate()).toString("yyyy-MM-dd"));

			final float score = accountingItemVo.getEventScore();
			// Only positive scores get an explicit plus sign: 5.0 shows "+5.0", while -3.0 shows
			// "-3.0" and 0.0 shows "0.0".
			holder.setText2(R.id.mTvScore, score > 0 ? "+" + score : String.valueOf(score));
		}
	}

	final class MonthlyAdapter extends ViewHolderAdapter<Object> {

		public MonthlyAdapter(Context context, List<IntegralAccountingMonthlyVo> datas) {
			super(context, (List) datas, R.layout.my_integral_fragment_source_by_month_item);
		}

		@Override
		protected void convert(ViewHolder holder, Object t, int position) {
			IntegralAccountingMonthlyVo accountingItemVo = (IntegralAccountingMonthlyVo) t;
			TextView mTvTime = holder.findView(R.id.mTvTime);
			TextView mTvScore = holder.findView(R.id.mTvScore);

			mTvTime.setText(accountingItemVo.getMonth());
			// TextUtils.isEmpty covers both null and "", and either case shows "+0.0".
			if (TextUtils.isEmpty(accountingItemVo.getAmount())) {
				mTvScore.setText("+0.0");
			} else {
				mTvScore.setText(accountingItemVo.getAmount());
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_integral_fragment;
	}

	@Override
	protected void initView() {
		switchLayout = findView(R.id.mLlSwitch);
		switchLayout.setVisibility(View.VISIBLE);
		switchText = findView(R.id.mTvSwitch);
		switchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (accountDialog == null) {
					// The callback receives this fragment so that it can change tabType, the
					// adapter and the list when a tab is chosen.
					accountDialog = new AccountTypeDialog(context, new TabSwitchCallback(IntegralAccountingFragment.this));
				}
				accountDialog.show();
			}
		});

		listView = findView(R.id.mListView);

		adapter = new AccountingItemAdapter(getContext(), itemList);
		listView.setAdapter(adapter);
		// Load-more stays off until a full page arrives and one of the success handlers turns it
		// on.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the next success clear the current list, so a refresh
				// replaces the rows instead of appending duplicates.
				pageIndex = 1;
				if (tabType == 1) {
					loadItems();
				} else if (tabType == 2) {
					ApiRequests.loadPagedUserStats(pageIndex, new MonthlyLoadCallback(IntegralAccountingFragment.this));
				}
			}

			@Override
			public void onLoadMore() {
				// Uses pageIndex as left by the last full page, so it fetches the following page.
				if (tabType == 1) {
					loadItems();
				} else if (tabType == 2) {
					ApiRequests.loadPagedUserStats(pageIndex, new MonthlyLoadCallback(IntegralAccountingFragment.this));
				}
			}
		});
	}

	@Override
	protected void loadData() {
		// loadData starts with the item view; the monthly view is only loaded through the tab
		// switch or the list's pull gestures.
		showLoading();
		loadItems();
	}

	@Override
	public void lazyLoad() {
		super.lazyLoad();
		// Scrolls back to the top after the base class's lazy-load behaviour.
		CommonUtil.scrollListToTop(listView);
	}

	void loadItems() {
		ApiRequests.loadPagedUserRecords(pageIndex, new ApiCallback2() {
			@Override
			public void onSuccess(String data, int resultCode, String resultMsg) {
				List<IntegralAccountingItemVo> itemVos = JsonUtils.fromJsonArray(data, IntegralAccountingItemVo[].class);

				if (pageIndex == 1) itemList.clear();

				// Ten is treated as a full page. For example, 10 rows on page 1 moves pageIndex to
				// 2 and enables load-more, while 7 rows leaves pageIndex at 1 and disables it.
				if (itemVos.size() < 10) {
					listView.setPullLoadEnable(false);
				} else {
					pageIndex++;
					listView.setPullLoadEnable(true);
				}

				itemList.addAll(itemVos);
				adapter.notifyDataSetChanged();
				MessageUtil.dismissDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				// Shows the no-data picture only when the adapter has no rows, and clears it
				// otherwise.
				listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
			}

			@Override
			public void onFailure(int resultCode, String resultMsg) {
				// On failure the rows already shown are kept; only the message, dialog and list
				// states change.
				MessageUtil.showToast(resultMsg);
				MessageUtil.dismissDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
			}
		});
	}
}
