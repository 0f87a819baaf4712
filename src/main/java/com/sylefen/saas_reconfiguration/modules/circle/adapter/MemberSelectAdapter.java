/*
 * RecyclerView adapter that lists members, each with an avatar and a name. The list arrives
 * through setMembers, which also refreshes the view. Until then the count is 0, so nothing is
 * bound. showNickname decides on each bind whether the nickname or the real name is shown, so
 * changing it needs a refresh before rows already on screen update.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;

import java.util.List;

public final class MemberSelectAdapter extends RecyclerView.Adapter {

	private List<UserInfo3rdVo> members;
	private Context context;
	public boolean showNickname = false;

	private LayoutInflater inflater;

	public MemberSelectAdapter(Context context) {
		this.context = context;
		// The inflater is created once and reused for every view holder.
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so onBindViewHolder is never reached before setMembers.
		return null == members ? 0 : members.size();
	}

	@SuppressWarnings("unchecked")
	public void setMembers(List members) {
		this.members = members;
		// Rebinds every visible row so the new list shows at once.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		MemberViewHolder holder = (MemberViewHolder) viewHolder;
		if (showNickname) {
			holder.name.setText(members.get(position).getNickName());
		} else {
			holder.name.setText(members.get(position).getRealName());
		}

		// The avatar is loaded with the member's sex passed along with the URL.
		ImageLoaderUtils.loadAvatar(holder.avatar, members.get(position).getAvasterURL(), members.get(position).getSex());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with false gives the row the parent's layout params while leaving it
		// to RecyclerView to attach the row.
		return new MemberViewHolder(inflater.inflate(R.layout.recycleview_member_selected_item, parent, false));
	}

	/**
	 * Looks up the avatar and name views once, when the row is created, so binding does not search
	 * for them again.
	 */
	public static final class MemberViewHolder extends RecyclerView.ViewHolder {

		private ImageView avatar;
		private TextView name;

		public MemberViewHolder(View itemView) {
			super(itemView);

			avatar = (ImageView) itemView.findViewById(R.id.avatar_iv);
			name = (TextView) itemView.findViewById(R.id.name);
		}
	}
}
