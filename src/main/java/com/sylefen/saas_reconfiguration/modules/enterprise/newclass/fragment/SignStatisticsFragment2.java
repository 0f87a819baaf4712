/*
 * Shows a class's sign-in records under a header with the class title, stage badge and start and
 * end times. loadSignInfo chains two requests: fetchClassDetail fills or hides the header, and
 * only after it returns, on success or failure, does fetchClassStats replace the signs list. The
 * stats callbacks read the header visibility set by the first request to decide whether the
 * divider shows, so the requests must keep this order. Both requests use the classId read from the
 * arguments in initView. Pull-to-refresh reruns the chain and load-more does nothing.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.TrainingClassVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserSignVo;

import java.util.ArrayList;
import java.util.List;

/** 签到统计 */
public final class SignStatisticsFragment2 extends BaseLoadingFragment
{
  private String classId; // 班级ID
  
  /**
   * Views inside the inflated header, written by the detail request.
   */
  private TextView titleView, stateView, startTimeView, endTimeView;
  
  /**
   * Row data handed to SignAdapter through its constructor; cleared and refilled in place on each
   * stats success.
   */
  private List<UserSignVo> signs = new ArrayList<UserSignVo>();
  XListView listView;
  /**
   * headerView holds the mLayoutHeader child, not the inflated root; its visibility is what the
   * stats callbacks test before touching the divider.
   */
  View headerView, dividerView;
  SignAdapter adapter;
  
  @Override protected void initView()
  {
    listView = (XListView) findView(R.id.mXListView);
    classId = getArguments().getString("classId");
    
    // This local root shadows the field until the next line stores its mLayoutHeader child; the
    // whole root is what gets added as the list header.
    View headerView = LayoutInflater.from(context).inflate(R.layout.personal_statistics_fragment_sign_head, null);
    this.headerView = headerView.findViewById(R.id.mLayoutHeader);
    dividerView = headerView.findViewById(R.id.mViewDivider);
    titleView = (TextView) headerView.findViewById(R.id.mTvTitle);
    
    stateView = (TextView) headerView.findViewById(R.id.mTvState);
    startTimeView = (TextView) headerView.findViewById(R.id.mTvStartTime);
    endTimeView = (TextView) headerView.findViewById(R.id.mTvEndTime);
    // Added as non-selectable so the header is not treated as a clickable row.
    listView.addHeaderView(headerView, null, false);
    listView.setXListViewListener(new XListView.XListViewListener() {
      @Override public void onRefresh() // 下拉刷新
      { loadSignInfo();}
      // No-op: all records arrive in one response and pull-load is disabled after every load.
      @Override public void onLoadMore() {} // 上拉加载
    });
    adapter = new SignAdapter(context);
    listView.setAdapter(adapter);
  }
  
  @Override protected void loadData()
  { loadSignInfo(); }
  
  private void loadSignInfo()
  {
    ApiRequests.fetchClassDetail(classId, new ApiCallback2() {
      @Override public void onSuccess(String data, int totalPages, String totalElements)
      {
        TrainingClassVo trainingClassVo = JsonUtils.fromJson(data, TrainingClassVo.class);
        if(trainingClassVo != null)
        {
          headerView.setVisibility(View.VISIBLE);
          titleView.setText(trainingClassVo.getClassName());
          // The start and end times come back boxed and are unboxed with longValue() before
          // formatting.
          startTimeView.setText("开始时间：" + TimeUtils.formatDate(trainingClassVo.getStartTime().longValue()));
          endTimeView.setText("结束时间：" + TimeUtils.formatDate(trainingClassVo.getEndTime().longValue()));
          stateView.setText(trainingClassVo.getCurrentStageName());
          // Stage types 1, 3 and 2 each get their own badge background; any other type leaves the
          // background the view already had.
          if(1 == trainingClassVo.getCurrentStageType())
            stateView.setBackgroundResource(R.drawable.v3_dra_bg_feb518_1dp);
          else if(3 == trainingClassVo.getCurrentStageType())
            stateView.setBackgroundResource(R.drawable.v3_dra_bg_bcc1cc_1dp);
          else if(2 == trainingClassVo.getCurrentStageType())
            stateView.setBackgroundResource(R.drawable.v3_dra_bg_00cc82_1dp);
        }
        else
          headerView.setVisibility(View.GONE);
        // The stats request starts only after the header is settled, so the divider check below
        // sees the header's final visibility.
        ApiRequests.fetchClassStats(classId, new ApiCallback2() {
          @Override public void onSuccess(String data, int totalPages, String totalElements)
          {
            List<UserSignVo> signVos = JsonUtils.fromJsonArray(data, UserSignVo[].class);
            // Cleared and refilled in place so the list the adapter was given stays current.
            signs.clear();
            signs.addAll(signVos);
            adapter.notifyDataSetChanged();
            listView.stopLoadMore();
            listView.stopRefresh();
            // Pull-load is switched off after each response because the stats arrive as a single
            // list.
            listView.setPullLoadEnable(false);
            // The divider is changed only while the header shows, and it shows only when there are
            // rows below it.
            if(headerView.getVisibility() == View.VISIBLE) // 头部可见
              dividerView.setVisibility(signs.isEmpty() ? View.GONE : View.VISIBLE);
          }
          @Override public void onFailure(int code, String message)
          {
            // On failure the previous signs stay in place, so the divider follows whatever rows
            // remain.
            MessageUtil.showToast(message);
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.setPullLoadEnable(false);
            if(headerView.getVisibility() == View.VISIBLE) // 头部可见
              dividerView.setVisibility(signs.isEmpty() ? View.GONE : View.VISIBLE);
          }
        });
      }
      @Override public void onFailure(int code, String message)
      {
        MessageUtil.showToast(message);
        // The header is hidden when the details fail, but the sign records are still requested.
        headerView.setVisibility(View.GONE);
        ApiRequests.fetchClassStats(classId, new ApiCallback2() {
          @Override public void onSuccess(String data, int totalPages, String totalElements)
          {
            List<UserSignVo> signVos = JsonUtils.fromJsonArray(data, UserSignVo[].class);
            signs.clear();
            signs.addAll(signVos);
            adapter.notifyDataSetChanged();
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.setPullLoadEnable(false);
            if(headerView.getVisibility() == View.VISIBLE) // 头部可见
              dividerView.setVisibility(signs.isEmpty() ? View.GONE : View.VISIBLE);
          }
          @Override public void onFailure(int code, String message)
          {
            MessageUtil.showToast(message);
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.setPullLoadEnable(false);
            if(headerView.getVisibility() == View.VISIBLE) // 头部可见
              dividerView.setVisibility(signs.isEmpty() ? View.GONE : View.VISIBLE);
          }
        });
      }
    });
  }
  
  /**
   * Binds one UserSignVo from the shared signs list to each row.
   */
  final class SignAdapter extends ViewHolderAdapter
  {
    @Override protected void convert(ViewHolder holder, Object item, int position)
    {
      UserSignVo signVo = (UserSignVo) item;
      holder.setText2(R.id.mTvTitle, signVo.getSignDefineName());
      // The scheduled sign-in window is shown as start - end.
      String timeText = TimeUtils.formatDate(signVo.getStartTime())
          + " - " + TimeUtils.formatDate(signVo.getEndTime());
      holder.setText2(R.id.mTvStartTime, "签到时间：" + timeText);
      TextView signTimeView = (TextView) holder.findView(R.id.mTvSignTime); // 签到时间
      View signStateView = holder.findView(R.id.mLayoutSignState); // 签到状态布局
      TextView lateTimeView = (TextView) holder.findView(R.id.mTvLateTime); // 迟到时间
      // States 1 and 3 both show the punch time and the state layout, and only 3 also shows the
      // late duration. State 2 hides the time and the state layout. Other values change none of
      // these views.
      if(signVo.getSignState() == 1) // 已签到
      {
        signTimeView.setVisibility(View.VISIBLE);
        signTimeView.setText("打卡时间：" + TimeUtils.formatDate(signVo.getSignTime()));
        signStateView.setVisibility(View.VISIBLE);
        lateTimeView.setVisibility(View.GONE);
      }
      else if(signVo.getSignState() == 3) // 迟到
      {
        signTimeView.setVisibility(View.VISIBLE);
        signTimeView.setText("打卡时间：" + TimeUtils.formatDate(signVo.getSignTime()));
        signStateView.setVisibility(View.VISIBLE);
        lateTimeView.setVisibility(View.VISIBLE);
        // Lateness is measured from the end of the window: an end of 09:00 and a sign time of
        // 09:12 give 720000 ms, which is passed to formatDurationMinutes.
        long lateMilliseconds = signVo.getSignTime() - signVo.getEndTime();
        lateTimeView.setText("迟到" + TimeUtils.formatDurationMinutes(lateMilliseconds));
      }
      else if(signVo.getSignState() == 2) // 未签到
      {
        signTimeView.setVisibility(View.GONE);
        signStateView.setVisibility(View.GONE);
      }
    }
    public SignAdapter(Context context)
    {
      // Binds the adapter to the fragment's signs list and the per-row layout.
      super(context, signs, R.layout.personal_statistics_fragment_sign_item);
    }
  };
  
  @Override protected int getLayoutId()
  { return R.layout.personal_statistics_fragment_sign; }
}
