/*
 * Lays out evaluation cards two per row: row n shows item 2n on the left and item 2n+1 on the
 * right, so the list has half as many rows as items, rounded up. Each card shows image, name, tag,
 * joined-user count and a tested marker, and tapping a card opens EvaluationDetailActivity with
 * that item's id. When the item count is odd the last row hides its right card.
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
 * 功能描述：能力测评
 */
public final class CpCpqVoAdapter extends BaseListAdapter<CpCpqVo> {
    public CpCpqVoAdapter(Context context, List<CpCpqVo> items) {
        super(context, items);
    }

    @Override
    public void setItems(List<CpCpqVo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Rows are the item count halved and rounded up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows,
        // 4 items give 2 + 0 = 2; null or empty gives 0.
        return items == null || items.isEmpty() ? 0 : items.size() / 2 + items.size() % 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_evaluation_new_item, null);
        }
        // Index of the left item for this row; for example row 2 starts at item 4.
        int curPos = position * 2;
        final CpCpqVo bean1 = getItem(curPos);

        // The listener captures bean1 of this bind and replaces any listener a recycled row kept
        // from its previous item.
        ViewHolderUtil.findViewCached(convertView, R.id.ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EvaluationDetailActivity.class);
                intent.putExtra("", bean1.getId());
                context.startActivity(intent);
            }
        });

        ImageLoaderUtils.loadImage((ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_icon_left), bean1.getImgUrl());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_desc_left)).setText(bean1.getName());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_tag_left)).setText(bean1.getCourseTagName());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_join_left)).setText(bean1.getJoinedUserCount() + "");
        TextView mTvTestedLeft = ViewHolderUtil.findViewCached(convertView, R.id.mTvTestedLeft);
        // The tested marker shows only when getUserJoinNum is above zero.
        mTvTestedLeft.setVisibility(bean1.getUserJoinNum() > 0 ? View.VISIBLE : View.GONE);

        curPos++;

        // With an odd count the last row has no right item: for 5 items, row 2 reaches curPos 5
        // here, which equals the size, so the right card is made INVISIBLE (keeping its space) and
        // binding stops.
        if (curPos >= items.size()) {
            ViewHolderUtil.findViewCached(convertView, R.id.ll_right).setVisibility(View.INVISIBLE);
            return convertView;
        }

        final CpCpqVo bean2 = getItem(curPos);
        // Made visible again because a recycled row may have had its right card hidden on an
        // earlier bind.
        ViewHolderUtil.findViewCached(convertView, R.id.ll_right).setVisibility(View.VISIBLE);
        ViewHolderUtil.findViewCached(convertView, R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EvaluationDetailActivity.class);
                intent.putExtra("", bean2.getId());
                context.startActivity(intent);
            }
        });
        ImageLoaderUtils.loadImage((ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_icon_right), bean2.getImgUrl());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_desc_right)).setText(bean2.getName());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_tag_right)).setText(bean2.getCourseTagName());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_join_right)).setText(bean2.getJoinedUserCount() + "");
        TextView mTvTestedRight = ViewHolderUtil.findViewCached(convertView, R.id.mTvTestedRight);
        mTvTestedRight.setVisibility(bean2.getUserJoinNum() > 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }
}
