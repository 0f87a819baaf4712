/*
 * Shows one teacher's profile. The teacher is read back from the "teainfo" preference as JSON; its
 * avatar, name and comma-separated labels fill the top area, and four tabbed pages (intro, videos,
 * articles, courses) sit in a ViewPager. initData builds the tab titles and fragments in matching
 * order and attaches a TabPagerAdapter. initListeners then draws the profile and colours the four
 * tab labels, theme colour for the current page and gray for the rest, updating them on swipes as
 * well as taps. Results delivered to this activity are passed on to the fourth page.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.standard.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.config.TabConfig;
import com.sylefen.saas_reconfiguration.modules.base.view.CircleImageView;
import com.sylefen.saas_reconfiguration.modules.base.view.MyFlowLayout;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.famousteacher.standard.fragment.TeacherArticleFragment;
import com.sylefen.saas_reconfiguration.modules.famousteacher.standard.fragment.TeacherCourseFragment;
import com.sylefen.saas_reconfiguration.modules.famousteacher.standard.fragment.TeacherIntroFragment;
import com.sylefen.saas_reconfiguration.modules.famousteacher.standard.fragment.TeacherVideoFragment;
import com.sylefen.saas_reconfiguration.modules.base.TabPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.bean.TabConfigVo;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class TeacherDetailInfoActivity extends BaseActivity {
    @BindView(id = R.id.nh_teadet)
    private NormalHeader header;

    /**
     * Built in initData from the two parallel lists tabConfigVos and fragments, where entry i of
     * one goes with entry i of the other.
     */
    private TabPagerAdapter pagerAdapter;
    @BindView(id = R.id.vp_detail)
    private ViewPager viewPager;
    @BindView(id = R.id.ci_teaimg)
    private CircleImageView avatar;
    @BindView(id = R.id.tv_teaname)
    private TextView nameText;
    @BindView(id = R.id.tags)
    private MyFlowLayout tagsLayout;
    @BindView(id = R.id.tv_tab0, click = true)
    private TextView tab0;
    @BindView(id = R.id.tv_tab1, click = true)
    private TextView tab1;
    @BindView(id = R.id.tv_tab2, click = true)
    private TextView tab2;
    @BindView(id = R.id.tv_tab3, click = true)
    private TextView tab3;
    private TeacherVo teacher;
    private String teacherJson;

    /**
     * The teacher's label string split on commas; each piece becomes one chip in tagsLayout.
     */
    private String[] labels;
    /**
     * Set once at the start of initListeners, before any tab is coloured; onClick and the page
     * listener both use it.
     */
    private int themeColor;
    private List<TabConfig> tabConfigs = new ArrayList<TabConfig>();
    private List<TabConfigVo> tabConfigVos = new ArrayList<TabConfigVo>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_tea_detailinfo_standard);
    }

    @Override
    public final void initData() {
        super.initData();
        // Nothing is read from the Intent; the teacher comes only from this preference.
        teacherJson = PrefsUtils.getString("teainfo", "");
        // If "teainfo" is missing, the JSON is the empty default. In that case initListeners() still
        // dereferences teacher.
        teacher = JsonUtils.toObject(teacherJson,
                TeacherVo.class);
        // Builds the four tab descriptors in index order, each storing its own position as a
        // string in currentItem. Index i must match fragment i added below; for example,
        // teacher_zhuanlan at 2 goes with TeacherArticleFragment.
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                TabConfigVo cfv = new TabConfigVo();
                cfv.setTitle(getString(R.string.teacher_jianjie));
                cfv.setCurrentItem("0");
                tabConfigVos.add(cfv);
            }
            if (i == 1) {
                TabConfigVo cfv = new TabConfigVo();
                cfv.setTitle(getString(R.string.tea_tabname_2));
                cfv.setCurrentItem("1");
                tabConfigVos.add(cfv);
            }
            if (i == 2) {
                TabConfigVo cfv = new TabConfigVo();
                cfv.setTitle(getString(R.string.teacher_zhuanlan));
                cfv.setCurrentItem("2");
                tabConfigVos.add(cfv);
            }
            if (i == 3) {
                TabConfigVo cfv = new TabConfigVo();
                cfv.setTitle(getString(R.string.tea_tabname_3));
                cfv.setCurrentItem("3");
                tabConfigVos.add(cfv);
            }

        }
        // This order sets the page indices: 0 intro, 1 video, 2 article, 3 course.
        // onActivityResult depends on the course page being index 3.
        fragments.add(new TeacherIntroFragment());
        fragments.add(new TeacherVideoFragment());
        fragments.add(new TeacherArticleFragment());
        fragments.add(new TeacherCourseFragment());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabConfigVos, fragments);
        // A limit equal to the page count, 4, keeps every page's fragment alive once it is
        // created, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public final void initListeners() {
        // Fetched before any colouring below, so the initial tab colours and both listeners use
        // the current theme colour.
        themeColor = ThemeUtils.getThemeColor(this);
        ImageLoader.display(avatar, teacher.getUserhead(), R.drawable.acq_teacher);
        nameText.setText(teacher.getName());
        if (!ListUtils.isEmptyString(teacher.getLabel())) {
            // split drops trailing empty strings, but an empty piece between two commas still
            // becomes a blank chip. For example, "A,B" gives chips A and B.
            labels = teacher.getLabel().split(",");
            for (String temp : labels) {
                TextView tv = new TextView(context);
                tv.setText(temp);
                // -1 is the colour int with every bit set, which is opaque white.
                tv.setTextColor(-1);
                tv.setTextSize(12);
                tv.setBackgroundResource(R.drawable.tvbg_teacher_tag);
                // 3 dp of padding on each side, converted to pixels for this device. The margins
                // below are 8 dp on the left and 5 dp at the bottom.
                tv.setPadding(DensityUtils.dp2px(this, 3), DensityUtils.dp2px(this, 3), DensityUtils.dp2px(this, 3), DensityUtils.dp2px(this, 3));
                MyFlowLayout.FlowLayoutParams params = new MyFlowLayout.FlowLayoutParams();
                params.leftMargin = DensityUtils.dp2px(this, 8);
                params.bottomMargin = DensityUtils.dp2px(this, 5);
                tv.setLayoutParams(params);
                tagsLayout.addView(tv);
            }

        }
        // The tag chips and avatar are set up before super.initListeners(); only the header and pager
        // listeners come after.
        super.initListeners();
        header.setupLeftIconHeader(R.drawable.form_back,
                getString(R.string.tea_tatail_info_standard), null,
                new NormalHeader.HeaderClickListener() {

                    @Override
                    public void onRightClick(View view) {
                    }

                    @Override
                    public void onLeftClick() {
                        finish();
                    }
                });


        // The pager has just been set to page 0, so the switch below paints tab0 in the theme
        // colour and the other three gray.
        viewPager.setCurrentItem(0);
        switch (viewPager.getCurrentItem()) {
            case 0:
                tab0.setTextColor(themeColor);
                tab1.setTextColor(getResources().getColor(R.color.gray));
                tab2.setTextColor(getResources().getColor(R.color.gray));
                tab3.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 1:
                tab0.setTextColor(getResources().getColor(R.color.gray));
                tab1.setTextColor(themeColor);
                tab2.setTextColor(getResources().getColor(R.color.gray));
                tab3.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 2:
                tab0.setTextColor(getResources().getColor(R.color.gray));
                tab1.setTextColor(getResources().getColor(R.color.gray));
                tab2.setTextColor(themeColor);
                tab3.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 3:
                tab0.setTextColor(getResources().getColor(R.color.gray));
                tab1.setTextColor(getResources().getColor(R.color.gray));
                tab2.setTextColor(getResources().getColor(R.color.gray));
                tab3.setTextColor(themeColor);
                break;
            default:
                break;
        }

        // Repaints all four labels whenever a page becomes selected, whether by a swipe or by
        // setCurrentItem from onClick.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tab0.setTextColor(themeColor);
                        tab1.setTextColor(getResources().getColor(R.color.gray));
                        tab2.setTextColor(getResources().getColor(R.color.gray));
                        tab3.setTextColor(getResources().getColor(R.color.gray));
                        break;
                    case 1:
                        tab0.setTextColor(getResources().getColor(R.color.gray));
                        tab1.setTextColor(themeColor);
                        tab2.setTextColor(getResources().getColor(R.color.gray));
                        tab3.setTextColor(getResources().getColor(R.color.gray));
                        break;
                    case 2:
                        tab0.setTextColor(getResources().getColor(R.color.gray));
                        tab1.setTextColor(getResources().getColor(R.color.gray));
                        tab2.setTextColor(themeColor);
                        tab3.setTextColor(getResources().getColor(R.color.gray));
                        break;
                    case 3:
                        tab0.setTextColor(getResources().getColor(R.color.gray));
                        tab1.setTextColor(getResources().getColor(R.color.gray));
                        tab2.setTextColor(getResources().getColor(R.color.gray));
                        tab3.setTextColor(themeColor);
                        break;

                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each tab case paints tab0 in the theme colour and tab1 and tab2 gray, then moves the
        // pager. When the page really changes, onPageSelected repaints all four labels for the new
        // position, replacing these colours.
        switch (view.getId()) {
            case R.id.tv_tab0:

                tab0.setTextColor(themeColor);
                tab1.setTextColor(getResources().getColor(R.color.gray));
                tab2.setTextColor(getResources().getColor(R.color.gray));
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_tab1:
                tab0.setTextColor(themeColor);
                tab1.setTextColor(getResources().getColor(R.color.gray));
                tab2.setTextColor(getResources().getColor(R.color.gray));
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_tab2:
                tab0.setTextColor(themeColor);
                tab1.setTextColor(getResources().getColor(R.color.gray));
                tab2.setTextColor(getResources().getColor(R.color.gray));
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_tab3:
                tab0.setTextColor(themeColor);
                tab1.setTextColor(getResources().getColor(R.color.gray));
                tab2.setTextColor(getResources().getColor(R.color.gray));
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the base handling, the result is passed on to the item at index 3, the
        // TeacherCourseFragment page, fetched through the pager's adapter.
        super.onActivityResult(requestCode, resultCode, data);
        ((TabPagerAdapter) viewPager.getAdapter()).getItem(3).onActivityResult(requestCode, resultCode, data);
    }

}
