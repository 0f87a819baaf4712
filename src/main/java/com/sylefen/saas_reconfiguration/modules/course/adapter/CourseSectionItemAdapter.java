/*
 * Fills a list with a section's courses, one lv_course_section_course_item row each. Each row
 * shows a 1-based number and the course name. The name is gray when CourseUtil.isCourseFinished,
 * using two preference keys read when the adapter is created, reports the course as finished.
 */
package com.sylefen.saas_reconfiguration.modules.course.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemVo;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;

import java.util.List;

/**
 * 课程列表的适配器
 */
public final class CourseSectionItemAdapter extends BaseListAdapter<CourseSectionItemVo> {

    public CourseSectionItemAdapter(Context context, List<CourseSectionItemVo> items) {
        super(context, items);
    }

    /**
     * Only swaps the reference; the caller must notify the list to redraw.
     */
    @Override
    public void setItems(List<CourseSectionItemVo> items) {
        this.items = items;
    }

    /**
     * Field initializers read these keys once per adapter instance.
     */
    private String courseKeyA = UserPrefs.getString4("", ""),
            courseKeyB = CompanyPrefs.getString2("", "");

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only inflated when none is given; findViewCached does the
        // view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_course_section_course_item, null);
        }
        // 编号；课程名称
        TextView courseNum = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mCourseNum);
        TextView courseTitle = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mCourse1Title);

        // 内容展示
        CourseSectionItemVo item = getItem(position);
        // 序号 个数的适配
        if (position < 9) {
            // The number shown is position + 1, so position 0 shows "1" and position 9 shows "10".
            courseNum.setText("" + (position + 1) + "");
        } else {
            courseNum.setText((position + 1) + "");
        }

        // 名称
        courseTitle.setText(item.getObjName());
        // The finished check uses the item's objId as a string, and both color branches are set
        // because rows are reused.
        boolean barPlayed = CourseUtil.isCourseFinished(courseKeyA, courseKeyB, item.getObjId() + "");
        if (barPlayed) {
            courseTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
        } else {
            courseTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
        }

        return convertView;
    }
}
