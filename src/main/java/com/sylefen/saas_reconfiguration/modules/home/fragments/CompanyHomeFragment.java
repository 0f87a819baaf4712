/*
 * Builds the enterprise home page. loadData reads a configured string and, for each recognised
 * letter, adds a tab page (task, class or information list) with its title and code, then binds
 * the pages to the pager and the tab selector. Selecting a tab shows the search button only on the
 * class tab. It also calls selectTab, which clears that tab's red-point notice bits and posts a
 * RedPointBatch of type 1. The fragment is registered on EventBus from initView until onDestroy,
 * so that batch and any RedPointEvent reach refreshNoticeBadges, which redraws the tab badges from
 * RedPointHelper.
 */
package com.sylefen.saas_reconfiguration.modules.home.fragments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.fragment.TaskTabFragment;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.announcement.InformationListFragment;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassSearchActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.ClassTabFragment;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_First;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业首页
 *
 */
public final class CompanyHomeFragment extends BaseLoadingFragment implements View.OnClickListener {

    private View rootLayout;
    private V4_TabSelectorView_First tabSelector;
    private ImageView searchButton;
    private ViewPager viewPager;

    /**
     * Built in loadData, so it is null until then; lazyLoad and selectTab index into it by tab
     * position.
     */
    private List<BaseLoadingFragment> fragments;
    /**
     * Holds one code per tab, in the same order as fragments and the tab names; the badge and
     * selection logic look tabs up by these codes.
     */
    private List<String> tabCodes = new ArrayList<>();
    /**
     * Stays -1 when no class tab is configured, which keeps the search button hidden on every tab.
     */
    private int classTabIndex = -1;

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; without it the onEventMainThread handlers below
        // never receive red-point events.
        EventBus.getDefault().register(this);
        rootLayout = findView(R.id.mLayoutRoot);
        tabSelector = (V4_TabSelectorView_First) findView(R.id.mTab);
        searchButton = (ImageView) findView(R.id.mIvSearch);
        viewPager = (ViewPager) findView(R.id.mViewPager);

        searchButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        showLoading();

        ThemeUtils.applyBackground(findView(R.id.mLayoutTab));

        fragments = new ArrayList<>();
        List<String> tabNames = new ArrayList<>();

        String homeList = ModulePrefs.getString3("", "");
        if (!TextUtils.isEmpty(homeList)) {
            // Each character yields at most one tab, in string order, and characters other than A,
            // B and C are skipped; for "CA" the pager gets the information list first and the task
            // tab second.
            for (int i = 0; i < homeList.length(); i++) {
                if ('A' == homeList.charAt(i)) {
                    fragments.add(new TaskTabFragment());
                    tabNames.add(ModulePrefs.getString3("", ""));
                    tabCodes.add("");
                } else if ('B' == homeList.charAt(i)) {
                    fragments.add(new ClassTabFragment());
                    tabNames.add(ModulePrefs.getString3("", ""));
                    classTabIndex = i;
                    tabCodes.add("");
                } else if ('C' == homeList.charAt(i)) {
                    fragments.add(new InformationListFragment());
                    tabNames.add(ModulePrefs.getString3("", ""));
                    tabCodes.add("");
                }
            }
        }

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        // A limit equal to the page count keeps every tab's fragment alive, so switching tabs does
        // not recreate pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);

        tabSelector.setTabs(tabNames, viewPager, new V4_TabSelectorView_First.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                // the search button is only shown on the class tab
                searchButton.setVisibility(classTabIndex == index ? View.VISIBLE : View.GONE);

                selectTab(index);
            }

            @Override
            public void onTabReselected() {
                // Tapping the current tab again reloads that tab's page through lazyLoad below.
                lazyLoad();
            }
        });

        // onTabSelected only runs on a switch, and selectTab leaves the button alone, so the
        // button's visibility for the first tab is set here.
        searchButton.setVisibility(classTabIndex == 0 ? View.VISIBLE : View.GONE);
        MessageUtil.dismissDialog();
        rootLayout.setVisibility(View.VISIBLE);

        // red points
        refreshNoticeBadges();
        // Marks the first tab as seen: its badge is hidden and its notice bits are cleared, just
        // as if the user had selected it.
        selectTab(0);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        // Guards calls that arrive before loadData has built the tabs or before initView has found
        // the selector.
        if (fragments == null || tabSelector == null) return;
        int index = tabSelector.getCurrentCheckIndex();
        if (index < 0 || index >= fragments.size()) return;
        // Forwards the reload only to the fragment of the tab that is currently checked.
        fragments.get(index).lazyLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvSearch: {
                StatisticsTracker.onEvent(getContext(), "");
                startActivity(new Intent(getContext(), ClassSearchActivity.class));
                break;
            }
        }
    }

    // red points
    public void onEventMainThread(RedPointEvent event) {
        // Events that carry no red points are ignored, so the badges are only redrawn when
        // something changed.
        if (event == null || CommonUtil.isCollectionEmpty(event.redPoints)) return;

        refreshNoticeBadges();
    }

    public void onEventMainThread(RedPointBatch event) {
        // Type 1 is the batch that selectTab posts after clearing bits, so the badges are redrawn
        // to match the cleared state.
        if (event != null && event.type == 1) {
            refreshNoticeBadges();
        }
    }

    /**
     * Looks up each badge's tab by its code. If that tab exists, its red point is shown only while
     * RedPointHelper still holds at least one point for the location; a location with no points
     * hides the badge.
     */
    private void refreshNoticeBadges() {
        if (tabCodes.indexOf("") >= 0) {
            boolean hasPoint = RedPointHelper.getPointsByLocation(32768L).size() > 0;
            tabSelector.setRedPointVisible(tabCodes.indexOf(""), hasPoint);
        }
        if (tabCodes.indexOf("") >= 0) {
            boolean hasPoint = RedPointHelper.getPointsByLocation(2048L).size() > 0;
            tabSelector.setRedPointVisible(tabCodes.indexOf(""), hasPoint);
        }
    }

    private void selectTab(int index) {
        // Out-of-range indices are ignored, and so is any index when no tab was configured.
        if (index < 0 || index > fragments.size() - 1) return;

        tabSelector.setRedPointVisible(index, false);

        // The code decides which notice types are cleared; the information tab and unknown codes
        // only hide the badge.
        switch (tabCodes.get(index)) {
            case "A":
                RedPointHelper.clearLocationBitsForTypes(32777L,
                        new String[]{"TASK_NEWS_NOTICE", "TASK_PASS_STU_NOTICE"});
                // This fragment receives the batch itself through onEventMainThread and so
                // refreshes its badges.
                EventBus.getDefault().post(new RedPointBatch(1, null));
                break;
            case "B":
                RedPointHelper.clearLocationBitsForTypes(2057L,
                        new String[]{"CLASS_CAN_APPLY_NOTICE", "CLASS_JOIN_MEMBER_NOTICE", "CLASS_AUTH_1_NOTICE"});
                EventBus.getDefault().post(new RedPointBatch(1, null));
                break;
            case "C":
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_company_fragment;
    }

}
