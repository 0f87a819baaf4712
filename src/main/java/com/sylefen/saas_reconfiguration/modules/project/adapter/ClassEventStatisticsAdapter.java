/*
 * Builds one list row per study event, showing elective and compulsory completion as whole-number
 * percentages on two progress bars and their labels. Each row's counts come from a
 * ClassStudyEventStatisticsVo, and rows are inflated by ViewHolderAdapter from the event
 * statistics row layout.
 */
package com.sylefen.saas_reconfiguration.modules.project.adapter;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassStudyEventStatisticsVo;

import java.util.List;

public final class ClassEventStatisticsAdapter extends ViewHolderAdapter
{
  @Override
  protected final void convert(ViewHolder holder, Object item, int position)
  {
    ClassStudyEventStatisticsVo v = (ClassStudyEventStatisticsVo)item;

    TextView mTvEventName = (TextView)holder.findView(R.id.mTvEventName);
    ProgressBar mProgressElectives = (ProgressBar)holder.findView(R.id.mProgressElectives);
    TextView mTvElectives = (TextView)holder.findView(R.id.mTvElectives);
    ProgressBar mProgressCompulsory = (ProgressBar)holder.findView(R.id.mProgressCompulsory);
    TextView mTvCompulsory = (TextView)holder.findView(R.id.mTvCompulsory);

    mTvEventName.setText(v.getEventObjName());

    // Integer division truncates: 2 of 3 finished gives 200 / 3 = 66. A zero total skips the
    // division and shows 0, which avoids dividing by zero.
    int electivesProgress = 0;
    if (v.getNoCompulsoryCount() > 0)
    {
      electivesProgress = (v.getNoCompulsoryFinishCount() * 100) / v.getNoCompulsoryCount();
    }
    int compulsoryProgress = 0;
    if (v.getCompulsoryCount() > 0)
    {
      compulsoryProgress = (v.getCompulsoryFinishCount() * 100) / v.getCompulsoryCount();
    }

    mProgressElectives.setProgress(100);
    mProgressElectives.setProgress(electivesProgress);
    mTvElectives.setText(electivesProgress + "%");

    mProgressCompulsory.setProgress(100);
    mProgressCompulsory.setProgress(compulsoryProgress);
    mTvCompulsory.setText(compulsoryProgress + "%");
  }

  public ClassEventStatisticsAdapter(Context context, List<ClassStudyEventStatisticsVo> eventList)
  {
    super(context, eventList, R.layout.lv_class_event_statistics_item);
  }
}
