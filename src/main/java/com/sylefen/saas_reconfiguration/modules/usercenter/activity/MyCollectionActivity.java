/*
 * Builds the collection screen's tabs from a configured string of letters: A adds course
 * collections, B adds library items and C adds topic collections, each with a configurable title.
 * The fragments list feeds both the pager adapter and the tab selector. The title bar's search
 * button opens a search for the letter at the current page. Tapping the title or reselecting a tab
 * reloads the fragment at the current tab index.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.CourseCollectionFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.TopicCollectionFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.UserLibraryFragment;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;

    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;

    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;

    /**
     * Holds one letter per tab, read from V4M072. It stays empty when nothing is configured; in
     * that case no tabs are built and the search button does nothing.
     */
    private String pageKeys;

    /**
     * Stays null when pageKeys is empty, which is why both reload handlers check it first.
     */
    private List<BaseLoadingFragment> fragments;

    @Override
    public void initLayout() {
        setContentView(R.layout.my_collection_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        String title = ModulePrefs.getString3("V4M056", "我的收藏");
        headerView.initWithRightIcon(title, R.drawable.v4_pic_theme_icon_search, new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                if (!TextUtils.isEmpty(pageKeys)) {
                    Intent intent = new Intent(context, CollectionSearchActivity.class);
                    // Sends the character at the pager's current index as the page key. For
                    // example, with pageKeys "BA" and page 1 showing, "A" is sent.
                    intent.putExtra("pageKey", "" + pageKeys.charAt(viewPager.getCurrentItem()));
                    startActivity(intent);
                }
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                if(fragments != null){
                    int currentIndex = tabSelector.getCurrentCheckIndex();
                    // The tab selector's index is checked against the list, so an index of -1 or
                    // one past the end reloads nothing.
                    if(currentIndex >= 0 && currentIndex < fragments.size()){
                        fragments.get(currentIndex).lazyLoad();
                    }
                }
            }
        });

        pageKeys = ModulePrefs.getString3("V4M072", "");
        // Returns before any fragments are created, leaving the pager without an adapter and the
        // tab selector without tabs.
        if (TextUtils.isEmpty(pageKeys)) return;
        int pageSize = pageKeys.length();

        fragments = new ArrayList<BaseLoadingFragment>();
        List<String> titles = new ArrayList<String>();
        // Letters other than A, B and C add neither a fragment nor a title.
        for (int i = 0; i < pageSize; i++) {
            if ('A' == pageKeys.charAt(i)) {
                fragments.add(new CourseCollectionFragment());
                titles.add(ModulePrefs.getString3("V4M073", "课程收藏"));
            } else if ('B' == pageKeys.charAt(i)) {
                fragments.add(new UserLibraryFragment());
                titles.add(ModulePrefs.getString3("V4M074", "资料收藏"));
            } else if ('C' == pageKeys.charAt(i)) {
                fragments.add(new TopicCollectionFragment());
                titles.add(ModulePrefs.getString3("V4M075", "话题收藏"));
            }
        }

        FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentListPagerAdapter);

        // Titles are added in step with fragments, so title i labels fragment i. Reselecting a tab
        // reloads the same fragment that a title tap would.
        tabSelector.setTabs(titles, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {

            }

            @Override
            public void onTabReselected() {
                if(fragments != null){
                    int currentIndex = tabSelector.getCurrentCheckIndex();
                    if(currentIndex >= 0 && currentIndex < fragments.size()){
                        fragments.get(currentIndex).lazyLoad();
                    }
                }
            }
        });
    }

}
