/*
 * Shows a list of options from the launching intent, lets the user toggle any number of them, and
 * on confirm posts the chooser id and the chosen values as a ChooserEvent on the default EventBus
 * before closing. initData must run before initListeners, because the adapter is built over the
 * items list that buildItems fills from optionList and selectedList. Each tap edits selectedList,
 * rebuilds items and hands them to the adapter to redraw. Both intent lists must be present,
 * because buildItems iterates them directly.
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

public class MultipleChooserActivity extends BaseActivity {
	@BindView(id = R.id.lv_items)
	private ListView listView;
	@BindView(id = R.id.normal_head)
	private V4_HeaderViewDark header;
	private MultipleChooserAdapter adapter;
	private ArrayList<String> optionList;
	private ArrayList<String> selectedList;
	/**
	 * Rows for the adapter, one [option, flag] pair per option in optionList order; buildItems
	 * clears and refills this same list and returns it, so the reference stays the same across
	 * rebuilds.
	 */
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
		// Clearing first keeps one row per option on each rebuild; an option repeated in
		// optionList gives repeated rows, all flagged alike. For options [A, B, C] and selected
		// [B] the result is [[A,"0"],[B,"1"],[C,"0"]].
		items.clear();
		for(String tmpOption: optionList) {
			String[] temp = new String[] {tmpOption, "0"};
			for(String tmpSelected: selectedList) {
				if(tmpOption.equals(tmpSelected)) {
					temp[1] = "1";
				}
			}
			items.add(temp);
		}
		return items;
	}

	@Override
	public final void initListeners() {
			header.setTitleAndRightText("多项选择", "确定", new TitleBar.TitleBarCallback() {
				@Override
				public void onLeftClick() {
					finish();
				}

				@Override
				public void onRightClick() {
					super.onRightClick();
					// Confirm sends selectedList as it stands, in tap order rather than option
					// order, then closes; the left button closes without posting anything.
					EventBus.getDefault().post(
							new ChooserEvent(chooserId, selectedList));
					finish();
				}
			});
			adapter = new MultipleChooserAdapter(context, items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
					// The row position indexes optionList directly because items has one row per
					// option in the same order. A tap toggles membership: with selected [B],
					// tapping A gives [B, A] and tapping B then gives [A]; remove drops only the
					// first equal entry.
					String tmpSelected = optionList.get(position);
					if(selectedList.contains(tmpSelected)) {
						selectedList.remove(tmpSelected);
					}else {
						selectedList.add(tmpSelected);
					}
					// Every flag is recomputed from selectedList, then setItems triggers the
					// redraw.
					adapter.setItems(buildItems());
				}
			});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private final class MultipleChooserAdapter extends BaseListAdapter<String[]> {

		public MultipleChooserAdapter(Context context, List<String[]> list) {
			super(context, list);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listview_multiple_chooser_item, parent, false);
			}
			TextView tvValue = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_value);
			ImageView isSelected = (ImageView) ViewHolderUtil.findViewCached(convertView,
					R.id.is_selected);
			tvValue.setText(items.get(position)[0]);
			// buildItems only writes "0" or "1", so the default branch does not arise from it; on
			// that branch a recycled row would keep its previous icon.
			switch (items.get(position)[1]) {
			case "1":
				isSelected.setImageResource(R.drawable.icon_data_select);
				break;
			case "0":
				isSelected.setImageResource(R.drawable.icon_data_noselect);
				break;
			default:
				break;
			}
			return convertView;
		}

		@Override
		public final void setItems(List<String[]> lst) {
			items = lst;
			notifyDataSetChanged();
		}
	}
}
