/*
 * Binds one row per model result: name, score, level name, an optional last score, description and
 * advice, plus a nested ListView of that model's ability results. Each getView call builds a fresh
 * CpqComResultAdapter for the nested list and passes it the same showLastScore flag, so outer and
 * inner rows show or hide the last score together. Visibility is set on every bind because
 * recycled rows keep the previous item's state.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqComResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;

import java.util.List;

public final class CpqModelResultAdapter extends BaseListAdapter<CpCpqModelResultVo> {
	/**
	 * Applied to this row's last-score block and passed on to the nested ability adapter.
	 */
	private boolean showLastScore = true;

	public CpqModelResultAdapter(Context context,
			List<CpCpqModelResultVo> list, boolean showLastScore) {
		super(context, list);
		this.showLastScore = showLastScore;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.act_evaluation_result_new_old_item,
					null);
		}

		CpCpqModelResultVo vo = getItem(position);

		// 获取组织控件
		TextView mTvTitle = ViewHolderUtil.findViewCached(convertView, R.id.mTvTitle);
		TextView mTvScore1 = ViewHolderUtil.findViewCached(convertView, R.id.mTvScore1);
		TextView mTvScore3 = ViewHolderUtil.findViewCached(convertView, R.id.mTvScore3);
		View mLayoutScore2 = ViewHolderUtil.findViewCached(convertView, R.id.mLayoutScore2);
		TextView mTvScore2 = ViewHolderUtil.findViewCached(convertView, R.id.mTvScore2);
		
		TextView mTvMode = ViewHolderUtil.findViewCached(convertView, R.id.mTvMode);
		TextView mTvAdvise = ViewHolderUtil.findViewCached(convertView, R.id.mTvAdvise);
		ListView mLvLevelTwo = ViewHolderUtil.findViewCached(
				convertView, R.id.mLvLevelTwo);

		// 设置显示数据
		mTvTitle.setText(vo.getCpqModelName());

		mTvScore1.setText(vo.getScore());

		// The third score slot shows the level name rather than a number.
		mTvScore3.setText(vo.getCpqLevelName());

		String lastScore = vo.getLastScore();//上次分数
		if (!showLastScore) {
			mLayoutScore2.setVisibility(View.GONE);
		} else {
			mLayoutScore2.setVisibility(View.VISIBLE);
			mTvScore2.setText(lastScore);
		}
		
		String cpqModelDesc = vo.getCpqModelDesc();
		// A null or empty model description hides the ability text; otherwise it is shown under a
		// label line.
		if (TextUtils.isEmpty(cpqModelDesc)) {
			mTvMode.setVisibility(View.GONE);
		} else {
			mTvMode.setVisibility(View.VISIBLE);
			mTvMode.setText("能力说明：\n"+cpqModelDesc);
		}

		String cpqLevelDesc = vo.getCpqLevelDesc();
		if (TextUtils.isEmpty(cpqLevelDesc)) {
			mTvAdvise.setVisibility(View.GONE);
		} else {
			mTvAdvise.setVisibility(View.VISIBLE);
			mTvAdvise.setText("建议说明：\n"+cpqLevelDesc);
		}

		List<CpCpqComResultVo> cpCpqComResultVos = vo.getCpCpqComResultVos();
		// When the list is null or empty the nested list's adapter is cleared, so a recycled view
		// does not show another row's items.
		if (null != cpCpqComResultVos && !cpCpqComResultVos.isEmpty()) {
			// A new adapter is built on every bind, so the nested list always shows the ability
			// results of the row being bound.
			CpqComResultAdapter cpqComResultAdapter = new CpqComResultAdapter(
					context, cpCpqComResultVos,showLastScore);
			mLvLevelTwo.setAdapter(cpqComResultAdapter);
		} else {
			mLvLevelTwo.setAdapter(null);
		}
		
		return convertView;
	}

	@Override
	public final void setItems(List<CpCpqModelResultVo> items) {
	}
}
