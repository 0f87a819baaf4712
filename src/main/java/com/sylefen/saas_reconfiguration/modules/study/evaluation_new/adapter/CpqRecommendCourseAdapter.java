/*
 * Binds recommended model rows with a name, a score and a tag marking the level as required or
 * elective. Rows are reused, so the tag's text, background and visibility are all set on every
 * bind.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;

import java.util.List;

public final class CpqRecommendCourseAdapter extends BaseListAdapter<CpCpqModelResultVo> {
	public CpqRecommendCourseAdapter(Context context,
			List<CpCpqModelResultVo> list) {
		super(context, list);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.act_evaluation_recommend_course_item,
					null);
		}

		CpCpqModelResultVo vo = getItem(position);

		// 获取组织控件
		TextView mTvName = ViewHolderUtil.findViewCached(convertView, R.id.mTvName);
		TextView mTvScore = ViewHolderUtil.findViewCached(convertView, R.id.mTvScore);
		TextView mTvTypeTag = ViewHolderUtil.findViewCached(convertView, R.id.mTvTypeTag);

		// 设置显示数据
		mTvName.setText(vo.getCpqModelName());
		mTvScore.setText(vo.getScore());

		// A compulsory flag of 1 shows a required tag with its drawable and 2 shows an elective
		// tag with the other drawable. Any other value hides the tag, so a reused row does not
		// keep a stale one.
		if (vo.getCpqLevelIsCompulsory() == 1) {
			mTvTypeTag.setText("必修");
			mTvTypeTag.setVisibility(View.VISIBLE);
			mTvTypeTag.setBackgroundResource(R.drawable.dra_v2_act_evaluation_result_required);
		} else if (vo.getCpqLevelIsCompulsory() == 2){
			mTvTypeTag.setText("选修");
			mTvTypeTag.setVisibility(View.VISIBLE);
			mTvTypeTag.setBackgroundResource(R.drawable.dra_v2_act_evaluation_result_required_no);
		} else {
			mTvTypeTag.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	@Override
	public final void setItems(List<CpCpqModelResultVo> items) {
	}
}
