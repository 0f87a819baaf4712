/*
 * Builds the study home page. loadData reads a configured string and, on its first A, adds a
 * single recommendation page and reads three flags for the scanner icon, the search box and the
 * all-course icon. When search is shown, it fetches a list of keywords. Each time the page resumes
 * or becomes visible again, showNextKeyword rotates the search box to the next keyword, and
 * tapping the search box opens course search with the keyword on screen. The other icons open the
 * QR scanner and the all-course list.
 */
package com.sylefen.saas_reconfiguration.modules.home.fragments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.ScanQRCodeActivity;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study.activity.AllCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.SearchCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.recommend.RecommendFragment;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习首页
 *
 */
public final class StudyHomeFragment extends BaseLoadingFragment implements View.OnClickListener {

    private View rootLayout;
    private V4_TabSelectorView_Second tabSelector;
    private ImageView scannerIcon;
    private TextView searchText;
    private ImageView allCourseIcon;
    private ViewPager viewPager;

    private List<BaseLoadingFragment> fragments;

    @Override
    protected void initView() {
        rootLayout = findView(R.id.mLayoutRoot);
        tabSelector = (V4_TabSelectorView_Second) findView(R.id.mTab);
        scannerIcon = (ImageView) findView(R.id.mIvScanner);
        searchText = (TextView) findView(R.id.mTvSearch);
        allCourseIcon = (ImageView) findView(R.id.mIvAllCourse);
        viewPager = (ViewPager) findView(R.id.mViewPager);
    }

    @Override
    protected void loadData() {
        String studyList = ModulePrefs.getString3("", "");
        // With no configuration the loading dialog is dismissed and nothing is built; fragments
        // stays null, which lazyLoad checks.
        if (TextUtils.isEmpty(studyList)) {
            MessageUtil.dismissDialog();
            return;
        }

        showLoading();

        fragments = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        boolean showScanner = false;
        boolean showSearch = false;
        boolean showAllCourse = false;
        for (int i = 0; i < studyList.length(); i++) {
            if ('A' == studyList.charAt(i)) {
                fragments.add(new RecommendFragment());
                tabs.add(ModulePrefs.getString3("", ""));
                showScanner = ModulePrefs.getBoolean2("", false);
                showSearch = ModulePrefs.getBoolean2("", false);
                showAllCourse = ModulePrefs.getBoolean2("", false);
                // The break means at most one recommendation tab is added, however many A
                // characters follow.
                break;
            }
        }

        // Flags only ever turn an icon on; an icon whose flag is false keeps the visibility set by
        // the layout.
        if (showScanner) scannerIcon.setVisibility(View.VISIBLE);
        if (showAllCourse) allCourseIcon.setVisibility(View.VISIBLE);
        if (showSearch) {
            searchText.setVisibility(View.VISIBLE);
            ApiRequests.getOrgSettings(new ApiCallback2() {
                @Override
                public void onSuccess(String sr, int size, String warning) {
                    keywords = JsonUtils.fromJsonArray(sr, String[].class);
                    // Reset to -1 so that showNextKeyword advances to index 0 and shows the first
                    // keyword.
                    keywordIndex = -1;
                    showNextKeyword();
                }

                @Override
                public void onFailure(int status, String msg) {
                    // On failure the keywords stay as they were, which is null on a first load, so
                    // search opens without a keyword.
                    MessageUtil.showToast(msg);
                }
            });
        }

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps every page alive between tab switches.
        viewPager.setOffscreenPageLimit(fragments.size());

        // click listeners
        scannerIcon.setOnClickListener(this);
        allCourseIcon.setOnClickListener(this);
        searchText.setOnClickListener(this);

        // tabs
        tabSelector.setTabs(tabs, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {
            @Override
            public void onTabReselected() {
                // Tapping the current tab again reloads its page through lazyLoad below.
                lazyLoad();
            }

            @Override
            public void onTabSelected(int index) {

            }
        });
        MessageUtil.dismissDialog();
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        if (fragments == null || tabSelector == null) return;
        int index = tabSelector.getCurrentCheckIndex();
        // a tab's fragment not yet attached by the pager loads itself when it starts
        if (index < 0 || index >= fragments.size() || !fragments.get(index).isAdded()) return;
        fragments.get(index).lazyLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvScanner: {
                StatisticsTracker.onEvent(getContext(), "");
                startActivity(new Intent(getContext(), ScanQRCodeActivity.class).putExtra("", 1));
                break;
            }
            case R.id.mIvAllCourse: {
                StatisticsTracker.onEvent(getContext(), "");
                startActivity(new Intent(getContext(), AllCourseActivity.class));
                break;
            }
            case R.id.mTvSearch: {
                StatisticsTracker.onEvent(getContext(), "");
                // Uses the keyword on screen when there is one; before any keyword has loaded,
                // search opens empty.
                if (keywords != null && !keywords.isEmpty() && keywordIndex < keywords.size()) {
                    SearchCourseActivity.launch(getContext(), keywords.get(keywordIndex));
                } else {
                    SearchCourseActivity.launch(getContext());
                }
            }
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_study_fragment;
    }

    /**
     * Shared by the settings callback in loadData, showNextKeyword and the search click;
     * keywordIndex is the position of the keyword currently on screen.
     */
    List<String> keywords;
    int keywordIndex;

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this page shows a different keyword.
        showNextKeyword();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showNextKeyword();
        }
    }

    /**
     * Advances one keyword and wraps to the start, so with three keywords successive calls show
     * index 0, 1, 2, then 0 again; it does nothing until keywords have loaded.
     */
    void showNextKeyword() {
        if (keywords == null || keywords.isEmpty()) return;
        keywordIndex++;
        if (keywordIndex >= keywords.size()) {
            keywordIndex = 0;
        }
        searchText.setText(keywords.get(keywordIndex));
    }

}
