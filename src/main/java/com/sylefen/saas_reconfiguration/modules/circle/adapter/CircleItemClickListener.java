/*
 * Opens CircleCircleInfoActivity for the tapped circle row, starting it from the adapter's context
 * and passing the row's MyCircleVo as the "circle" extra.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Intent;
import android.view.View;

import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleCircleInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

final class CircleItemClickListener implements View.OnClickListener {

	private final CircleAdapter adapter;
	private final MyCircleVo vo;

	CircleItemClickListener(CircleAdapter adapter, MyCircleVo vo) {
		this.adapter = adapter;
		this.vo = vo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, CircleCircleInfoActivity.class);
		// This putExtra overload requires MyCircleVo to be Serializable or Parcelable.
		intent.putExtra("circle", vo);
		adapter.context.startActivity(intent);
	}
}
