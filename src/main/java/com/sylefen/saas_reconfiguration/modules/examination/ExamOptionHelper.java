/*
 * Draws exam answer options as rows in a container and reuses existing rows between calls.
 * render() first grows or shrinks optionViews to match options. It then rebinds each row's letter,
 * text, optional icon, selection colours, right or wrong mark and vote share. Callers set options,
 * selectedIds, showAnswer and showVoteResult on the fields and then call render(); rows do not
 * refresh on their own. A row click is mapped back to its index and reported with that option's ID
 * through OnOptionClickListener.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.view.V4_LineProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ExamOptionHelper {
	Context context;
	/**选中的选项ID*/
	Set<Long> selectedIds;
	/**所有的选项数据*/
	List<ExamQuestionOptionVo> options;
	private ViewGroup container;
	/**与选项数据一一绑定的View*/
	List<View> optionViews;
	/**是否显示正确答案*/
	boolean showAnswer;
	/**是否显示投票占比*/
	boolean showVoteResult;
	/**监听选项的点击事件*/
	OnOptionClickListener optionClickListener;
	private LayoutInflater inflater;
	private View.OnClickListener itemClickListener;

	public ExamOptionHelper(Context ctx, ViewGroup container) {
		this.context = ctx;
		this.container = container;
		optionViews = new ArrayList<>();
		inflater = LayoutInflater.from(context);
		// A single listener is shared by every row, so a row's position is found by looking the
		// clicked view up in optionViews rather than being captured per row.
		itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// indexOf returns -1 for a view no longer in optionViews, and such a click is
				// ignored.
				int pos = optionViews.indexOf(v);
				if (pos != -1 && optionClickListener != null) {
					optionClickListener
							.onOptionClick(pos, options.get(pos).getId());
				}
			}
		};
	}

	public final void render() {
		// With no options set, nothing changes, and rows from an earlier render stay on screen.
		if (options == null) {
			return;
		}
		final int newLen = options.size();
		final int oldLen = optionViews.size();
		// Loops over the larger size: going from 5 rows to 3 binds rows 0 to 2, then at i=3 and
		// i=4 removes index 3 twice, dropping the old rows 3 and 4.
		final int len = Math.max(newLen, oldLen);
		for (int i = 0; i < len; i++) {
			if (i >= newLen) {
				// 多余的View移除（每次移除后后面的View前移到newLen位置）
				container.removeView(optionViews.remove(newLen));
				continue;
			}
			if (i >= oldLen) {
				// 新增一个View
				View v = inflater.inflate(R.layout.exam_option_helper_item,
						null);
				optionViews.add(v);
				container.addView(v);
			}
			// New and reused rows are bound by the same code, so every view below must be set in
			// both branches of each condition, or a reused row keeps values from its previous
			// option.
			View v = optionViews.get(i);
			final ExamQuestionOptionVo vo = options.get(i);
			v.setOnClickListener(itemClickListener);
			ColorTextView tvIndex = (ColorTextView) v
					.findViewById(R.id.mTvIndex);
			TextView tvItem = (TextView) v.findViewById(R.id.mTvItem);
			ImageView ivIcon = (ImageView) v.findViewById(R.id.mIvIcon);
			ImageView ivState = (ImageView) v.findViewById(R.id.mIvState);
			LinearLayout llVoteResult = (LinearLayout) v
					.findViewById(R.id.mLayoutVoteResult);
			V4_LineProgressView voteProgress = (V4_LineProgressView) v
					.findViewById(R.id.mProgressVote);
			TextView tvVoteNumber = (TextView) v
					.findViewById(R.id.mTvVoteNumber);
			TextView tvVotePercent = (TextView) v
					.findViewById(R.id.mTvVotePercent);

			// The letter comes from the position: 65 is 'A', so index 0 shows A and index 2 shows
			// C.
			tvIndex.setText(String.valueOf((char) (65 + i)));
			tvItem.setText(vo.getContent());
			final String icon = vo.getRemark();
			if (TextUtils.isEmpty(icon)) {
				// 无图标
				ivIcon.setVisibility(View.GONE);
			} else {
				// 显示并加载图标
				ivIcon.setVisibility(View.VISIBLE);
				ImageLoaderUtils.loadAvatar(ivIcon, icon, 0);
				// Each render sets a new listener that captures this option's icon and replaces
				// the one from the row's previous binding.
				ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SimpleImageViewerActivity.start(context, icon);
                    }
                });
			}

			// A null selectedIds means no option is selected.
			final boolean isSelected = selectedIds != null
					&& selectedIds.contains(vo.getId());
			if (isSelected) {
				tvIndex.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
				tvIndex.setBackgroundColorAll(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
				tvIndex.setBorderColorAll(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
			} else {
				tvIndex.setTextColorAll(ContextCompat.getColor(context, R.color.v4_text_444444));
				tvIndex.setBackgroundColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
				tvIndex.setBorderColorAll(ContextCompat.getColor(context, R.color.v4_divider_ebebeb));
			}

			// A correct option shows the right mark whether or not it was chosen; a wrong option
			// shows the error mark only when selected, so an unselected wrong option shows no
			// mark.
			if (showAnswer) {
				// 显示正确错误标识
				if (vo.isCorrectAnswer()) {
					ivState.setVisibility(View.VISIBLE);
					ivState.setImageResource(R.drawable.v4_pic_mission_icon_right);
				} else {
					if (isSelected) {
						ivState.setVisibility(View.VISIBLE);
						ivState.setImageResource(R.drawable.v4_pic_mission_icon_error);
					} else {
						ivState.setVisibility(View.GONE);
					}
				}
			} else {
				ivState.setVisibility(View.GONE);
			}

			if (showVoteResult) {
				// 显示投票结果百分比
				llVoteResult.setVisibility(View.VISIBLE);
				// The bar uses a 10000 scale to keep fractional precision, while the text
				// truncates: an absPercent of 0.3456 gives progress 3456 but the label "34%".
				voteProgress.setLineMaxProgress(10000);
				voteProgress.setLineProgress((int) (vo.getAbsPercent() * 10000));
				tvVotePercent.setText((int) (vo.getAbsPercent() * 100) + "%");
				tvVoteNumber.setText(vo.getAnswerCount() + "票");
			} else {
				// 不显示投票结果百分比
				llVoteResult.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 选项的点击监听
	 */
	public static interface OnOptionClickListener {
		/**
		 * 当某个选项被点击时会回调
		 * @param position 选项的index，从0开始，分别为0,1,2对应A,B,C
		 * @param optionId 选项ID
		 */
		public abstract void onOptionClick(int position, long optionId);
	}
}
