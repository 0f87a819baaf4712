/*
 * Binds each MyCircleVo to a circle_fragment_item row, showing its icon, a divider on the first
 * row only, its name with the search keyword highlighted, a subject and member count line, and a
 * join button or status label. Tapping the row goes through CircleItemClickListener, and tapping
 * join goes through JoinClickListener. JoinClickListener calls the API, and its JoinCallback
 * updates the same MyCircleVo and calls notifyDataSetChanged, so convert runs again and the row
 * shows the new status. The public fields displayJoin and highlightKeyword are read on every bind,
 * so set them before refreshing the list.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

import java.util.List;

/**
 * 圈子列表
 */
public final class CircleAdapter extends ViewHolderAdapter {

	/** 是否显示加入按钮 */
	public boolean displayJoin = false;

	/** 高亮关键字 */
	public String highlightKeyword;

	public CircleAdapter(Context context, List<MyCircleVo> datas) {
		// Every row uses circle_fragment_item, and the list is handed to the base adapter, which
		// passes its elements to convert.
		super(context, datas, R.layout.circle_fragment_item);
	}

	@Override
	protected final void convert(ViewHolder holder, Object item, int position) {
		// The data list must hold only MyCircleVo, or this cast throws.
		final MyCircleVo entity = (MyCircleVo) item;

		// 设置图标
		ImageLoaderUtils.loadImageWithPlaceholder((ImageView) holder.findView(R.id.mIvIcon), entity.getIconURL(), R.drawable.pic_load_ing, R.drawable.circle_defaultpic);

		// 仅第一项显示顶部分隔线
		holder.setVisible(R.id.mViewDividerAtFirst, position == 0);

		// 设置圈子名称
		final TextView titleView = (TextView) holder.findView(R.id.mTvTitle);
		titleView.setText(entity.getName());
		// Runs after setText so the highlight applies to the name that was just set.
		CommonUtil.highlightText(titleView, highlightKeyword);

		StringBuilder descSb = new StringBuilder();
		descSb.append("").append(entity.getSubjectsCount()).append("");
		if ("".equals(entity.getGroupType())) {
			descSb.append("");
		} else {
			descSb.append("").append(entity.getMembersCount());
		}
		holder.setText2(R.id.mTvDesc, descSb.toString());

		// A new listener is made on each bind so that a reused row opens the circle it shows now,
		// not an earlier one.
		holder.itemView.setOnClickListener(new CircleItemClickListener(this, entity));

		final ColorTextView joinView = (ColorTextView) holder.findView(R.id.mTvJoin);
		final TextView stateView = (TextView) holder.findView(R.id.mTvState);

		// The join background is set on every bind, whether or not the button ends up visible.
		joinView.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());

		if (displayJoin) {
			final int status = entity.getJoinStatus();

			switch (status) {
			case 0:
				// 0还没申请
				joinView.setVisibility(View.VISIBLE);
				stateView.setVisibility(View.GONE);
				// Only this case attaches a join listener, and every other branch hides joinView,
				// so an old listener left on a reused view cannot be tapped.
				joinView.setOnClickListener(new JoinClickListener(this, entity));

				break;
			case 1:
				// 1审核中
				joinView.setVisibility(View.GONE);
				stateView.setVisibility(View.VISIBLE);
				stateView.setText("");
				break;
			case 2:
				// 2审核成功
				joinView.setVisibility(View.GONE);
				stateView.setVisibility(View.VISIBLE);
				stateView.setText("");
				break;
			case 3:
				// Status 3 gets the same visibility as statuses 1 and 2.
				joinView.setVisibility(View.GONE);
				stateView.setVisibility(View.VISIBLE);
				stateView.setText("");
				break;
			// For any other status neither view is changed, so both keep whatever the previous
			// bind left.
			default:
				break;
			}
		} else {
			stateView.setVisibility(View.GONE);
			joinView.setVisibility(View.GONE);
		}
	}
}
