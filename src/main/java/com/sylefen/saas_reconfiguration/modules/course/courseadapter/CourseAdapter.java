/*
 * Delegates every count, item, ID and row view to an inner CourseItemAdapter built from the given
 * courses. A DataSetObserver on that inner adapter relays its changes to this adapter's own
 * observers. Calls to notifyDataSetChanged on this adapter are sent to the inner adapter, which
 * then calls back, so there is one refresh path whichever adapter starts it. In pick mode, the
 * inner adapter enters select mode before checkedList is read from it.
 */
package com.sylefen.saas_reconfiguration.modules.course.courseadapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseItemAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.List;

/**
 * 课程列表的适配器 (course lists of study, search, recommendations and collections). The rows are the
 * ones of {@link CourseItemAdapter} (R.layout.lv_course_item), which this adapter shows; in pick mode a
 * tap checks or unchecks a course (at most 3) and {@link #checkedList} holds the checked ones.
 */
public final class CourseAdapter extends BaseAdapter {
    /**
     * Owns the course list and all row state. This adapter only forwards to it.
     */
    private final CourseItemAdapter rows;
    /** The checked courses in pick mode (starts as a copy of the given selection); null otherwise. */
    public List<CourseItemBean> checkedList;

    /**
     * @param page the page number or page size the caller loads the list with; rows don't depend on it
     */
    public CourseAdapter(Context context, List<CourseItemBean> courses, int page) {
        this(context, courses, page, false, null);
    }

    public CourseAdapter(Context context, List<CourseItemBean> courses, int page, boolean pickMode,
                         List<CourseItemBean> checkedCourses) {
        rows = new CourseItemAdapter(context, courses);
        // a tap in pick mode refreshes the rows' adapter: the list shown through this one follows it
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // super is required here: this class's own notifyDataSetChanged would hand the
                // change back to rows and loop.
                CourseAdapter.super.notifyDataSetChanged();
            }
        });
        if (pickMode) {
            // enterSelectMode must run first. checkedList then takes rows.courseItems, so it
            // shares that list object with the inner adapter.
            rows.enterSelectMode(checkedCourses);
            checkedList = rows.courseItems;
        }
    }

    @Override
    public int getCount() {
        return rows.getCount();
    }

    @Override
    public Object getItem(int position) {
        return rows.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return rows.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.getView(position, convertView, parent);
    }

    @Override
    public void notifyDataSetChanged() {
        // The refresh goes through rows, so the observer registered in the constructor reaches
        // this adapter's listeners.
        rows.notifyDataSetChanged();
    }
}
