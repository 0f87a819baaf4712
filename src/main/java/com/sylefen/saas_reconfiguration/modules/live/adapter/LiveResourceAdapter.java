/*
 * Lists courseware files with a type icon, a name and a formatted size, and tracks at most one
 * selected file by its numeric id. The selection fields (id, the checked row's icon view and its
 * position) are public and are shared by getView, the row click listener and resetValues. An id of
 * 0 means nothing is selected. The confirm button is enabled when a file is picked and disabled
 * when the pick is cleared.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveResourceVo;

import java.util.List;

/**
 * 直播课件资源选择列表
 */
public final class LiveResourceAdapter extends BaseListAdapter<LiveResourceVo> {

	/**
	 * 当前选中课件Id
	 */
	public long selectedResourceId = 0;
	
	/**
	 * 当前选中课件Icon
	 */
	public ImageView selectedIcon;
	
	/**
	 * 选择课件确定按钮
	 */
	public Button confirmButton;
	
	/**
	 * 选中的item位置
	 */
	public int selectedPosition = -1;

	/**
	 * The confirm button's initial state is left to the caller; this adapter only changes it on
	 * clicks and in resetValues.
	 */
	public LiveResourceAdapter(Context context, List<LiveResourceVo> items, Button confirmButton) {
		super(context, items);
		this.confirmButton = confirmButton;
	}

	@Override
	public final void setItems(List<LiveResourceVo> items) {
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_live_resource_item, null);
		}

		// icon图标
		ImageView resourceIcon = ViewHolderUtil.findViewCached(convertView, R.id.mResourceIcon);
		// 课件名称
		TextView resourceName = ViewHolderUtil.findViewCached(convertView, R.id.mResourceName);
		// 课件大小
		TextView resourceSize = ViewHolderUtil.findViewCached(convertView, R.id.mResourceSize);
		// 选中icon
		ImageView selectTrue = ViewHolderUtil.findViewCached(convertView, R.id.mSelectTrue);

		LiveResourceVo vo = getItem(position);
		
		// When the selected file is rebound, possibly in a different recycled view, selectedIcon
		// and selectedPosition are moved to this row. For example, a selected file reappearing at
		// position 4 sets them to this row's icon and 4.
		if (selectedResourceId == vo.getId()) {
			selectTrue.setVisibility(View.VISIBLE);
			selectedIcon = selectTrue;
			selectedPosition = position;
		} else {
			// The check is hidden explicitly so a recycled view does not keep another file's mark.
			selectTrue.setVisibility(View.INVISIBLE);
		}
		
		switch (vo.getFileFormat()) {
			// ppt格式
			case 4:
				resourceIcon.setImageResource(R.drawable.live_file_icon_ppt);
				break;
			default:
				break;
		}
		resourceName.setText(vo.getOriginalName());
		resourceSize.setText(CommonUtil.formatFileSize(vo.getSize()));
		
		// item选中
		convertView.setOnClickListener(new ResourceClickListener(position, selectTrue));
		return convertView;
	}
	
	/**
	 * Clears the selection (on a refresh, since positions change) and disables confirm.
	 */
	public final void resetValues() {
		selectedResourceId = 0;
		selectedIcon = null;
		selectedPosition = -1;
		confirmButton.setEnabled(false);
	}

	/**
	 * 课件选中点击事件
	 */
	private final class ResourceClickListener implements View.OnClickListener {
		int position = 0;
		ImageView iocCurrent;

		public ResourceClickListener(int position, ImageView iocCurrent) {
			super();
			this.position = position;
			this.iocCurrent = iocCurrent;
		}

		@Override
		public final void onClick(View v) {
			LiveResourceVo currentVo = getItem(position);

			// A second click on the selected file clears the selection; the match is by file id,
			// not by position.
			if (selectedResourceId == currentVo.getId()) {
				// 已选中的再次点击时，不选中
				iocCurrent.setVisibility(View.INVISIBLE);
				selectedResourceId = 0;
				selectedIcon = null;
				selectedPosition = -1;
				confirmButton.setEnabled(false);
			} else {
				// 选中其他课件
				if (selectedIcon != null) {
					// The previous row's check is hidden through the stored icon before the new
					// one is shown, so only one check stays visible.
					selectedIcon.setVisibility(View.INVISIBLE);
				}
				iocCurrent.setVisibility(View.VISIBLE);
				selectedResourceId = currentVo.getId();
				selectedIcon = iocCurrent;
				selectedPosition = position;
				confirmButton.setEnabled(true);
			}
		}
	}

}
