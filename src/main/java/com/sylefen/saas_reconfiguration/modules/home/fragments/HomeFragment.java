/*
 * Builds the grassroots-star home tab. The "V4M091" module setting picks the pages: 'A' adds all
 * materials, 'B' my materials, 'C' star students and 'D' star columns, each titled from its own
 * setting key. The selected page decides which header buttons show and what search opens. The post
 * button offers a dialog that starts the upload screen for picture-text or voice material, and
 * lazyLoad forwards to the page currently selected in the tab bar.
 */
package com.sylefen.saas_reconfiguration.modules.home.fragments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.color.ColorRelativeLayout;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataColumnSearchActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.SearchDataActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.UploadDataActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.dialog.PostDataDialog;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.fragment.AllDataFragment;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.fragment.MyDataFragment;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.fragment.DateColumnFragment;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.fragment.StarStudentsFragment;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_First;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-草根之星
 */
public final class HomeFragment extends BaseLoadingFragment implements View.OnClickListener {

    @Override
    protected final int getLayoutId() {
        return R.layout.home_celebrity_fragment;
    }

    // 控件相关
    private View rootLayout;

    private V4_TabSelectorView_First tabSelector;

    private ViewPager viewPager;

    // 返回、搜索、发布控件
    private ImageView backButton;

    private ImageView searchButton;

    private ColorRelativeLayout postDataLayout;

    /**
     * Typed as BaseFragment, so lazyLoad is called through that type.
     */
    private List<BaseFragment> fragments;

    private boolean showBack = false;

    /**
     * These three hold the positions in the setting string of the 'A', 'B' and 'D' tabs, or -1
     * when absent. The star-student tab has no index, so neither search nor the button rules
     * single it out.
     */
    private int allDataIndex = -1;

    private int myDataIndex = -1;

    private int columnIndex = -1;

    @Override
    protected final void initView() {
        if (getArguments() != null) {
            showBack = getArguments().getBoolean("showBack", false);
        }
        rootLayout = findView(R.id.mLayoutRoot);
        tabSelector = findView(R.id.mTab);
        viewPager = findView(R.id.mViewPager);

        backButton = findView(R.id.mIvBack);
        searchButton = findView(R.id.mIvSearch);
        postDataLayout = findView(R.id.mLayoutPostData);

    }

    @Override
    protected final void loadData() {
        showLoading();
        ThemeUtils.applyBackground(findView(R.id.mLayoutTab));// 应用主题
        postDataLayout.setBackgroundColorAll(ThemeUtils.getPrimaryColor());

        backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(this);// 返回按钮
        searchButton.setOnClickListener(this);// 搜索按钮
        postDataLayout.setOnClickListener(this);// 发布按钮

        String dataTabs = ModulePrefs.getString("V4M091", "");
        fragments = new ArrayList<BaseFragment>();
        List<String> tabs = new ArrayList<String>();
        // Unknown characters add nothing, and positions are counted in the raw string: "ABD" gives
        // allDataIndex 0, myDataIndex 1 and columnIndex 2, while a repeated letter adds a second
        // page and keeps the later position.
        for (int i = 0; i < dataTabs.length(); i++) {
            if ('A' == dataTabs.charAt(i)) {
                allDataIndex = i;
                fragments.add(new AllDataFragment());
                tabs.add(ModulePrefs.getString("V4M092", "所有资料"));
            } else if ('B' == dataTabs.charAt(i)) {
                myDataIndex = i;
                fragments.add(new MyDataFragment());
                tabs.add(ModulePrefs.getString("V4M093", "我的资料"));
            } else if ('C' == dataTabs.charAt(i)) {
                fragments.add(new StarStudentsFragment());
                tabs.add(ModulePrefs.getString("V4M094", "明星学员"));
            } else if ('D' == dataTabs.charAt(i)) {
                columnIndex = i;
                fragments.add(new DateColumnFragment());
                tabs.add(ModulePrefs.getString("V4M111", "明星栏目"));
            }
        }

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        // The offscreen limit equals the page count, so once created every page stays alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);

        // 导航条
        tabSelector.setTabs(tabs, viewPager, new V4_TabSelectorView_First.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // Each tab change recomputes which header buttons are shown.
                updateButtonVisibility(position);
            }

            @Override
            public void onTabReselected() {
                lazyLoad();// 通知当前列表加载
            }
        });
        // Applies the button rules to page 0 before any tab event, as the pager starts on its
        // first page.
        updateButtonVisibility(0);

        // 展示数据
        MessageUtil.dismissDialog();
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        // Returns until loadData has built the pages; the bounds check also covers an empty page
        // list.
        if (fragments == null || tabSelector == null) {
            return;
        }
        int index = tabSelector.getCurrentCheckIndex();
        if (index >= 0 && index < fragments.size()) {
            fragments.get(index).lazyLoad();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.mIvBack:
            // Back closes the whole host activity, not only this fragment.
            getActivity().finish();
            break;
        case R.id.mIvSearch:
            // The search target follows the current page. All materials send fromWhere 0, my
            // materials send fromWhere 1 with the user id from the "V4U002" preference, and the
            // column page opens its own search screen.
            if (viewPager.getCurrentItem() == allDataIndex) {
                StatisticsTracker.onEvent(context, "草根_搜索_所有");
                Intent intent = new Intent(context, SearchDataActivity.class);
                intent.putExtra("fromWhere", 0);// 所有
                startActivity(intent);
            } else if (viewPager.getCurrentItem() == myDataIndex) {
                StatisticsTracker.onEvent(context, "草根_搜索_我的");
                Intent intent = new Intent(context, SearchDataActivity.class);
                intent.putExtra("fromWhere", 1);// 我的
                intent.putExtra("userId", UserPrefs.getString("V4U002", ""));
                startActivity(intent);
            } else if (viewPager.getCurrentItem() == columnIndex) {
                startActivity(new Intent(context, DataColumnSearchActivity.class));
            }
            break;
        case R.id.mLayoutPostData:
            // A new dialog is created on each tap; the chosen option starts UploadDataActivity
            // with dataType 1 for picture-text or 3 for voice.
            PostDataDialog dialog = new PostDataDialog(getContext(), new PostDataDialog.PostActionListener() {
                @Override
                public void onPicSelected() {
                    StatisticsTracker.onEvent(getContext(), "草根_发布图文");
                    Intent intent = new Intent(getContext(), UploadDataActivity.class);
                    intent.putExtra("dataType", 1);// 图文
                    startActivity(intent);
                }

                @Override
                public void onVoiceSelected() {
                    StatisticsTracker.onEvent(getContext(), "草根_发布语音");
                    Intent intent = new Intent(getContext(), UploadDataActivity.class);
                    intent.putExtra("dataType", 3);// 语音
                    startActivity(intent);
                }
            });
            dialog.show();
            break;
        }
    }

    // 根据当前页显示搜索、发布按钮
    private void updateButtonVisibility(int index) {
        // Search shows on the 'A', 'B' and 'D' pages, and the post button hides only on the 'D'
        // page. For "ABCD", index 2 shows no search but shows posting, and index 3 shows search
        // without posting. With no 'D' tab columnIndex is -1, so posting stays visible on every
        // page.
        searchButton.setVisibility(
                (index == allDataIndex || index == myDataIndex || index == columnIndex) ? View.VISIBLE : View.GONE);
        postDataLayout.setVisibility((index == columnIndex) ? View.GONE : View.VISIBLE);
    }
}
