/*
 * Drives a friend-contact ListView with letter headers and fast-scroll lookup. Each row shows a
 * nickname, real name, avatar and selection mark, and a header is shown only where the nick index
 * key changes from the row above. getPositionForSection finds an uppercase letter, or "#" for
 * anything else, inside sectionIndex and returns its index as the list position. The contacts and
 * selectedUserIds lists are the ones the caller passed in, so the caller can change them and then
 * call notifyDataSetChanged to update the rows.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;

import java.util.List;

public final class FriendContactAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<UserInfo3rdVo> contacts;
	private List<Long> selectedUserIds;
	/**
	 * Its character indexes serve as list positions. For example, with "AAB#", section 'B' (66)
	 * gives 2 and any non-letter section gives 3.
	 */
	public String sectionIndex;

	public FriendContactAdapter(Context context, List<UserInfo3rdVo> contacts, List<Long> selectedUserIds, String sectionIndex) {
		this.context = context;
		this.contacts = contacts;
		this.sectionIndex = sectionIndex;
		this.selectedUserIds = selectedUserIds;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0, whatever the letter of its row.
		return 0;
	}

	@Override
	public int getPositionForSection(int i) {
		try {
			// 65 to 90 are the char codes 'A' to 'Z'. A letter not found in sectionIndex gives
			// indexOf's -1.
			if (i >= 65 && i <= 90) {
				return sectionIndex.indexOf("" + (char) i);
			} else {
				return sectionIndex.indexOf("#");
			}
		} catch (Exception e) {
			// A null sectionIndex throws here, and the request then falls back to position 0.
			return 0;
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// The child views are looked up only when a row is first inflated, and a reused row gets
		// them back from its tag.
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_myfriend_item, null);
			holder.catalogLayout = (LinearLayout) convertView.findViewById(R.id.contactitem_catalog_layout);
			holder.catalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
			holder.avatar = (ImageView) convertView.findViewById(R.id.contactitem_avatar_iv);
			holder.nick = (TextView) convertView.findViewById(R.id.contactitem_nick);
			holder.real = (TextView) convertView.findViewById(R.id.contactitem_real);
			holder.selectCheckBox = (CheckedTextView) convertView.findViewById(R.id.contactitem_select_cb);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		UserInfo3rdVo friend = contacts.get(position);
		holder.nick.setText(friend.getNickName());
		holder.real.setText(friend.getRealName());

		// The default head is set first so that a reused row does not keep the previous friend's
		// avatar while loadAvatar runs.
		holder.avatar.setImageResource(R.drawable.head_small);
		ImageLoaderUtils.loadAvatar(holder.avatar, friend.getAvasterURL(), friend.getSex());

		String catalog = friend.getNickIndexKey();
		holder.catalog.setText(catalog);

		// For keys A, A, B, rows 0 and 2 show a header and row 1 hides it. A row with an empty key
		// never shows one.
		if (position == 0) {
			holder.catalogLayout.setVisibility(TextUtils.isEmpty(catalog) ? View.GONE : View.VISIBLE);
		} else {
			String lastCatalog = contacts.get(position - 1).getNickIndexKey();
			if (!TextUtils.isEmpty(catalog)) {
				if (catalog.equals(lastCatalog)) {
					holder.catalogLayout.setVisibility(View.GONE);
				} else {
					holder.catalogLayout.setVisibility(View.VISIBLE);
				}
			} else {
				holder.catalogLayout.setVisibility(View.GONE);
			}
		}

		// The row is marked when the friend's id is in the caller's selection list, so changes to
		// that list show up on the next bind.
		holder.selectCheckBox.setSelected(selectedUserIds.contains(friend.getUserId()));
		return convertView;
	}

	/**
	 * Holds the child views of one row so getView does not look them up again.
	 */
	static final class ContactViewHolder {
		LinearLayout catalogLayout;
		TextView catalog;
		ImageView avatar;
		TextView nick;
		TextView real;
		CheckedTextView selectCheckBox;
	}
}
