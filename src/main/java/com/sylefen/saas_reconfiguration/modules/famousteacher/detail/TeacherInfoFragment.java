/*
 * Shows the description of the teacher passed in the "teacher" argument inside a scroll view, and
 * returns the view to its top on each lazy load.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.detail;

import android.widget.ScrollView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

/**
 * 名师介绍
 */
public final class TeacherInfoFragment extends BaseLoadingFragment {
    private ScrollView scrollView;

    @Override
    protected void initView() {
        scrollView = (ScrollView) findView(R.id.mScrollView);
    }

    @Override
    protected void loadData() {
        TeacherVo teacher = (TeacherVo) getArguments().getSerializable("teacher");
        // With no teacher argument the text view keeps whatever the layout gives it.
        if (teacher == null) {
            return;
        }
        // 名师介绍
        ((TextView) findView(R.id.tv_tea_info)).setText(teacher.getDescription());
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollViewToTop(scrollView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_teacher_info_standard;
    }
}
