/*
 * Shows one teacher's profile: avatar, name, a type badge and label chips in the header, with four
 * tabbed pages below. The TeacherVo arrives as the serializable "teacher" extra, set by start or
 * by launch, which wraps a bare id. initListeners fills the header from it and passes it to every
 * tab fragment under the same key. The fragments list is built in tab order and shared by the
 * pager adapter, the tab reselect handler and onActivityResult, which forwards each result to all
 * four fragments.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.famousteacher.detail.TeacherCourseFragment;
import com.sylefen.saas_reconfiguration.modules.famousteacher.detail.TeacherInfoFragment;
import com.sylefen.saas_reconfiguration.modules.famousteacher.detail.TeacherMessageFragment;
import com.sylefen.saas_reconfiguration.modules.famousteacher.detail.TeacherSeriesFragment;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师详细页面
 */
public class TeacherDetailInfoActivity extends BaseActivity {

    @BindView(id = R.id.mIvAvatar)
    private ImageView avatarView;

    @BindView(id = R.id.mTvName)
    private TextView nameText;

    @BindView(id = R.id.mTvTeacherType)
    private ColorTextView typeText;

    @BindView(id = R.id.mFlexboxLayout)
    private FlexboxLayout labelLayout;

    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;

    @BindView(id = R.id.vp_detail)
    private ViewPager viewPager;

    private List<BaseLoadingFragment> fragments;

    /** Opens a teacher known only by id (a circle expert's teacherId). */
    public static void launch(Context context, String teacherId) {
        // Only the id is filled in; Long.valueOf throws a NumberFormatException if teacherId is
        // not a decimal long.
        TeacherVo teacherVo = new TeacherVo();
        teacherVo.setId(Long.valueOf(teacherId));
        start(context, teacherVo);
    }

    public static void start(Context context, TeacherVo teacherVo) {
        Intent intent = new Intent(context, TeacherDetailInfoActivity.class);
        // Stored as a Serializable extra under "teacher", the key initListeners reads back.
        intent.putExtra("teacher", teacherVo);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.act_tea_detailinfo_standard);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Without the extra the screen cannot be built, so it shows a toast and finishes; the
        // return stops the rest of the setup from dereferencing null.
        TeacherVo teacherVo = (TeacherVo) getIntent().getSerializableExtra("teacher");
        if (teacherVo == null) {
            MessageUtil.showToast("数据异常，请重试");
            finish();
            return;
        }

        findViewById(R.id.mIvBack).setOnClickListener(this);

        ImageLoaderUtils.loadAvatar(avatarView, teacherVo.getUserhead(), teacherVo.getSex());

        // The badge background follows the theme's primary colour.
        typeText.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());

        // Types 1 and 2 get their badge text; any other value hides the badge.
        if (teacherVo.getType() == 1) {
            typeText.setText("内部讲师");
            typeText.setVisibility(View.VISIBLE);
        } else if (teacherVo.getType() == 2) {
            typeText.setText("外部讲师");
            typeText.setVisibility(View.VISIBLE);
        } else {
            typeText.setVisibility(View.GONE);
        }

        nameText.setText(teacherVo.getName());
        if (!CommonUtil.isNullOrEmptyString(teacherVo.getLabel())) {
            // The limit of -1 keeps empty pieces, so for example "a,,b" yields three chips, the
            // middle one blank.
            for (String label : teacherVo.getLabel().split(",", -1)) {
                View labelView = getLayoutInflater().inflate(R.layout.act_tea_detailinfo_standard_label, null);
                TextView labelText = (TextView) labelView.findViewById(R.id.mTvItem);
                labelText.setText(label);
                labelLayout.addView(labelView);
            }
        }

        // One Bundle carries the teacher to all four fragments under the same key the intent used.
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher", teacherVo);

        TeacherInfoFragment infoFragment = new TeacherInfoFragment();
        infoFragment.setArguments(bundle);
        TeacherCourseFragment courseFragment = new TeacherCourseFragment();
        courseFragment.setArguments(bundle);
        TeacherSeriesFragment seriesFragment = new TeacherSeriesFragment();
        seriesFragment.setArguments(bundle);
        TeacherMessageFragment messageFragment = new TeacherMessageFragment();
        messageFragment.setArguments(bundle);

        // 初始化fragments
        fragments = new ArrayList<>();
        // The order must match the tab titles below and the pager positions, because
        // onTabReselected indexes this list with the selector's current index.
        fragments.add(infoFragment);
        fragments.add(courseFragment);
        fragments.add(seriesFragment);
        fragments.add(messageFragment);

        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps all four fragments retained by the ViewPager, so
        // switching tabs does not destroy their views.
        viewPager.setOffscreenPageLimit(fragments.size());

        tabSelector.setTabs(new String[]{"简介", "课程", "专栏", "留言"}, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {

            }

            @Override
            public void onTabReselected() {
                // Reselecting the current tab calls lazyLoad on that fragment again; an
                // out-of-range index is ignored.
                if (fragments != null) {
                    int currentIndex = tabSelector.getCurrentCheckIndex();
                    if (currentIndex < 0 || currentIndex >= fragments.size()) return;
                    fragments.get(currentIndex).lazyLoad();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every fragment receives every result, so each one has to match requestCode itself.
        for (BaseLoadingFragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
