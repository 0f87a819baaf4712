/*
 * Drives a ranking screen with two independent requests: one fills the current user's rank, score
 * and "beyond" figure, and the other fills a paged list through a shared adapter. The
 * pull-to-refresh and load-more callbacks move the page counter. After each list response,
 * loadedPage records the last page that succeeded, so a failed request can roll the counter back.
 * The broadcast receiver registered in initView reloads both parts with a fresh department id and
 * must be unregistered in onDestroy. onDestroy also clears context, and several callbacks check
 * for that before touching resources.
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
 * Ranking tab that shows the current user's rank and a paged rank list, both reloaded when a
 * "com.sylefen.refresh.rank" broadcast arrives.
 */
public class AllRankFragment extends BaseFragment {

    private TextView myRankView;
    private TextView scoreView;
    private TextView percentView;
    private XListView listView;
    private RankAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * never reassigned.
     */
    List<UserRankingVo> rankList = new ArrayList<UserRankingVo>();
    /**
     * The page to request next. onRefresh sets it to 1 and onLoadMore increments it before the
     * request is sent.
     */
    int page = 1;
    /** Last page that loaded successfully; failures return page to it. */
    private int loadedPage = 0;
    private int pageSize = 10;
    /**
     * Only the refresh broadcast assigns this, so requests made before the first broadcast pass
     * null.
     */
    String depId;
    private BroadcastReceiver refreshReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_rank;
    }

    @Override
    protected void loadData() {
        // The two requests run independently, and neither depends on the other's result.
        loadMyRank();
        loadRankList();
    }

    @Override
    protected void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sylefen.refresh.rank");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing preference falls back to "0". The list is emptied and the adapter
                // notified before reloading, so old rows disappear at once rather than when the
                // response arrives.
                depId = PrefsUtils.getString("depId", "0");
                loadedPage = 0;
                rankList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadRankList();
                loadMyRank();
            }
        };
        // Registered on the host context, so the receiver outlives the view until onDestroy
        // unregisters it.
        context.registerReceiver(refreshReceiver, filter);

        myRankView = findView(R.id.week_myrank_num);
        scoreView = findView(R.id.week_score_num);
        scoreView.setTextColor(ThemeUtils.getThemeColor(context));
        percentView = findView(R.id.beyond_people_percent);
        listView = findView(R.id.week_rank_listview);
        adapter = new RankAdapter(context, rankList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the list; the user's own rank is reloaded only by
                // loadData or the broadcast.
                page = 1;
                loadRankList();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadRankList();
            }
        });
    }

    void loadRankList() {
        ApiClient.getRankList(page, pageSize, "003", depId, new ApiCallback() {

            @Override
            public void onSuccess(JSONArray result) {
                super.onSuccess(result);
                // Page 1 replaces the list and later pages append to it. The clear happens before
                // parsing, so a page-1 response that parses to null still leaves the list empty.
                if (page == 1) {
                    rankList.clear();
                }

                List<UserRankingVo> list = (List<UserRankingVo>) JsonUtils.fromJson(result.toString(), new TypeToken<List<UserRankingVo>>() {
                }.getType());
                if (list != null) {
                    int size = list.size();
                    // The "no content" toast shows for any empty page, including a load-more past
                    // the last page.
                    if (size <= 0 && context != null) {
                        LoadingDialog.showToast(context, getString(R.string.getData_noContent));
                    }
                    // A short page means the end was reached. For example, 7 rows with a pageSize
                    // of 10 turns load-more off. A full page of 10 turns it on, and any larger
                    // size leaves the setting unchanged.
                    if (size < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else if (size == pageSize) {
                        listView.setPullLoadEnable(true);
                    }
                    rankList.addAll(list);
                    // Recorded only after a successful parse, so the rollback in onError and
                    // onFailure targets the last page whose rows are really in the list.
                    loadedPage = page;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                listView.setPullLoadEnable(false);
                LoadingDialog.showToast(context, strMsg);
                // Returns to the last page that loaded, so a retry asks for the page after it.
                page = loadedPage;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Unlike onError, this path shows no toast and leaves load-more enabled.
                page = loadedPage;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Checks the whole accumulated list, not the latest page, to decide whether the
                // empty-state background is shown.
                if (ListUtils.isEmpty(rankList)) {
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                }else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

    void loadMyRank() {
        ApiClient.getMyRank("003", depId, new ApiCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                UserRankingVo userRankingVo = (UserRankingVo) JsonUtils.fromJson(result.toString(), UserRankingVo.class);
                if (userRankingVo != null && !TextUtils.isEmpty(userRankingVo.getTotalScore())) {
                    // A total score of "0" is shown as unranked: the score, a beyond-count of "0"
                    // and the "no rank" string replace the rank number.
                    if (userRankingVo.getTotalScore().equals("0")) {
                        scoreView.setText(userRankingVo.getTotalScore());
                        percentView.setText("0");
                        // Resource lookups need a live context. onDestroy sets it to null, so a
                        // response arriving later skips this styling.
                        if (context != null) {
                            myRankView.setTextColor(getResources().getColor(R.color.circle_color_title));
                            myRankView.setText(getString(R.string.userCenter_rank_no));
                            percentView.setTextColor(ThemeUtils.getThemeColor(context));
                        }
                    } else {
                        myRankView.setText(userRankingVo.getRankNo() + "");
                        scoreView.setText(userRankingVo.getTotalScore());
                        // Shows rankingCount minus rankNo. For example, 50 ranked users with
                        // rankNo 12 shows "38".
                        percentView.setText(userRankingVo.getRankingCount() - userRankingVo.getRankNo() + "");
                        if (context != null) {
                            percentView.setTextColor(ThemeUtils.getThemeColor(context));
                            myRankView.setTextColor(ThemeUtils.getThemeColor(context));
                        }
                    }
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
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
        // Undoes the registration made in initView. Clearing context afterwards makes the context
        // checks in the callbacks skip their work.
        if (refreshReceiver != null && context != null) {
            context.unregisterReceiver(refreshReceiver);
        }
        if (context != null) {
            context = null;
        }
    }
}
