/*
 * ListView adapter over a list whose elements are used as strings. Each row shows one element in
 * item_size and a title that joins a fixed prefix with a value read from CompanyPrefs.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;

import java.util.List;

public final class DetailListAdapter extends BaseAdapter {

	private Context context;

	private List<?> list;

	public DetailListAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row's views
		// are always fresh.
		convertView = LayoutInflater.from(context).inflate(R.layout.lv_ds_detail_item, null);

		TextView mSize = (TextView) convertView.findViewById(R.id.item_size);
		TextView mDs = (TextView) convertView.findViewById(R.id.item_ds_title);

		// Every element must be a String, or this cast throws ClassCastException.
		String item = (String) list.get(position);
		mSize.setText(item);
		// The title is the same for every row, since it does not depend on position.
		mDs.setText("" + CompanyPrefs.getString2("", ""));
		return convertView;
	}
}
