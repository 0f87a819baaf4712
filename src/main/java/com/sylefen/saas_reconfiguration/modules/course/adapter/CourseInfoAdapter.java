/*
 * List adapter that shows comments followed by reviews as one sequence of plain text rows.
 * Positions below the comment count map to comments, and the rest are offset into reviews. Each
 * row is Android's simple_list_item_1, showing the item's String.valueOf text.
 */
package com.sylefen.saas_reconfiguration.modules.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows under a course page's header: the course's comments, followed by its review entries.
 * author tells whether the viewer wrote the course (the course page sets it from the author ID).
 */
public class CourseInfoAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Object> comments;
    private final List<Object> reviews;
    private boolean author;

    public CourseInfoAdapter(Activity activity, List<Object> comments, List<Object> reviews) {
        this.activity = activity;
        // Both lists are held by reference, so the caller's later changes appear after
        // notifyDataSetChanged.
        this.comments = comments;
        this.reviews = reviews;
    }

    public void setAuthor(boolean author) {
        this.author = author;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size() + reviews.size();
    }

    @Override
    public Object getItem(int position) {
        // For example, with 3 comments and 2 reviews, position 3 is reviews.get(0) and position 4
        // is reviews.get(1).
        return position < comments.size() ? comments.get(position) : reviews.get(position - comments.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. A new one is inflated only when convertView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
        return convertView;
    }
}
