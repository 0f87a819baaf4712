/*
 * List adapter that binds each CpCpqVo to a cp_cpq_item row with icon, name, course tag name and
 * joined user count, and shows a tested marker. Tapping a row starts EvaluationDetailActivity with
 * only the item's id, under the key "cpId".
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationDetailActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqVo;

import java.util.List;

/**
 * 测评列表（一行一项）：type 0 为全部测评，1 为我的测评（显示已测标记）；点击进入测评详情。
 */
public final class CpCpqAdapter extends BaseListAdapter<CpCpqVo> {

    private final int type;

    public CpCpqAdapter(Context context, List<CpCpqVo> items, int type) {
        super(context, items);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is passed in; everything below is rebound on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_cpq_item, null);
        }
        final CpCpqVo vo = getItem(position);
        ImageLoaderUtils.loadImage((ImageView) ViewHolderUtil.findViewCached(convertView, R.id.mIvIcon), vo.getImgUrl());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvTitle)).setText(vo.getName());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvDesc)).setText(vo.getCourseTagName());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvCount)).setText(vo.getJoinedUserCount() + "");
        View tested = ViewHolderUtil.findViewCached(convertView, R.id.mTvTestedLeft);
        // Unlike ExamPaperAdapter, the marker also shows for type 0 when getUserJoinNum is above
        // 0; it is set both ways so a recycled row does not keep an earlier state.
        tested.setVisibility(type == 1 || vo.getUserJoinNum() > 0 ? View.VISIBLE : View.GONE);
        // A new listener on each bind makes a recycled row open the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EvaluationDetailActivity.class);
                intent.putExtra("cpId", vo.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
