/*
 * Fragment showing a class's study statistics: a header with two animated round progress rings for
 * elective and compulsory completion, above a paged list of per-event statistics. loadData starts
 * two independent requests, getClassDetail for the header and requestEvents for the list, which
 * may finish in either order. Pull-to-refresh and load-more call only requestEvents, so the header
 * figures are loaded once per loadData. The header is hidden whenever the event list is empty, so
 * the rings are seen only when at least one event exists.
 */
package com.sylefen.saas_reconfiguration.modules.project.classfragment;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.adapter.ClassEventStatisticsAdapter;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassStudyEventStatisticsVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassStudyStatisticsVo;
import com.sylefen.saas_reconfiguration.view.V4_RoundProgressView;

import java.util.ArrayList;
import java.util.List;

public final class ClassStatisticsFragment extends BaseLoadingFragment {

    /**
     * The ring and text views are package-private and found in the inflated header view, not in
     * the fragment layout.
     */
    V4_RoundProgressView electivesProgress;
    TextView electivesCompletionText;
    V4_RoundProgressView compulsoryProgress;
    TextView compulsoryCompletionText;
    /**
     * Last parsed statistics; stays null if parsing fails.
     */
    ClassStudyStatisticsVo statistics;

    private XListView listView;
    private View headerView;
    private ClassEventStatisticsAdapter adapter;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Filled in place by requestEvents and given to ClassEventStatisticsAdapter at construction.
     */
    private List<ClassStudyEventStatisticsVo> events = new ArrayList<>();
    private long classId;

    @Override
    protected void initView() {
        if (getArguments() != null) {
            classId = getArguments().getLong("classId");
        }
        // Inflated separately from the fragment layout so it can be added as a list header below.
        headerView = getLayoutInflater().inflate(R.layout.lv_class_statistical_head, null);
        electivesProgress = (V4_RoundProgressView) headerView.findViewById(R.id.mProgressElectives);
        electivesCompletionText = (TextView) headerView.findViewById(R.id.mTvElectivesCompletion);
        compulsoryProgress = (V4_RoundProgressView) headerView.findViewById(R.id.mProgressCompulsory);
        compulsoryCompletionText = (TextView) headerView.findViewById(R.id.mTvCompulsoryCompletion);
        listView = (XListView) findView(R.id.mListView);
        adapter = new ClassEventStatisticsAdapter(context, events);
        listView.setAdapter(adapter);
        // Load-more stays off until the first events page proves to be full.
        listView.setPullLoadEnable(false);
        listView.addHeaderView(headerView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads only the events list; the header rings are not requested again.
                page = 1;
                requestEvents();
            }

            @Override
            public void onLoadMore() {
                page++;
                requestEvents();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.class_statistical_fragment;
    }

    @Override
    protected void loadData() {
        ApiRequests.getClassDetail(classId, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int code, String msg) {
                // The null check below shows fromJsonSafe returns null for a body it cannot parse.
                statistics = JsonUtils.fromJsonSafe(result, ClassStudyStatisticsVo.class);
                if (statistics == null) {
                    // Returns before the rings are touched, so they keep whatever they showed
                    // before.
                    MessageUtil.showToast("获取数据失败，请重试");
                    MessageUtil.dismissDialog();
                    return;
                }
                int electivesPercent = 0;
                // The guard avoids division by zero and leaves the percent at 0. The math is int
                // (the result goes into an int), so it truncates: 2 of 3 gives 200 / 3 = 66.
                // Multiplying first keeps precision, but a finish count above 21,474,836 would
                // overflow, and a finish count above the total yields more than 100.
                if (statistics.getNoCompulsoryCount() > 0) {
                    electivesPercent = statistics.getNoCompulsoryFinishCount() * 100 /
                            statistics.getNoCompulsoryCount();
                }

                int compulsoryPercent = 0;
                if (statistics.getCompulsoryCount() > 0) {
                    compulsoryPercent = statistics.getCompulsoryFinishCount() * 100 /
                            statistics.getCompulsoryCount();
                }

                // ObjectAnimator drives the view through a setRoundProgress(int) setter found from
                // the "RoundProgress" name, moving from 0 to the percent over 1000 ms.
                ObjectAnimator electivesAnimator = ObjectAnimator.ofInt(electivesProgress,
                        "RoundProgress", 0, electivesPercent);
                electivesAnimator.setDuration(1000);
                electivesAnimator.start();
                // The number text jumps straight to the final value while the ring animates.
                electivesCompletionText.setText(String.valueOf(electivesPercent));
                ObjectAnimator compulsoryAnimator = ObjectAnimator.ofInt(compulsoryProgress,
                        "RoundProgress", 0, compulsoryPercent);
                compulsoryAnimator.setDuration(1000);
                compulsoryAnimator.start();
                compulsoryCompletionText.setText(String.valueOf(compulsoryPercent));
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed detail request only shows the message; the events request started below
                // runs anyway.
                MessageUtil.showToast(msg);

            }
        });
        // Fired right after the detail request is sent, without waiting for its result.
        requestEvents();
    }

    private void requestEvents() {
        showLoading();
        ApiRequests.getClassNotices(classId, page, pageSize, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int code, String msg) {
                // Only page 1 clears, and only after data arrives, so a failed refresh keeps the
                // old rows.
                if (page == 1) {
                    events.clear();
                }
                List<ClassStudyEventStatisticsVo> eventList = JsonUtils
                        .fromJsonArray(result, ClassStudyEventStatisticsVo[].class);
                // For example, with pageSize 10, 6 events disable load-more and 10 enable it.
                if (eventList.size() < pageSize) {
                    // 数量小于分页数量不显示更多
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                events.addAll(eventList);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();

                listView.stopRefresh();
                listView.stopLoadMore();

                // The header is hidden together with the empty placeholder, so the rings never
                // show over an empty list.
                if (CommonUtil.isCollectionEmpty(events)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

                // Reverts the load-more increment without going below 1; the toast comes last,
                // after the list state is restored.
                if (page > 1) {
                    page--;
                }
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();

                if (CommonUtil.isCollectionEmpty(events)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                    listView.setBackgroundResource(R.drawable.none);
                }

                MessageUtil.showToast(msg);
            }
        });
    }
}
