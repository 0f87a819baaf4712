/*
 * Binds each stage's name and its two completion percentages to a list row. The values are passed
 * through exactly as the bean holds them, with no formatting: the compulsory figure goes to the
 * top text and the other to the bottom.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageStatisticVo;

import java.util.List;

/**
 * The stages of a class with how much of their compulsory and optional items is done.
 */
public class StageStatisticAdapter extends ViewHolderAdapter<StageStatisticVo> {

    public StageStatisticAdapter(Context context, List<StageStatisticVo> stages) {
        super(context, stages, R.layout.class_statistics_fragment_study_item);
    }

    @Override
    public void convert(ViewHolder holder, StageStatisticVo stage, int position) {
        holder.setText2(R.id.mTvTitle, stage.getStageName());
        holder.setText2(R.id.mTvPercentTop, stage.getCompulsoryCompletePercent());
        holder.setText2(R.id.mTvPercentBottom, stage.getNoCompulsoryCompletePercent());
    }
}
