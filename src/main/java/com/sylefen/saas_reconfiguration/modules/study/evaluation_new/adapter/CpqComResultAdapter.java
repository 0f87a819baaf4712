/*
 * Binds one row per ability result: name, this score, an optional last score, and labelled ability
 * and advice texts. getView inflates the row layout only when no recycled view is passed in, then
 * looks up the child views through ViewHolderUtil's cache. It resets every field and visibility on
 * each bind, because a recycled row keeps whatever the previous item set.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqComResultVo;

import java.util.List;

public final class CpqComResultAdapter extends BaseListAdapter<CpCpqComResultVo> {

	/**
	 * When false, the last-score block is hidden in every row; the constructor fixes it for the
	 * adapter's lifetime.
	 */
	private boolean showLastScore = true;

	// 获取AdapteList数据
	public CpqComResultAdapter(Context context, List<CpCpqComResultVo> list,
			boolean showLastScore) {
		super(context, list);
		this.showLastScore = showLastScore;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.act_evaluation_result_new_old_item_item,
					null);
		}

		CpCpqComResultVo vo = getItem(position);

		// 获取组织控件
		TextView mTvLevelTag = ViewHolderUtil.findViewCached(
				convertView, R.id.mTvLevelTag);
		TextView mTvScoreThis = ViewHolderUtil.findViewCached(
				convertView, R.id.mTvScoreThis);
		View mLayoutScoreLast = ViewHolderUtil.findViewCached(
				convertView, R.id.mLayoutScoreLast);
		TextView mTvDesc = ViewHolderUtil.findViewCached(convertView, R.id.mTvDesc);
		TextView mTvAdvise = ViewHolderUtil.findViewCached(convertView, R.id.mTvAdvise);

		// 设置显示数据
		mTvLevelTag.setText(vo.getCpqComName());

		mTvScoreThis.setText(vo.getScore());

		String lastScore = vo.getLastScore();
		// The last-score text view is looked up and filled only when its block is visible.
		if (!showLastScore) {
			mLayoutScoreLast.setVisibility(View.GONE);
		} else {
			mLayoutScoreLast.setVisibility(View.VISIBLE);
			TextView mTvScoreLast = ViewHolderUtil.findViewCached(
					convertView, R.id.mTvScoreLast);
			mTvScoreLast.setText(lastScore);
		}
		
		String cpqComDesc = vo.getCpqComDesc();
		// A null or empty description hides the view; otherwise it is shown with a label line
		// before the text.
		if (TextUtils.isEmpty(cpqComDesc)) {
			mTvDesc.setVisibility(View.GONE);
		} else {
			mTvDesc.setVisibility(View.VISIBLE);
			mTvDesc.setText("能力说明：\n"+cpqComDesc);
		}

		String cpqLevelDesc = vo.getCpqLevelDesc();

		// The advice text follows the same rule: hidden when empty, otherwise shown under its own
		// label line.
		if (TextUtils.isEmpty(cpqLevelDesc)) {
			mTvAdvise.setVisibility(View.GONE);
		} else {
			mTvAdvise.setVisibility(View.VISIBLE);
			mTvAdvise.setText("建议说明：\n"+cpqLevelDesc);
		}
		return convertView;
	}

	@Override
	public final void setItems(List<CpCpqComResultVo> items) {
	}
}
