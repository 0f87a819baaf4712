/*
 * Lets the user pick how many options a voter may choose, from 1 up to the option count passed in,
 * and returns it as the "check" extra. initData clamps the incoming "current" value to "count" and
 * fills typeList with 1..count; e.g. count 3 and current 5 gives rows 1, 2, 3 with 3 selected. Row
 * position p stands for p+1 picks. The result is only set when the right header button is pressed.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

/**
 * @info 投票方式选择
 */
public class PostVoteChooseTypeActivity extends BaseActivity {
	@BindView(id = R.id.normal_header)
	private V4_HeaderViewDark headerView;

	@BindView(id = R.id.list_view)
	private ListView listView;

	private ChoiceTypeAdapter adapter;

	private List<Integer> typeList = new ArrayList<Integer>();

	/**
	 * Pick count the checkmark follows: 1-based, and equal to the selected row position plus one.
	 */
	private int selectedType;

	@Override
	public void initLayout() {
		setContentView(R.layout.act_post_vote_choose_type);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		selectedType = intent.getIntExtra("current", 1);

		// The default of 2 matches the minimum number of option rows on the posting screen.
		int maxChoice = getIntent().getIntExtra("count", 2);
		if (selectedType > maxChoice) { // 已选数量大于允许最大值
			selectedType = maxChoice; // 为最大值
		}
		// 生成列表
		typeList.clear();
		for (int i = 1; i <= maxChoice; i++) {
			typeList.add(i);
		}
	}

	@Override
	public void initListeners() {
		headerView.setTitleAndRightText("投票类型", "确定", new TitleBar.TitleBarCallback() {

			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				Intent intent = new Intent();
				intent.putExtra("check", selectedType);
				// The back button finishes without setting a result, so the caller keeps its
				// previous setting.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		adapter = new ChoiceTypeAdapter(context, typeList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts the 0-based row position into a pick count, then redraws so only that
				// row shows the checkmark.
				selectedType = position + 1;
				adapter.notifyDataSetChanged();
			}
		});
	}

	private final class ChoiceTypeAdapter extends ViewHolderAdapter {
		public ChoiceTypeAdapter(Context context, List<Integer> datas) {
			super(context, datas, R.layout.act_post_vote_choose_type_item);
		}

		@Override
		protected void convert(ViewHolder holder, Object data, int position) {
			TextView text = (TextView) holder.findView(R.id.tv_item);
			ImageView icon = (ImageView) holder.findView(R.id.iv_check);

			// Row 0 is labelled single choice; any later row is labelled multi with its count of
			// position + 1.
			if (position == 0) {
				text.setText(getString(R.string.post_vote_choice_type_single));
			} else {
				text.setText(getString(R.string.post_vote_choice_type_multi, position + 1));
			}
			icon.setVisibility((position + 1 == selectedType) ? View.VISIBLE : View.GONE);
		}
	}
}
