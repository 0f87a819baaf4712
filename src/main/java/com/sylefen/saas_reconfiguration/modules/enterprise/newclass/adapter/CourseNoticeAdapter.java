/*
 * Lists class notices, each with a title, a relative publish time and a body that folds to four
 * lines or unfolds. Each row's fold state is held as a Boolean on its expand button's tag. The
 * button's click handler flips the tag, the button image and the body's maximum line count
 * together. Binding always resets a row to folded, so fold state is not kept per notice across
 * scrolling.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseNoticeInfoVo;

import java.util.List;

public final class CourseNoticeAdapter extends BaseAdapter {
    private Context             context;

    private List<CourseNoticeInfoVo> notices;

    /**
     * Not used for row state; each row keeps its own expanded state on its expand button's tag.
     */
    protected boolean           expanded = true;
    /**
     * Line limits for the folded and unfolded body; the unfolded value is a large cap rather than
     * no limit.
     */
    public final int            collapsedLines = 4, expandedLines = 200;

    public CourseNoticeAdapter(Context context, List<CourseNoticeInfoVo> l) {
        this.context     = context;
        this.notices     = l;
    }

    @Override
    public int getCount() {
        return this.notices.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return this.notices.get(position);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.lv_announcement_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_announcement);
            holder.summary = (TextView) convertView.findViewById(R.id.tv_announcement2);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_announcent_content);
            holder.expandButton = (ImageButton) convertView.findViewById(R.id.bt_expand);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseNoticeInfoVo courseNoticeInfoVo = this.notices.get(position);
        holder.title.setText(courseNoticeInfoVo.getTitle());
        // Recycled rows are reset to the collapsed height and collapsed button state here.
        holder.summary.setMaxLines(collapsedLines);
        holder.expandButton.setBackgroundResource(R.drawable.btn_unfold02_f);
        holder.expandButton.setTag(Boolean.FALSE);
        // The contentView label holds the publish time as relative text, while the notice body
        // goes into summary.
        holder.contentView.setText(getTimeAgo(courseNoticeInfoVo.getPublishTime()));

        // When content is null the summary is cleared and the expand button hidden.
        if (null != courseNoticeInfoVo.getContent()) {
            String   temp   = courseNoticeInfoVo.getContent();
            // Short content needs no expand button
            if (temp.length() < 100) {
                holder.expandButton.setVisibility(View.INVISIBLE);
            } else {
                holder.expandButton.setVisibility(View.VISIBLE);
            }
            holder.summary.setText(temp);

        } else {
            holder.expandButton.setVisibility(View.INVISIBLE);
            holder.summary.setText("");
        }

        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two parent hops from the button reach the view that holds tv_announcement2, so
                // this relies on the button sitting exactly two levels below that view in the row
                // layout.
                View view = (View) v.getParent().getParent();
                // A tag that is not Boolean.TRUE, including a missing one, counts as folded, so
                // the first tap unfolds.
                if (!Boolean.TRUE.equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.btn_unfold02);
                    v.setTag(Boolean.TRUE);
                    ((TextView) view.findViewById(R.id.tv_announcement2)).setMaxLines(expandedLines);
                } else {
                    v.setBackgroundResource(R.drawable.btn_unfold02_f);
                    v.setTag(Boolean.FALSE);
                    ((TextView) view.findViewById(R.id.tv_announcement2)).setMaxLines(collapsedLines);
                }
            }
        });

        return convertView;
    }

    public final class ViewHolder {
        public TextView                   title;
        public TextView                   summary;
        public TextView                   contentView;
        public ImageButton                expandButton;
    }

    /**
     * Builds a label from the absolute gap between now and time, so a future time is measured the
     * same way as a past one. The gap is split into whole days, then the remaining hours, minutes
     * and seconds, and only the largest non-zero unit is shown before the suffix. For a gap of
     * 90,061,000 ms, day, hour, minute and second are each 1, so only "1" plus the day unit is
     * returned.
     */
    private static String getTimeAgo(long time) {

        String show = "";
        long now = System.currentTimeMillis();
        long interval = now > time ? (now - time) : (time - now);
        long day = interval / (24 * 60 * 60 * 1000);
        long hour = interval / (60 * 60 * 1000) - 24 * day;
        long minute = interval / (60 * 1000) - 24 * 60 * day - 60 * hour;
        long second = interval / 1000 - 24 * 60 * 60 * day - 60 * 60 * hour - 60 * minute;
        if (day > 0) {
            show = day + "天";
        } else {
            if (hour > 0) {
                show = hour + "小时";
            } else {
                if (minute > 0) {
                    show = minute + "分钟";
                } else {
                    // Second cannot be negative because interval is non-negative, so a gap under
                    // one second shows 0 seconds.
                    if (second >= 0) {
                        show = second + "秒";
                    }
                }
            }
        }

        return show + "前";
    }
}
