/*
 * Lists courses with cover, title and competency path, and tracks at most one selected course by
 * its course id. The selection is held in three fields (id, the check icon of the selected row,
 * and its position) that are updated by row clicks, by getView when the selected course is
 * rebound, and by resetSelection. The confirm button passed in is enabled when a course is picked
 * and disabled when the pick is cleared.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;

import java.util.List;

/**
 * 课程选择列表
 */
public final class LiveCourseAdapter extends BaseListAdapter<CourseVo> {

    /**
     * 当前选中课程Id
     */
    private String selectedCourseId = "";

    /**
     * 当前选中课程Icon
     */
    private ImageView selectedIcon;

    /**
     * 选择课程确定按钮
     */
    private Button confirmButton;

    /**
     * 选中的item位置
     */
    public int selectedPosition = -1;

    /**
     * The constructor does not set the confirm button's state; it keeps whatever state the caller
     * gave it until the first click or reset.
     */
    public LiveCourseAdapter(Context context, List<CourseVo> items, Button confirmButton) {
        super(context, items);
        this.confirmButton = confirmButton;
    }

    @Override
    public final void setItems(List<CourseVo> items) {
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_live_course_item, null);
        }

        CourseVo vo = getItem(position);
        // 封面
        ImageView imgCourseCover = ViewHolderUtil.findViewCached(convertView, R.id.mIvIcon);
        ImageLoaderUtils.loadImage(imgCourseCover, vo.getMiddleIcon());

        // 课程名称
        TextView tvCourseTitle = ViewHolderUtil.findViewCached(convertView, R.id.mTvTitle);
        tvCourseTitle.setText(vo.getTitle());

        // 选中icon
        ImageView selectTrue = ViewHolderUtil.findViewCached(convertView, R.id.mSelectTrue);
        // When the selected course is rebound, possibly into a different recycled view,
        // selectedIcon and selectedPosition are moved to this row. For example, if the selected
        // course scrolls back in at position 7, they become this row's icon and 7. Calling equals
        // on selectedCourseId means a null course id simply does not match.
        if (selectedCourseId.equals(vo.getCourseId())) {
            selectTrue.setVisibility(View.VISIBLE);
            selectedIcon = selectTrue;
            selectedPosition = position;
        } else {
            // Non-matching rows hide the icon explicitly, since a recycled view may still show
            // another course's check.
            selectTrue.setVisibility(View.INVISIBLE);
        }

        // 课程胜任力
        TextView tvCourseCompy = ViewHolderUtil.findViewCached(convertView, R.id.mTvDesc);
        CourseUtil.showCompetencyPath(tvCourseCompy, vo.getColumnName(), vo.getCompyVoLs());

        // item选中
        convertView.setOnClickListener(new CourseClickListener(position, selectTrue));
        return convertView;
    }

    /**
     * 课程选中点击事件
     */
    private final class CourseClickListener implements View.OnClickListener {
        int position = 0;
        ImageView iocCurrent;

        public CourseClickListener(int position, ImageView iocCurrent) {
            super();
            this.position = position;
            this.iocCurrent = iocCurrent;
        }

        @Override
        public final void onClick(View v) {
            CourseVo currentVo = getItem(position);

            // A second click on the selected course clears the selection; the match is by course
            // id, not by position.
            if (selectedCourseId.equals(currentVo.getCourseId())) {
                // 已选中的再次点击时，不选中
                iocCurrent.setVisibility(View.INVISIBLE);
                selectedCourseId = "";
                selectedIcon = null;
                selectedPosition = -1;
                confirmButton.setEnabled(false);
            } else {
                // 选中其他课程
                if (selectedIcon != null) {
                    selectedIcon.setVisibility(View.INVISIBLE);
                }
                iocCurrent.setVisibility(View.VISIBLE);
                selectedCourseId = currentVo.getCourseId();
                selectedIcon = iocCurrent;
                selectedPosition = position;
                confirmButton.setEnabled(true);
            }
        }
    }

    /**
     * 清空选中课程
     */
    public final void resetSelection() {
        // Only the state is cleared here; no row view is touched, so visible check icons change at
        // the next bind.
        selectedCourseId = "";
        selectedIcon = null;
        selectedPosition = -1;
        confirmButton.setEnabled(false);
    }

}
