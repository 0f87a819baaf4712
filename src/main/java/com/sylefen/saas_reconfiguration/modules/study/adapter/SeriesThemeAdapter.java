/*
 * Binds a list of topics two per row, so row position shows the items at indices position*2 and
 * position*2+1. Each cell shows the topic name highlighted against the public keyword, a
 * placeholder icon that is then replaced by the loaded small icon, and a click that opens the
 * topic's theme screen. When an odd item count leaves no partner for the last left cell, the right
 * cell is made invisible.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.List;

/**
 * 每行显示两个主题
 */
public final class SeriesThemeAdapter extends SeriesBaseAdapter {
	/**
	 * Read on every convert call and passed to the highlighter for both names, so a change shows
	 * only after rows are bound again.
	 */
	public String keyword;

	public SeriesThemeAdapter(Context mContext, List<NewTopicalVo> list) {
		super(mContext, list, R.layout.lv_theme_item_in_series);
	}

	@Override
	public final void convert(ViewHolderAdapter<NewTopicalVo>.ViewHolder holder, NewTopicalVo obj, int position) {
		// The obj argument goes unused; the left item comes from doubling the row position, so row
		// 2 starts at item 4.
		final NewTopicalVo item = getItem(position * 2);

		View ll_left = holder.findView(R.id.ll_left);
		ImageView iv_icon_left = (ImageView) holder.findView(R.id.iv_icon_left);
		TextView tv_desc_left = (TextView) holder.findView(R.id.tv_desc_left);

		View ll_right = holder.findView(R.id.ll_right);
		ImageView iv_icon_right = (ImageView) holder.findView(R.id.iv_icon_right);
		TextView tv_desc_right = (TextView) holder.findView(R.id.tv_desc_right);

		// Both states are set so that a reused row view does not keep the end divider from another
		// position.
		if (position >= getCount() - 1) {
			holder.setVisible(R.id.mViewDividerAtEnd, true);
		} else {
			holder.setVisible(R.id.mViewDividerAtEnd, false);
		}

		tv_desc_left.setText(item.getTopicalName());
		CommonUtil.highlightText(tv_desc_left, keyword);

		// Resetting to the placeholder first keeps a reused view from showing the previous icon
		// until the new load completes.
		iv_icon_left.setImageResource(R.drawable.none);
		ImageLoaderUtils.loadImage(iv_icon_left, item.getSmallIconUrl());
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseThemeActivity.start(context,item.getTopicalId());
			}
		});


		// With 5 items, row 2 needs index 5, which is past the end, so the right cell is hidden
		// with INVISIBLE and still takes up its space.
		if (position*2 + 1 >= items.size()) {
        	ll_right.setVisibility(View.INVISIBLE);
            return;
		}

		final NewTopicalVo item1 = getItem(position * 2 + 1);

		// Restored because a reused row may have been hidden by the branch above.
		ll_right.setVisibility(View.VISIBLE);

		tv_desc_right.setText(item1.getTopicalName());
		CommonUtil.highlightText(tv_desc_right, keyword);

		iv_icon_right.setImageResource(R.drawable.none);
		ImageLoaderUtils.loadImage(iv_icon_right, item1.getSmallIconUrl());
		ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseThemeActivity.start(context,item1.getTopicalId());

			}
		});
	}

}
