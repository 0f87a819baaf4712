/*
 * Lays out topics two per row, grouped under series headers. Each row reads the items at
 * position*2 and position*2+1 and compares its left item's series id with the left items of the
 * previous and next rows. That comparison decides whether the header, top divider and end spacing
 * appear. The header's more view opens the series topic list with the series id and name, and each
 * cell opens its topic's theme screen.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.ThemeListActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.List;

public final class TypeThemeAdapter extends SeriesBaseAdapter {
	public TypeThemeAdapter(Context mContext, List<NewTopicalVo> list) {
		super(mContext, list, R.layout.lv_theme_item_in_type);
	}

	@Override
	public final void convert(ViewHolderAdapter<NewTopicalVo>.ViewHolder holder, NewTopicalVo obj, int position) {
		final NewTopicalVo item = getItem(position * 2);
		// Can be null for an odd final item; that case is handled before the right cell is filled.
		final NewTopicalVo item1 = getItem(position * 2 + 1);

		View mViewDividerAtFirst = holder.findView(R.id.mViewDividerAtFirst);
		View ll_type = holder.findView(R.id.ll_type);
		View more_view = holder.findView(R.id.more_view);
		TextView tv_type = (TextView) holder.findView(R.id.tv_type);

		// The first row always shows the series header but never the top divider.
		if (position == 0) {
			mViewDividerAtFirst.setVisibility(View.GONE);
			ll_type.setVisibility(View.VISIBLE);
			tv_type.setText(item.get_parentSeriesName());
			more_view.setVisibility(item.is_showMore() ? View.VISIBLE : View.GONE);
		} else {
			// Row 3 compares item 6 with item 4, the left item of row 2, to tell whether a new
			// series starts here.
			NewTopicalVo lastItem = getItem(position*2 - 2);

			// 与上一行同属一个系列时不再显示系列标题
			if (item.get_parentSeriesId() == lastItem.get_parentSeriesId()) {
				mViewDividerAtFirst.setVisibility(View.GONE);
				ll_type.setVisibility(View.GONE);
			} else {
				mViewDividerAtFirst.setVisibility(View.VISIBLE);
				ll_type.setVisibility(View.VISIBLE);
				tv_type.setText(item.get_parentSeriesName());
				more_view.setVisibility(item.is_showMore() ? View.VISIBLE : View.GONE);
			}
		}

		// The last row gets both the end spacing and the divider. Other rows look ahead to item
		// position*2+2 and add spacing only where the next row begins a different series.
		if (position == getCount() - 1) {
			holder.setVisible(R.id.mViewSpaceAtEnd, true);
			holder.setVisible(R.id.mViewDividerAtEnd, true);
		} else {
			NewTopicalVo nextItem = getItem(position*2 + 2);
			holder.setVisible(R.id.mViewSpaceAtEnd, item.get_parentSeriesId() == nextItem.get_parentSeriesId() ? false : true);
			holder.setVisible(R.id.mViewDividerAtEnd, false);
		}


		// Set even while the header is hidden; it captures the left item's series id and name for
		// the list screen.
		more_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ThemeListActivity.class);
				intent.putExtra("id", item.get_parentSeriesId());
				intent.putExtra("name", item.get_parentSeriesName());
				context.startActivity(intent);
			}
		});


		View ll_left = holder.findView(R.id.ll_left);
		ImageView iv_icon_left = (ImageView)holder.findView(R.id.iv_icon_left);
		TextView tv_desc_left = (TextView) holder.findView(R.id.tv_desc_left);

		View ll_right = holder.findView(R.id.ll_right);
		ImageView iv_icon_right = (ImageView)holder.findView(R.id.iv_icon_right);
		TextView tv_desc_right = (TextView) holder.findView(R.id.tv_desc_right);

		tv_desc_left.setText(item.getTopicalName());
		// Placeholder first so a recycled view drops the old icon while the new one loads.
		iv_icon_left.setImageResource(R.drawable.none);
		ImageLoaderUtils.loadImage(iv_icon_left,item.getSmallIconUrl());
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseThemeActivity.start(context, item.getTopicalId());
			}
		});

		// A missing partner hides the right cell with INVISIBLE, so it keeps its space and the
		// left cell stays in place.
		if (item1 == null) {
			ll_right.setVisibility(View.INVISIBLE);
			return;
		}

		ll_right.setVisibility(View.VISIBLE);

		tv_desc_right.setText(item1.getTopicalName());
		iv_icon_right.setImageResource(R.drawable.none);
		ImageLoaderUtils.loadImage(iv_icon_right,item1.getSmallIconUrl());

		ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseThemeActivity.start(context, item1.getTopicalId());
			}
		});
	}
}
