/*
 * List adapter that reuses the cp_cpq_item row layout to show each ExamTestSuitResultVo's name,
 * description and score, hiding the icon and tested marker that layout also holds.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.bean.ExamTestSuitResultVo;

import java.util.List;

/**
 * 测评结果中各维度的得分与说明
 */
public class SuitResultAdapter extends BaseListAdapter<ExamTestSuitResultVo> {

    public SuitResultAdapter(Context context, List<ExamTestSuitResultVo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cp_cpq_item, null);
        }
        // The score text is built by concatenation: score 7 and totalScore 10 show as "7/10", and
        // a total of 0 prints as "7/0" with no check.
        ExamTestSuitResultVo vo = getItem(position);
        // The layout's icon and tested marker have no use here, so both are hidden each time a row
        // is bound.
        ViewHolderUtil.findViewCached(convertView, R.id.mIvIcon).setVisibility(View.GONE);
        ViewHolderUtil.findViewCached(convertView, R.id.mTvTestedLeft).setVisibility(View.GONE);
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvTitle)).setText(vo.getName());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvDesc)).setText(vo.getDescription());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvCount)).setText(vo.getScore() + "/" + vo.getTotalScore());
        return convertView;
    }
}
