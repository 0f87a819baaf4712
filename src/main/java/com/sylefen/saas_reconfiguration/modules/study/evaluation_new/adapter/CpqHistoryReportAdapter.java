/*
 * Binds historical evaluation records to rows showing the level item name after a level label, the
 * join time and the score. Rows are inflated once and reused, and their child views come from
 * ViewHolderUtil's cache.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpqHistoryReportVo;

import java.util.List;

import org.joda.time.DateTime;

public final class CpqHistoryReportAdapter extends BaseListAdapter<CpqHistoryReportVo> {

	// 获取AdapteList数据
	public CpqHistoryReportAdapter(Context context, List<CpqHistoryReportVo> list) {
		super(context, list);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.act_historical_report_item,
					null);
		}

		CpqHistoryReportVo vo = getItem(position);

		// 获取组织控件
		TextView mTvTitle = ViewHolderUtil.findViewCached(convertView, R.id.mTvTitle);
		TextView mTvTime = ViewHolderUtil.findViewCached(convertView, R.id.mTvTime);
		TextView mTvScore = ViewHolderUtil.findViewCached(convertView, R.id.mTvScore);

		// 设置显示数据
		mTvTitle.setText("等级：" + vo.getLevelItemName());

		// Joda's DateTime wraps the join time and formats it with the pattern yyyy-MM-dd HH:mm, so
		// the hour is shown in 24-hour form.
		mTvTime.setText(new DateTime(vo.getJoinTime()).toString("yyyy-MM-dd HH:mm"));

		mTvScore.setText(vo.getScore());
		return convertView;
	}

	@Override
	public final void setItems(List<CpqHistoryReportVo> items) {
	}
}
