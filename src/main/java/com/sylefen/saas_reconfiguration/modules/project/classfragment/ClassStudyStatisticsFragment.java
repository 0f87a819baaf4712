/*
 * Shows a class's study statistics: a header with two round gauges for elective and compulsory
 * completion, above a paged list of per-event statistics. loadData starts two independent
 * requests, the summary that fills the header and loadEvents for the event list. Their callbacks
 * can finish in either order. Paging works like the other class lists: refresh returns to page 1
 * and clears, load-more appends, and a page shorter than pageSize disables further loading. The
 * header is hidden whenever the event list is empty, even when the summary loaded.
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

/**
 * 班级学习情况统计
 */

public final class ClassStudyStatisticsFragment extends BaseLoadingFragment {

    private XListView listView;
    /**
     * Inflated once in initView and added to the list as a header; it holds both gauges and their
     * percentage texts.
     */
    private View headerView;

    V4_RoundProgressView electivesProgress, compulsoryProgress;
    TextView electivesText, compulsoryText;

    private ClassEventStatisticsAdapter adapter;

    /**
     * pageSize 10 is also the threshold for deciding whether load-more stays enabled.
     */
    private int pageIndex = 1, pageSize = 10;
    private List<ClassStudyEventStatisticsVo> eventList = new ArrayList<>();

    private long classId;
    /**
     * The last parsed summary; it is null when the response could not be parsed.
     */
    ClassStudyStatisticsVo statistics;

    @Override protected int getLayoutId() {
        return R.layout.person_statistical_fragment;
    }

    @Override protected void initView() {
        if (getArguments() != null) {
            classId = getArguments().getLong("classId");
        }

        headerView = getLayoutInflater().inflate(R.layout.lv_person_statistical_head, null);
        electivesProgress = (V4_RoundProgressView) headerView.findViewById(R.id.mProgressElectives);
        electivesText = (TextView) headerView.findViewById(R.id.mTvElectivesCompletion);
        compulsoryProgress = (V4_RoundProgressView) headerView.findViewById(R.id.mProgressCompulsory);
        compulsoryText = (TextView) headerView.findViewById(R.id.mTvCompulsoryCompletion);

        listView = (XListView) findView(R.id.mListView);
        adapter = new ClassEventStatisticsAdapter(context, eventList);
        listView.setAdapter(adapter);
        // Load-more stays off until a full first page arrives.
        listView.setPullLoadEnable(false);
        listView.addHeaderView(headerView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override public void onRefresh() {
                pageIndex = 1;
                loadEvents();
            }

            @Override public void onLoadMore() {
                pageIndex++;
                loadEvents();
            }
        });
    }

    @Override protected void loadData() {
        ApiRequests.loadClassStudyStatistics(classId, new ApiCallback2() {
            @Override public void onSuccess(String content, int totalPages, String totalElements) {
                // fromJsonSafe is checked for null below, so unparseable content ends with a toast
                // and no header update.
                statistics = JsonUtils.fromJsonSafe(content, ClassStudyStatisticsVo.class);
                if (statistics == null) {
                    MessageUtil.showToast("获取数据失败，请重试");
                    MessageUtil.dismissDialog();
                    return;
                }
                // Integer percentage, truncated: 7 finished of 9 gives 700 / 9 = 77. A total of 0
                // yields 0 instead of dividing by zero.
                int mCurrentProgress1 = statistics.getNoCompulsoryCount() > 0 ? (statistics.getNoCompulsoryFinishCount() * 100 / statistics.getNoCompulsoryCount()) : 0;
                int mCurrentProgress2 = statistics.getCompulsoryCount() > 0 ? (statistics.getCompulsoryFinishCount() * 100 / statistics.getCompulsoryCount()) : 0;
                // ObjectAnimator drives the view's setRoundProgress setter, found from the
                // "RoundProgress" property name, from 0 up to the target over 1000 ms.
                ObjectAnimator anim = ObjectAnimator.ofInt(electivesProgress, "RoundProgress", 0, mCurrentProgress1);
                anim.setDuration(1000);
                anim.start();
                // The text shows the final percentage at once while the gauge is still animating.
                electivesText.setText(String.valueOf(mCurrentProgress1));
                ObjectAnimator anim2 = ObjectAnimator.ofInt(compulsoryProgress, "RoundProgress", 0, mCurrentProgress2);
                anim2.setDuration(1000);
                anim2.start();
                compulsoryText.setText(String.valueOf(mCurrentProgress2));
            }

            // A summary failure only shows a toast; the header keeps its previous values and the
            // event list is unaffected.
            @Override public void onFailure(int code, String msg) {
                MessageUtil.showToast(msg);
            }
        });
        // Runs right away rather than after the summary returns, so the two requests overlap.
        loadEvents();
    }

    private void loadEvents() {
        showLoading();
        ApiRequests.loadClassStudyEventStatistics(classId, pageIndex, pageSize, new ApiCallback2() {
            @Override public void onSuccess(String content, int totalPages, String totalElements) {
                // Page 1 replaces the event list; later pages append to it.
                if(pageIndex == 1){
                    eventList.clear();
                }
                List<ClassStudyEventStatisticsVo> beans = JsonUtils.fromJsonArray(content, ClassStudyEventStatisticsVo[].class);
                if (beans.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                eventList.addAll(beans);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // An empty list shows the placeholder and hides the header; any rows bring the
                // header back and clear the background.
                if (CommonUtil.isCollectionEmpty(eventList)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override public void onFailure(int code, String msg) {
                // Steps back the page that onLoadMore advanced, so a retry requests the same page;
                // page 1 is left as is.
                if (pageIndex > 1) pageIndex--;
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                if (CommonUtil.isCollectionEmpty(eventList)) {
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
