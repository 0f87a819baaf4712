/*
 * Shows class study statistics: a header with two round progress rings for compulsory and
 * non-compulsory completion, and one row per stage with matching line bars. The class id comes
 * from the fragment arguments under "classId", so the arguments must be set before initView runs.
 * loadData and pull-to-refresh both call loadSummary, whose parsed result is kept in summary and
 * pushed into the header views and into the stages list that the adapter reads by reference.
 * updateEmptyState then stops the list's refresh and load-more indicators and picks the list
 * background and divider visibility. Rings and bars take their color from the same five 20-point
 * bands.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageStatisticVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageSummaryStatisticVo;
import com.sylefen.saas_reconfiguration.view.V4_LineProgressView;
import com.sylefen.saas_reconfiguration.view.V4_RoundProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习情况
 */
public final class StudyStatisticsFragment2 extends BaseLoadingFragment {

    private XListView listView;
    private StageAdapter adapter;
    private String classId;
    private View headerView;
    private TextView percentLeftView;
    private TextView percentRightView;
    private View dividerView;
    private V4_RoundProgressView roundProgressLeft;
    private V4_RoundProgressView roundProgressRight;
    /**
     * Shared with StageAdapter through its constructor; it is cleared and refilled in place, never
     * replaced.
     */
    private List<StageStatisticVo> stages = new ArrayList<>();
    private StageSummaryStatisticVo summary;

    @Override
    protected final void initView() {
        listView = (XListView) findView(R.id.mXListView);

        // Read once here; every later loadSummary call sends this id.
        classId = getArguments().getString("classId");

        View headView = LayoutInflater.from(context).inflate(R.layout.personal_statistics_fragment_study_head, null);
        headerView = headView.findViewById(R.id.mLayoutHeader);
        dividerView = headView.findViewById(R.id.mViewDivider);
        roundProgressLeft = (V4_RoundProgressView) headView.findViewById(R.id.mRoundProgressViewLeft);
        roundProgressRight = (V4_RoundProgressView) headView.findViewById(R.id.mRoundProgressViewRight);
        percentLeftView = (TextView) headView.findViewById(R.id.mTvPercentLeft);
        percentRightView = (TextView) headView.findViewById(R.id.mTvPercentRight);
        listView.addHeaderView(headView, null, false);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public final void onRefresh() {
                loadSummary();
            }

            // Left empty because updateEmptyState disables pull-up loading; the whole summary
            // comes in one response.
            @Override
            public final void onLoadMore() {
            }
        });

        adapter = new StageAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void loadData() {
        loadSummary();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.personal_statistics_fragment_study;
    }

    private void loadSummary() {
        ApiRequests.fetchClassMembers(classId, new ApiCallback2() {
            @Override
            public final void onSuccess(String json, int code, String msg) {
                // updateSummaryViews handles a null summary by clearing the stages and leaving the
                // header as it was.
                summary = JsonUtils.fromJson2(json, StageSummaryStatisticVo.class);
                updateSummaryViews();
            }

            @Override
            public final void onFailure(int code, String msg) {
                MessageUtil.showToast(msg);
                // On failure the stages list is not cleared, so the empty state shown still
                // reflects the previous successful load.
                headerView.setVisibility(View.GONE);
                updateEmptyState();
            }
        });
    }

    private void updateSummaryViews() {
        // Cleared first so a refresh replaces the rows instead of appending duplicates.
        stages.clear();
        if (summary != null) {
            StageStatisticVo vo = summary.getSummary();
            if (vo != null) {
                percentLeftView.setText(vo.getCompulsoryCompletePercent());
                percentRightView.setText(vo.getNoCompulsoryCompletePercent());
                // The rate is scaled by 100 and truncated by the cast: a rate of 0.756 gives 75.6,
                // drawn as 75 in the 60 to 79 color band.
                updateRoundProgress(roundProgressLeft, (int) (100.0 * vo.getCompulsoryCompleteRate()));
                updateRoundProgress(roundProgressRight, (int) (100.0 * vo.getNoCompulsoryCompleteRate()));
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }

            List<StageStatisticVo> lsVo = summary.getStages();
            if (lsVo != null) {
                stages.addAll(lsVo);
            }
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Both indicators are stopped on every outcome, and pull-up loading stays off because
        // there is only one page.
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setPullLoadEnable(false);

        if (stages.isEmpty()) {
            // The divider is only changed while the header is visible; with the header gone it
            // keeps whatever state it had.
            if (headerView.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.GONE);
            }
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            if (headerView.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            }
            listView.setBackgroundResource(R.drawable.none);
        }
    }

    /**
     * Picks the ring color by the first band the value reaches: 80 and up, 60, 40, 20, then
     * anything lower, including negatives. For example 45 fails the 80 and 60 checks and takes the
     * third color; values above 100 take the top color.
     */
    private void updateRoundProgress(V4_RoundProgressView progressView, int progress) {
        if (progress >= 80) {
            progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_00CC82));
        } else if (progress >= 60) {
            progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_4AB5F2));
        } else if (progress >= 40) {
            progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_FEB518));
        } else if (progress >= 20) {
            progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_FF8C38));
        } else {
            progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
        }
        progressView.setRoundProgress(progress);
        // postInvalidate queues a redraw and can be called from a non-UI thread as well as the UI
        // thread.
        progressView.postInvalidate();
    }

    /**
     * Same five bands and thresholds as updateRoundProgress, applied to a line bar so header rings
     * and stage rows match in color.
     */
    private void updateLineProgress(V4_LineProgressView progressView, int progress) {
        if (progress >= 80) {
            progressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_00CC82));
        } else if (progress >= 60) {
            progressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_4AB5F2));
        } else if (progress >= 40) {
            progressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_FEB518));
        } else if (progress >= 20) {
            progressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_FF8C38));
        } else {
            progressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
        }
        progressView.setLineProgress(progress);
        progressView.postInvalidate();
    }

    private final class StageAdapter extends ViewHolderAdapter {

        public StageAdapter(Context context) {
            super(context, stages, R.layout.personal_statistics_fragment_study_item);
        }

        @Override
        protected final void convert(ViewHolder vh, Object o, int i) {
            StageStatisticVo vo = (StageStatisticVo) o;

            vh.setText2(R.id.mTvTitle, vo.getStageName());

            V4_LineProgressView progressViewTop = (V4_LineProgressView) vh.findView(R.id.mLineProgressViewTop);
            V4_LineProgressView progressViewBottom = (V4_LineProgressView) vh.findView(R.id.mLineProgressViewBottom);
            updateLineProgress(progressViewTop, (int) (100.0 * vo.getCompulsoryCompleteRate()));
            updateLineProgress(progressViewBottom, (int) (100.0 * vo.getNoCompulsoryCompleteRate()));

            vh.setText2(R.id.mTvPercentTop, vo.getCompulsoryCompletePercent());
            vh.setText2(R.id.mTvPercentBottom, vo.getNoCompulsoryCompletePercent());
        }
    }
}
