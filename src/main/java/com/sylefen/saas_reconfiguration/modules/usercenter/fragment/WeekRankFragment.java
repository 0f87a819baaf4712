/*
 * Shows a ranking screen: the signed-in user's rank and score in a header, with a ranking list
 * below that loads ten rows a page. loadData calls loadMyRank and then loadRankList; the two
 * requests are independent and each fills its own views from its callback. It works the same way
 * as the monthly fragment but passes "001" to both requests. The shared page field decides whether
 * a reply replaces or extends rankList. A "com.sylefen.refresh.rank" broadcast re-reads depId,
 * clears the list and reloads both parts, and onDestroy unregisters the receiver before clearing
 * context.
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
 * 本周排行Fragment
 */
public class WeekRankFragment extends BaseFragment {

    /**
     * Header views that only loadMyRank writes to; percentText shows the count of users ranked
     * below.
     */
    private TextView scoreText, rankNumText, percentText;
    private XListView listView;// 排行榜列表
    /**
     * Null until a "com.sylefen.refresh.rank" broadcast arrives, so the first loads from initData
     * send it unset.
     */
    String depId;
    private RankAdapter rankAdapter;
    /**
     * Rows from every page loaded so far; changed only by clear and addAll, each followed by
     * notifyDataSetChanged.
     */
    List<UserRankingVo> rankList = new ArrayList<UserRankingVo>();// 排行记录数据源
    /**
     * Current page, starting at 1; the refresh paths set it to 1, onLoadMore raises it, and
     * loadRankList's callback reads it.
     */
    int page = 1;
    /**
     * Sent as the page size; a reply shorter than this is treated as the last page.
     */
    private int pageSize = 10;// 获取排行数量
    /**
     * Kept so that onDestroy can unregister the same instance.
     */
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
                // Stored department id, or "0" if none is saved; from then on every request sends
                // it instead of null.
                depId = PrefsUtils.getString("depId", "0");
                // Clearing and notifying right away removes the old rows before the new reply
                // arrives.
                rankList.clear();
                rankAdapter.notifyDataSetChanged();
                // Reset so loadRankList's callback replaces the rows.
                page = 1;
                loadRankList();
                loadMyRank();
            }
        };
        // Uses the inherited context; it must still be set when onDestroy runs, or the receiver
        // stays registered.
        context.registerReceiver(receiver, filter);

        rankNumText = (TextView) findView(R.id.week_myrank_num);
        scoreText = (TextView) findView(R.id.week_score_num);
        // Score text takes the theme colour here; the rank and count views are coloured only when
        // loadMyRank succeeds.
        scoreText.setTextColor(ThemeUtils.getThemeColor(context));
        percentText = (TextView) findView(R.id.beyond_people_percent);
        listView = (XListView) findView(R.id.week_rank_listview);
        rankAdapter = new RankAdapter(context, rankList);
        listView.setAdapter(rankAdapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Reloads only the list, not the header figures.
                page = 1;
                loadRankList();
            }

            @Override
            public void onLoadMore() {
                // Raised before the call so the callback works with the page being fetched.
                page++;
                loadRankList();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadData() {
        // 获取当前登录用户的排名等信息
        loadMyRank();
        // 获取排行榜排名信息
        loadRankList();
    }

    /**
     * 本周排行
     */
    void loadRankList() {
        ApiClient.getRankList(page, pageSize, "001", depId, new ApiCallback() {
            @Override
            public void onSuccess(JSONArray jArray) {
                super.onSuccess(jArray);
                // The first page replaces the rows; any later page is added after them.
                if (page == 1) rankList.clear();
                List<UserRankingVo> data = JsonUtils.fromJson(jArray.toString(), new TypeToken<List<UserRankingVo>>() {
                }.getType());
                if (data != null) {
                    int num = data.size();
                    // With zero rows the toast is shown only while context is set; the steps below
                    // still run and turn load-more off.
                    if (num <= 0 && context != null)
                        LoadingDialog.showToast(context, getString(R.string.getData_noContent));
                    // 判断是否需要上拉刷新
                    if (num < pageSize) {
                        // Fewer rows than pageSize, for example 3 of 10, means the list is
                        // complete.
                        listView.setPullLoadEnable(false);
                    } else if (num == pageSize) {
                        // A full page of 10 means another page may exist; a reply longer than
                        // pageSize falls through both branches and leaves the flag unchanged.
                        listView.setPullLoadEnable(true);
                    }
                    rankList.addAll(data);
                    rankAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failure turns load-more off; page keeps any value onLoadMore already set.
                listView.setPullLoadEnable(false);
                LoadingDialog.showToast(context, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops both pull indicators, since either path may have started this request.
                listView.stopRefresh();
                listView.stopLoadMore();
                // Checks every row held so far, so an empty later page still shows the rows
                // already loaded.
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
        ApiClient.getMyRank("001", depId, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject jObject) {
                super.onSuccess(jObject);
                // If parsing yields null, the header keeps whatever it showed before.
                UserRankingVo rankingVo = JsonUtils.fromJson(jObject.toString(), UserRankingVo.class);
                if (rankingVo != null) {
                    String totalScore = rankingVo.getTotalScore();
                    // An empty or missing score leaves the header unchanged.
                    if (!TextUtils.isEmpty(totalScore)) {
                        if (!totalScore.equals("0")) {
                            rankNumText.setText(rankingVo.getRankNo() + "");
                            scoreText.setText(totalScore);
                            // Rank count minus own rank, for example rankingCount 120 and rankNo
                            // 30 show "90".
                            percentText.setText((rankingVo.getRankingCount() - rankingVo.getRankNo()) + "");
                            if (context != null) {
                                percentText.setTextColor(ThemeUtils.getThemeColor(context));
                                rankNumText.setTextColor(ThemeUtils.getThemeColor(context));
                            }
                        } else {
                            // A score of exactly "0" counts as unranked: rank shows the no-rank
                            // string in the title colour and the count shows "0".
                            scoreText.setText(totalScore);
                            percentText.setText("0");
                            if (context != null) {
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
        // Unregister first, because it needs the context that is cleared next.
        if (receiver != null && context != null) context.unregisterReceiver(receiver);
        if (context != null) {
            // Cleared so the context checks in late callbacks skip their steps.
            context = null;
        }
    }
}
