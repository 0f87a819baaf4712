/*
 * Shows a ranking screen: the signed-in user's own rank, score and a count of users behind them at
 * the top, with a paged ranking list below. loadData starts loadMyRank and loadRankList at the
 * same time, and each writes into its own views from its callback. The list pages through the
 * shared page field: pull-to-refresh sets it to 1 and load-more raises it, while rankList holds
 * every page loaded so far. A "com.sylefen.refresh.rank" broadcast reads depId from preferences
 * and reloads both parts, and onDestroy unregisters that receiver.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.usercenter.adapter.RankAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserRankingVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本月排行fragment
 */
public class MonthRankFragment extends BaseFragment {

	/**
	 * Header views filled only by loadMyRank; percentText gets the count worked out there.
	 */
	private TextView scoreText, rankNumText, percentText;
	private XListView listView;//排行榜列表
	/**
	 * Null until a "com.sylefen.refresh.rank" broadcast arrives; the first loads in initData pass it
	 * unset.
	 */
	String depId;
	private RankAdapter rankAdapter;
	/**
	 * Changed only in place, by clear and addAll, and each change is followed by
	 * notifyDataSetChanged on the adapter built from it.
	 */
	List<UserRankingVo> rankList = new ArrayList<UserRankingVo>();//排行记录数据源
	/**
	 * Page number starting at 1, sent with every list request and read again in the callback to
	 * choose between replacing and appending.
	 */
	int page = 1;
	/**
	 * A reply shorter than this marks the last page.
	 */
	private int pageSize = 10;//获取排行数量
	private BroadcastReceiver receiver;

	@Override
	protected int getLayoutId() {
		return R.layout.frg_rank;
	}

	@Override
	protected void initView() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sylefen.refresh.rank");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Falls back to "0" when no department id has been stored.
				depId = PrefsUtils.getString("depId", "0");
				// Emptying the rows here clears the screen at once instead of waiting for the
				// reply.
				rankList.clear();
				rankAdapter.notifyDataSetChanged();
				// Reset so the reply replaces the rows rather than appending to them.
				page = 1;
				loadRankList();
				loadMyRank();
			}
		};
		// Registered on the inherited context; onDestroy releases it.
		context.registerReceiver(receiver, filter);

		rankNumText = (TextView) findView(R.id.week_myrank_num);
		scoreText = (TextView) findView(R.id.week_score_num);
		scoreText.setTextColor(ThemeUtils.getThemeColor(context));
		percentText = (TextView) findView(R.id.beyond_people_percent);
		listView = (XListView) findView(R.id.week_rank_listview);
		rankAdapter = new RankAdapter(context, rankList);
		listView.setAdapter(rankAdapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Only the list reloads here; the header figures are not requested again.
				page = 1;
				loadRankList();
			}

			@Override
			public void onLoadMore() {
				// Raised before the request, so the callback sees the new page number.
				page++;
				loadRankList();
			}
		});
	}

	@Override
	protected void loadData() {
		//获取当前登录用户的排名等信息
		loadMyRank();
		//获取排行榜排名信息
		loadRankList();
	}

	/**
	 * 本月排行
	 */
	void loadRankList() {
		ApiClient.getRankList(page, pageSize, "002", depId, new ApiCallback() {
			@Override
			public void onSuccess(JSONArray jArray) {
				super.onSuccess(jArray);
				// The first page replaces what is shown; later pages append.
				if (page == 1)
					rankList.clear();
				List<UserRankingVo> data = (List<UserRankingVo>) JsonUtils.fromJson(jArray.toString(), new TypeToken<List<UserRankingVo>>() {
                }.getType());
				if (null != data) {
					// An empty reply still runs the steps below, and because 0 is below pageSize
					// it turns load-more off.
					int rank_num = data.size();
					if (rank_num <= 0 && null != context)
						LoadingDialog.showToast(context, getString(R.string.getData_noContent));
					// 判断是否需要上拉刷新
					if (rank_num < pageSize) {
						// Fewer rows than pageSize, for example 7 of 10, means no further page;
						// exactly 10 enables load-more, and more than 10 leaves the flag as it
						// was.
						listView.setPullLoadEnable(false);
					} else if (rank_num == pageSize) {
						listView.setPullLoadEnable(true);
					}
					rankList.addAll(data);
					rankAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// A failed request turns load-more off for this list.
				listView.setPullLoadEnable(false);
				LoadingDialog.showToast(context, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Stops both indicators, whichever one started this request.
				listView.stopRefresh();
				listView.stopLoadMore();
				// The placeholder depends on all rows held so far, not just on this reply.
				if (ListUtils.isEmpty(rankList)) {
					listView.setBackgroundResource(R.drawable.no_content_bg);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}
		});
	}

	/**
	 * 我的排行
	 */
	void loadMyRank() {
		ApiClient.getMyRank("002", depId, new ApiCallback() {
			@Override
			public void onSuccess(JSONObject jObject) {
				super.onSuccess(jObject);
				UserRankingVo rankingVo = JsonUtils.fromJson(jObject.toString(), UserRankingVo.class);
				if (null != rankingVo) {
					String totalScore = rankingVo.getTotalScore();
					if (!TextUtils.isEmpty(totalScore)) {
						// A score of "0" shows the no-rank string in the title colour and a count
						// of "0" instead of a rank.
						if (!totalScore.equals("0")) {
							rankNumText.setText("" + rankingVo.getRankNo());
							scoreText.setText(totalScore);
							// Users ranked below this one: rankingCount 50 and rankNo 12 show
							// "38".
							percentText.setText("" + (rankingVo.getRankingCount() - rankingVo.getRankNo()));
							if (null != context) {
								percentText.setTextColor(ThemeUtils.getThemeColor(context));
								rankNumText.setTextColor(ThemeUtils.getThemeColor(context));
							}
						} else {
							scoreText.setText(totalScore);
							percentText.setText("0");
							if (null != context) {
								rankNumText.setTextColor(getResources().getColor(R.color.circle_color_title));
								rankNumText.setText(getString(R.string.userCenter_rank_no));
								percentText.setTextColor(ThemeUtils.getThemeColor(context));
							}
						}
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				LoadingDialog.showToast(context, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered before context is cleared, because unregistering needs it.
		if (null != receiver && null != context) {
			context.unregisterReceiver(receiver);
		}
		// After this, callbacks that check context skip their theme colours and the empty-list
		// toast.
		if (null != context) context = null;
	}
}
