/*
 * Shows class members as rows with name, company and avatar, and opens the person's info screen on
 * tap. getView reuses recycled rows through a ViewHolder in the view tag and attaches a fresh
 * ItemClickListener holding the row's position. Binding and taps both read the list passed to the
 * constructor, which is kept by reference.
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
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StudentInfoVo;

import java.util.List;

/**
 * StudentListAdapter
 */

public final class StudentListAdapter extends BaseAdapter {

    private List<StudentInfoVo> students;
    private Context             context;

    /**
     * The list is stored as given; getCount calls size on it, so it must be non-null.
     */
    public StudentListAdapter(final Context context, final List<StudentInfoVo> stdIfoList) {
        this.context = context;
        this.students = stdIfoList;
    }

    /**
     * Get the number of data
     */
    @Override
    public int getCount() {
        return students.size();
    }

    /**
     * Gets the specified data
     */
    @Override
    public Object getItem(final int position) {
        return students.get(position);
    }

    /**
     * Get the id of the specified data
     */
    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    public final class ViewHolder {
        public TextView  nameView;
        public TextView  companyView;
        public ImageView avatarView;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflation and view lookup happen only for a new row; recycled rows get their holder
            // back from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_stdinfo_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_stu_name);
            holder.companyView = (TextView) convertView.findViewById(R.id.tv_stu_company);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.student_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Get data sources
        final StudentInfoVo s = students.get(position);
        holder.nameView.setText(s.getName());
        holder.companyView.setText(s.getCompany());
        String path = s.getImageurl();
        // The avatar loader receives the image path and the student's sex, with the path passed on
        // unchanged.
        ImageLoaderUtils.loadAvatar(holder.avatarView, path, s.getSex());
        // Click on a piece of data to enable some operations related to the data
        convertView.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    /**
     * Item set on click listener
     */
    final class ItemClickListener implements View.OnClickListener {

        /**
         * The position is captured at bind time, and the student is looked up again from the list
         * when clicked.
         */
        private int position;

        public ItemClickListener(final int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            final Intent intent = new Intent(context, PersonInfoActivity.class);
            // Whatever its type, the user id is sent as text by concatenation with an empty
            // string; an id of 42 goes out as "42".
            intent.putExtra("userId", "" + students.get(position).getUserid());
            intent.putExtra("name", students.get(position).getName());
            context.startActivity(intent);
        }

    }
}
