/*
 * Shows options from the launching intent as a single-choice list with a check mark on the chosen
 * row, and on confirm posts the chooser id and the chosen value as a ChooserEvent on the default
 * EventBus before closing. initData fills items from optionList and selectedList before
 * initListeners hands that list to the adapter. Each tap replaces selectedList with the tapped
 * option and rebuilds items, so afterwards only rows equal to that option are flagged. Both intent
 * lists must be present, because buildItems iterates them directly.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.ChooserEvent;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SingleChooserActivity extends BaseActivity {

	@BindView(id = R.id.lv_items)
	private ListView listView;
	@BindView(id = R.id.normal_head)
	private V4_HeaderViewDark header;
	private SingleChooserAdapter adapter;
	private ArrayList<String> optionList;
	private ArrayList<String> selectedList;
	private ArrayList<String[]> items = new ArrayList<String[]>();
	private String chooserId;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_single_chooser);
	}

	@Override
	public final void initData() {
		super.initData();
		chooserId = getIntent().getStringExtra("id");
		optionList = getIntent().getStringArrayListExtra("optionList");
		selectedList = getIntent().getStringArrayListExtra("selectedList");
		items = buildItems();
	}

	// Pairs each option with "1" if it is selected, otherwise "0"
	private ArrayList buildItems() {
		// Clearing keeps one row per option on each rebuild. Until the first tap every incoming
		// selected value is flagged, so several rows can be marked: options [A, B, C] with
		// selected [A, C] give [[A,"1"],[B,"0"],[C,"1"]].
		items.clear();
		for (String tmpOption : optionList) {
			String[] temp = new String[] { tmpOption, "0" };
			for (String tmpSelected : selectedList) {
				if (tmpOption.equals(tmpSelected)) {
					temp[1] = "1";
				}
			}
			items.add(temp);
		}
		return items;
	}

	@Override
	public final void initListeners() {
		header.setTitleAndRightText("单项选择", "确定", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				// If nothing was tapped, this posts the list received from the intent unchanged,
				// which may be empty or hold several values.
				EventBus.getDefault().post(
						new ChooserEvent(chooserId, selectedList));
				finish();
			}
		});
		adapter = new SingleChooserAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Clearing first makes a tap replace rather than add: selected [A, C] becomes [B]
				// after tapping B. Tapping the row already chosen keeps it chosen, since nothing
				// deselects. The position indexes optionList because items follows its order.
				selectedList.clear();
				selectedList.add(optionList.get(position));
				adapter.setItems(buildItems());
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private final class SingleChooserAdapter extends BaseListAdapter<String[]> {

		public SingleChooserAdapter(Context context, List<String[]> list) {
			super(context, list);
		}

		@Override
		public final View getView(int position, View convertView,
                                  ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listview_single_chooser_item, parent, false);
			}
			TextView tvValue = (TextView) ViewHolderUtil.findViewCached(convertView,
					R.id.tv_value);
			ImageView isSelected = (ImageView) ViewHolderUtil.findViewCached(convertView,
					R.id.is_selected);
			tvValue.setText(items.get(position)[0]);
			// Visibility is set on every bind, so a recycled row never keeps a stale check mark;
			// GONE rather than INVISIBLE lets the image take no space.
			isSelected
					.setVisibility("1".equals(items.get(position)[1]) ? View.VISIBLE
							: View.GONE);
			return convertView;
		}

		@Override
		public final void setItems(List<String[]> lst) {
			items = lst;
			notifyDataSetChanged();
		}
	}
}
