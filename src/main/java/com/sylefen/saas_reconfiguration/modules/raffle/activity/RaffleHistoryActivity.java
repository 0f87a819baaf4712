/*
 * Shows the user's raffle award history in a pull-to-refresh list, loaded page by page from
 * ApiRequests.fetchUserPage2. initListeners wires the header and list, then starts the first load.
 * loadPage adds each page's results to awardList, which the adapter renders as rows of time,
 * display name and award name. pageIndex is shared between the callbacks: a refresh resets it to 1
 * and a full page advances it.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.activity;

import android.content.Context;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.raffle.bean.AwardHistoryVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * @类名称: RaffleHistoryActivity
 * @类描述: 抽奖历史界面
 */

public class RaffleHistoryActivity extends BaseActivity {

	@BindView(id = R.id.ll_header)
	private V4_HeaderViewDark header;

	@BindView(id = R.id.lv_data)
	private XListView listView;

	private AwardHistoryAdapter adapter;
	private List<AwardHistoryVo> awardList = new ArrayList<>();
	/**
	 * Next page to request; it starts at 1 and only grows after a page of 10 items.
	 */
	private int pageIndex = 1;// 当前页码
	@Override
	public final void initLayout() {
		setContentView(R.layout.raffle_history_activity);

	}

	@Override
	public final void initListeners() {

		// 公用返回块，统一风格
		header.setTitleAndCallback("", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onTitleClick() {
				super.onTitleClick();
				CommonUtil.scrollListToTop(listView);
			}
		});

		// 初始化控件
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadPage();
			}

			@Override
			public void onLoadMore() {
				loadPage();
			}
		});
		// Load-more stays off until a full page arrives.
		listView.setPullLoadEnable(false);
		adapter = new AwardHistoryAdapter(this, awardList);
		listView.setAdapter(adapter);
		// The loading dialog is dismissed in both the success and the failure callback.
		showLoading();
		loadPage();
	}

	private void loadPage() {
		ApiRequests.fetchUserPage2(pageIndex, new ApiCallback2() {
			@Override
			public void onSuccess(String data, int totalPage, String msg) {
				List<AwardHistoryVo> vos = JsonUtils.fromJsonArray(data, AwardHistoryVo[].class);

				// The list is cleared only for a first-page response, so a refresh replaces the
				// data while later pages append to it.
				if (pageIndex == 1) awardList.clear();

				// Exactly 10 items counts as a full page, so more may follow; fewer ends paging.
				// Example: 10 items on page 1 set pageIndex to 2 and enable load-more.
				if (vos.size() == 10) {
					pageIndex++;
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}

				awardList.addAll(vos);
				adapter.notifyDataSetChanged();

				MessageUtil.dismissDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);// 无数据的默认图
			}

			// pageIndex is left unchanged, so the next load-more asks for the same page again.
			@Override
			public void onFailure(int errCode, String errMsg) {
				MessageUtil.showToast(errMsg);
				MessageUtil.dismissDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);// 无数据的默认图
			}
		});
	}

	private final class AwardHistoryAdapter extends ViewHolderAdapter {

		public AwardHistoryAdapter(Context context, List<AwardHistoryVo> lists) {
			super(context, lists, R.layout.raffle_history_activity_item);

		}

		@Override
		protected void convert(ViewHolder vh, Object item, int position) {
			AwardHistoryVo vo = (AwardHistoryVo) item;

			// A missing time is formatted from epoch millisecond 0 rather than left blank.
			vh.setText2(R.id.tv_time, new DateTime(vo.getDateTime() == null ? 0 : vo.getDateTime()).toString("yyyy-MM-dd HH:mm"));

			vh.setText2(R.id.tv_content, vo.getDisplayName());

			vh.setText2(R.id.tv_title, vo.getAwardName());
		}
	}
}
