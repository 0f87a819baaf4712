/*
 * List adapter that binds each ExamPaperVo to a cp_cpq_item row with icon, name, description and
 * joined count, plus a tested marker shown only when built with type 1. Tapping a row starts
 * EvaluationDetailActivity with the paper's id and joined count as extras.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.activity.EvaluationDetailActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.bean.ExamPaperVo;

import java.util.List;

/**
 * 测评试卷列表：type 0 为全部测评，1 为我的测评（显示已测标记）；点击进入测评详情（extras examid、nums）。
 */
public class ExamPaperAdapter extends BaseListAdapter<ExamPaperVo> {

    private final int type;

    public ExamPaperAdapter(Context context, List<ExamPaperVo> items, int type) {
        super(context, items);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so inflate only when no old view is passed in; every field below is
        // then rebound so nothing from an earlier item stays behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cp_cpq_item, null);
        }
        // vo is final so the click listener can capture it; the count is turned into text with +
        // "" because setText(int) would treat the number as a string resource id.
        final ExamPaperVo vo = getItem(position);
        ImageLoaderUtils.loadImage((ImageView) ViewHolderUtil.findViewCached(convertView, R.id.mIvIcon), vo.getDescImg());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvTitle)).setText(vo.getName());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvDesc)).setText(vo.getDescription());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvCount)).setText(vo.getJoinedCount() + "");
        ViewHolderUtil.findViewCached(convertView, R.id.mTvTestedLeft).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind so a recycled row opens the paper it now shows; the
        // receiving activity must read the same "examid" and "nums" keys.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EvaluationDetailActivity.class);
                intent.putExtra("examid", vo.getId());
                intent.putExtra("nums", vo.getJoinedCount());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
