/*
 * Shows a class's learning statistics: a header with two ring progress views for compulsory and
 * non-compulsory completion, above a list of per-stage line progress bars. A single
 * fetchStageStatistics response supplies both: its summary fills the header and its stages refill
 * the list. Rates are multiplied by 100 and truncated to ints, and each value picks one of five
 * colors by the 80/60/40/20 thresholds, the same scale for rings and bars. updateEmptyState runs
 * after every response to stop the list indicators, disable pull-load and toggle the divider and
 * the empty image.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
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
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageStatisticVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageSummaryStatisticVo;
import com.sylefen.saas_reconfiguration.view.V4_LineProgressView;
import com.sylefen.saas_reconfiguration.view.V4_RoundProgressView;

import java.util.ArrayList;
import java.util.List;

/** 学习统计 */
public final class StudyStatisticsFragment extends BaseLoadingFragment
{
  private String classId;
  
  /**
   * Last parsed response, reassigned on each success; null when parsing yields null.
   */
  private StageSummaryStatisticVo summary;
  /**
   * Handed to StageAdapter; cleared at the start of each success, so a refresh replaces rows
   * rather than appending.
   */
  private List<StageStatisticVo> stages = new ArrayList<StageStatisticVo>();
  private XListView listView;
  private StageAdapter adapter;
  
  /**
   * headerView is the mLayoutHeader child inside the inflated header; its visibility gates the
   * divider in updateEmptyState.
   */
  private View headerView, dividerView;
  /**
   * These show the percent strings from the response as given, while the rings use the scaled
   * rate.
   */
  private TextView leftPercentView, rightPercentView;
  private V4_RoundProgressView leftRoundProgress, rightRoundProgress;
  
  /**
   * Binds each StageStatisticVo to a row with a top bar for the compulsory rate and a bottom bar
   * for the non-compulsory rate.
   */
  private final class StageAdapter extends ViewHolderAdapter
  {
    public StageAdapter(Context context)
    {
      super(context, stages, R.layout.class_statistics_fragment_study_item);
    }
    @Override protected void convert(ViewHolder holder, Object item, int position)
    {
      StageStatisticVo stageVo = (StageStatisticVo) item;
      holder.setText2(R.id.mTvTitle, stageVo.getStageName());
      // Scale factor from a rate to a whole percent.
      final double count = 100.0;
      V4_LineProgressView topProgressView = (V4_LineProgressView) holder.findView(R.id.mLineProgressViewTop);
      V4_LineProgressView bottomProgressView = (V4_LineProgressView) holder.findView(R.id.mLineProgressViewBottom);
      // The cast truncates: a rate of 0.799 gives 79, which falls in the 60 band, not the 80 band.
      int topProgress = (int) (stageVo.getCompulsoryCompleteRate() * count);
      // Bands are checked from high to low, so each value takes the first threshold it reaches;
      // anything under 20, negatives included, gets the last color.
      if (topProgress >= 80) // 80%以上
        topProgressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_00CC82));
      else if (topProgress >= 60) // 60%以上
        topProgressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_4AB5F2));
      else if (topProgress >= 40) // 40%以上
        topProgressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_FEB518));
      else if (topProgress >= 20) // 20%以上
        topProgressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_FF8C38));
      else // 20%以下
        topProgressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
      topProgressView.setLineProgress(topProgress);
      // Requests a redraw after the progress and color change.
      topProgressView.postInvalidate();
      int bottomProgress = (int) (stageVo.getNoCompulsoryCompleteRate() * count);
      if (bottomProgress >= 80) // 80%以上
        bottomProgressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_00CC82));
      else if (bottomProgress >= 60) // 60%以上
        bottomProgressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_4AB5F2));
      else if (bottomProgress >= 40) // 40%以上
        bottomProgressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_FEB518));
      else if (bottomProgress >= 20) // 20%以上
        bottomProgressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.V3_FF8C38));
      else // 20%以下
        bottomProgressView.setLineForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
      bottomProgressView.setLineProgress(bottomProgress);
      bottomProgressView.postInvalidate();
      holder.setText2(R.id.mTvPercentTop, CommonUtil.concatStrings(new String[]{stageVo.getCompulsoryCompletePercent()})); // 百分比
      holder.setText2(R.id.mTvPercentBottom, CommonUtil.concatStrings(new String[]{stageVo.getNoCompulsoryCompletePercent()})); // 百分比
    }
  };
  
  @Override protected int getLayoutId()
  { return R.layout.class_statistics_fragment_study; }
  
  @Override protected void initView()
  {
    listView = (XListView) findView(R.id.mXListView);
    classId = getArguments().getString("classId");
    
    // As in the sign page, the root is added to the list while the field keeps only its
    // mLayoutHeader child.
    View headerView = LayoutInflater.from(context).inflate(R.layout.class_statistics_fragment_study_head, null);
    this.headerView = headerView.findViewById(R.id.mLayoutHeader);
    dividerView = headerView.findViewById(R.id.mViewDivider);
    leftRoundProgress = (V4_RoundProgressView) headerView.findViewById(R.id.mRoundProgressViewLeft);
    rightRoundProgress = (V4_RoundProgressView) headerView.findViewById(R.id.mRoundProgressViewRight);
    leftPercentView = (TextView) headerView.findViewById(R.id.mTvPercentLeft);
    rightPercentView = (TextView) headerView.findViewById(R.id.mTvPercentRight);
    // Added as non-selectable so the header is not treated as a clickable row.
    listView.addHeaderView(headerView, null, false);
    listView.setXListViewListener(new XListView.XListViewListener() {
      @Override public void onRefresh() // 下拉刷新
      { loadSummary();}
      // No-op: all stages come in one response and updateEmptyState disables pull-load.
      @Override public void onLoadMore() {} // 上拉加载
    });
    adapter = new StageAdapter(context);
    listView.setAdapter(adapter);
  }
  
  @Override protected void loadData()
  {
    loadSummary();
  }
  
  private void loadSummary()
  {
    ApiRequests.fetchStageStatistics(classId, new ApiCallback2() {
      @Override public void onSuccess(String data, int totalPages, String totalElements)
      {
        summary = JsonUtils.fromJson(data, StageSummaryStatisticVo.class);
        // Cleared before the null check, so a null summary leaves an empty list and shows the
        // empty image.
        stages.clear();
        if(summary != null)
        {
          StageStatisticVo stageVo = summary.getSummary();
          // The header shows only when the summary carries its own totals; otherwise it is hidden
          // even if stages exist.
          if(stageVo != null)
          {
            leftPercentView.setText(stageVo.getCompulsoryCompletePercent());
            rightPercentView.setText(stageVo.getNoCompulsoryCompletePercent());
            final double count = 100.0;
            // A rate of 0.456 gives 45, which takes the 40-band color.
            int leftProgress = (int) (stageVo.getCompulsoryCompleteRate() * count);
            updateRoundProgress(leftRoundProgress, leftProgress);
            int rightProgress = (int) (stageVo.getNoCompulsoryCompleteRate() * count);
            updateRoundProgress(rightRoundProgress, rightProgress);
            headerView.setVisibility(View.VISIBLE);
          }
          else
            headerView.setVisibility(View.GONE);
          List<StageStatisticVo> stageVos = summary.getStages();
          // A missing stages array leaves the list empty.
          if(stageVos != null)
            stages.addAll(stageVos);
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
      }
      @Override public void onFailure(int code, String message)
      {
        MessageUtil.showToast(message);
        // Stages from an earlier success are not cleared here, so old rows can remain under a
        // hidden header.
        headerView.setVisibility(View.GONE);
        updateEmptyState();
      }
    });
  }
  
  /**
   * Applies the same five-band color scale as the row bars to a ring: 85 takes the first band, 20
   * the fourth, 19 the last.
   */
  private void updateRoundProgress(V4_RoundProgressView roundProgress, int percent)
  {
    // 更新环形颜色
    if(percent >= 80) // 80%以上
      roundProgress.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_00CC82));
    else if(percent >= 60) // 60%以上
      roundProgress.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_4AB5F2));
    else if(percent >= 40) // 40%以上
      roundProgress.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_FEB518));
    else if(percent >= 20) // 20%以上
      roundProgress.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_FF8C38));
    else // 20%以下
      roundProgress.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
    // 更新百分比
    roundProgress.setRoundProgress(percent);
    roundProgress.postInvalidate();
  }
  
  private void updateEmptyState()
  {
    // 更新空状态
    listView.stopLoadMore();
    listView.stopRefresh();
    listView.setPullLoadEnable(false);
    // The empty image is set only when there are no stage rows; the header can still be visible
    // above it.
    if(stages.isEmpty()) // 列表为空
    {
      // The divider changes only while the header shows; a hidden header leaves it as it was.
      if(headerView.getVisibility() == View.VISIBLE) // 头部可见
        dividerView.setVisibility(View.GONE);
      listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
    }
    else // 列表非空
    {
      if(headerView.getVisibility() == View.VISIBLE) // 头部可见
        dividerView.setVisibility(View.VISIBLE);
      listView.setBackgroundResource(R.drawable.none);
    }
  }
}
