/*
 * Shows the course remark passed in the "courseRemark" argument, or hides the remark block and
 * shows an empty-state background when the remark is null or empty. All of the work happens in
 * initView, because the text comes from the arguments and nothing is fetched.
 */
package com.sylefen.saas_reconfiguration.modules.course.chapter;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;

public final class CourseRemarkFragment extends BaseLoadingFragment
{
    private NestedScrollView scrollView;
    private RelativeLayout remarkLayout;
    private TextView remarkText;

    public CourseRemarkFragment()
    {
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.frg_course_package_remark;
    }

    @Override
    protected final void initView()
    {
        String courseRemark = getArguments().getString("courseRemark");
        scrollView = (NestedScrollView) findView(R.id.mNestedScrollView);
        remarkLayout = (RelativeLayout) findView(R.id.mCourseRemarkLayout);
        remarkText = (TextView) findView(R.id.mCourseRemark);
        // Each branch sets both the visibility and the background, so the view is correct either
        // way.
        if (CommonUtil.isNullOrEmptyString(courseRemark))
        {
            remarkLayout.setVisibility(View.GONE);
            scrollView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else
        {
            scrollView.setBackgroundResource(R.drawable.none);
            remarkText.setText(courseRemark);
            remarkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty because the remark needs no network load.
     */
    @Override
    protected final void loadData()
    {
    }
}
