/*
 * Binds a list of discussion subjects to rows of the Q&A layout, and opens the discussion screen
 * when a row is tapped. getView reuses recycled rows through a ViewHolder stored in the view tag.
 * It then fills the avatar, title, content, reply count, relative time and nickname from the item
 * at that position. Title and content are set to GONE when their text is null or empty, so each
 * bind sets visibility both ways to undo what a recycled row carried.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;

import java.io.Serializable;
import java.util.List;

/**
 * class qa adapter
 *
 */
public final class ClassQaAdapter extends BaseAdapter {
    private Context                     context;

    private List<DiscussSubjectMiniVo>  qaList;

    /**
     * The list is kept by reference, not copied; getCount and getItem read it on every call, so it
     * must be non-null and changes to it show after notifyDataSetChanged.
     */
    public ClassQaAdapter(Context context, List<DiscussSubjectMiniVo> qaList) {
        this.context     = context;
        this.qaList      = qaList;
    }

    @Override
    public int getCount() {
        return this.qaList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.qaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; its child views are looked
        // up once and cached in the holder kept as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.lv_myclass_qa_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.class_ask_userimage);
            holder.userName = (TextView) convertView.findViewById(R.id.class_ask_username);
            holder.time = (TextView) convertView.findViewById(R.id.class_ask_time);
            holder.title = (TextView) convertView.findViewById(R.id.class_ask_title);
            holder.content = (TextView) convertView.findViewById(R.id.class_ask_content);
            holder.replyCount = (TextView) convertView.findViewById(R.id.class_ask_replynum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiscussSubjectMiniVo course = this.qaList.get(position);
        // A subject with no user gets the bundled default head image; otherwise the avatar loader
        // receives the user's URL and sex.
        if (course.getUser() == null) {
            holder.avatar.setImageResource(R.drawable.head_person);
        } else {
            ImageLoaderUtils.loadAvatar(holder.avatar, course.getUser().getAvasterURL(), course.getUser().getSex());
        }
        if (CommonUtil.isNullOrEmptyString(course.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(course.getContent());
        }
        // Runs on every bind after the content text is set, including rows where the content view
        // is hidden.
        SmileUtils.transSmils(context, holder.content);
        if (CommonUtil.isNullOrEmptyString(course.getTitle())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(course.getTitle());
        }
        // The count is turned into text by concatenation with an empty string before the check;
        // for a count of 3 the label reads "3".
        if (CommonUtil.isNullOrEmptyString("" + course.getCountOfComments())) {
            holder.replyCount.setText("0");
        } else {
            holder.replyCount.setText("" + course.getCountOfComments());
        }
        holder.time.setText(TimeUtils.formatTimeAgo(course.getCreateDate()));
        // The nickname is shown only when a user exists and the nickname is non-null; otherwise
        // the label is cleared so a recycled row does not keep the previous name.
        if (course.getUser() != null && course.getUser().getNickName() != null && course.getUser().getNickName() != "") {
            holder.userName.setText(course.getUser().getNickName());
        } else {
            holder.userName.setText("");
        }
        // Click to be linked to the discussion
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassQaActivity.class);
                // The extra is read from the list at click time rather than from the bound item,
                // and the cast requires DiscussSubjectMiniVo to be Serializable or the tap throws
                // ClassCastException.
                intent.putExtra("Qaclass", (Serializable) qaList.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    final class ViewHolder {
        /* Head portrait */
        ImageView avatar;
        /* Nickname */
        TextView  userName;
        /* Title */
        TextView  title;
        /* Time */
        TextView  time;
        /* Questions */
        TextView  content;
        /* Number of replies */
        TextView  replyCount;
    }
}
