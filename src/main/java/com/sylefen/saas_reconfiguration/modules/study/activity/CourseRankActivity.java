/*
 * Hosts three ranking tabs in a ViewPager: comments, collections, and a third tab that is either
 * stars or appraisals depending on a module preference. setTabs binds the tab selector to the
 * pager, and both a title tap and reselecting the current tab reload the fragment at the
 * selector's current index by calling its lazyLoad.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.study.recommend.AppraiseFragment;
import com.sylefen.saas_reconfiguration.modules.study.recommend.CollectFragment;
import com.sylefen.saas_reconfiguration.modules.study.recommend.CommentFragment;
import com.sylefen.saas_reconfiguration.modules.study.recommend.StarFragment;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评比
 */

public class CourseRankActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;

    /**
     * Same order as the tab titles and the pager pages, so a tab index selects the matching
     * fragment.
     */
    private List<BaseLoadingFragment> fragments;


    /**
     * Puts the title in the only extra this screen reads; a null or empty title is shown as an
     * empty string.
     */
    public static void start(Context context,  String title) {
        Intent intent = new Intent(context, CourseRankActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_course_rank);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        final String title = getIntent().getStringExtra("title");
        headerView.setTitleAndCallback(TextUtils.isEmpty(title) ? "" : title, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();

                // The index is bounds-checked, so an unchecked selector (-1) or an index past the
                // list leads to no reload.
                if (fragments != null) {
                    int currentPosition = tabSelector.getCurrentCheckIndex();
                    if (currentPosition >= 0 && currentPosition < fragments.size()) {
                        fragments.get(currentPosition).lazyLoad();
                    }
                }
            }
        });

        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("");
        fragments.add(new CommentFragment());

        titles.add("");
        fragments.add(new CollectFragment());

        // The preference decides the third tab: StarFragment when it matches, AppraiseFragment
        // otherwise; the tab count is three in both cases.
        if(CommonUtil.isEqual("", ModulePrefs.getString("", ""))) {
            titles.add("");
            fragments.add(new StarFragment());
        }
        else {
            titles.add("");
            fragments.add(new AppraiseFragment());
        }

        final FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit of 5 exceeds the three pages, so every fragment is kept alive once created and
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(5);

        tabSelector.setTabs(titles, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {

            @Override
            public void onTabSelected(int i) {
            }

            @Override
            public void onTabReselected() {
                if (fragments != null) {
                    int currentPosition = tabSelector.getCurrentCheckIndex();
                    if (currentPosition >= 0 && currentPosition < fragments.size()) {
                        fragments.get(currentPosition).lazyLoad();
                    }
                }
            }
        });
    }


}
