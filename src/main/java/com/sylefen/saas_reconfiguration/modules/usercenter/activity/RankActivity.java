/*
 * Shows a ranking screen of three RankFragment pages in a ViewPager with a tab selector, filtered
 * by a department chosen from a drop-down list. initListeners first checks whether today is the
 * first day of the month or of an ISO week; that choice sets two pages' rankType and may slide in
 * a tip bar. It then calls getSettings, parses the department list and builds the pages with the
 * first department's id as their keyword. A failed request still builds the same pages, with an
 * empty keyword. The header's right button opens the department popup, whose click listener pushes
 * the chosen id into every page.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.DeptHierarchyVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.RankFragment;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import android.widget.AdapterView;
import java.util.Iterator;

public class RankActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    V4_TabSelectorView_Second tabSelector;
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.mTvTips)
    private TextView tipsText;

    @Override
    public void initLayout() {
        setContentView(R.layout.rank_activity);
    }

    /**
     * Null until getSettings answers, so the title-click and tab-reselect handlers check it before
     * indexing.
     */
    List<RankFragment> pages;
    private ListView filterListView;
    DeptFilterAdapter deptAdapter;
    List<DeptHierarchyVo> depts;
    PopupWindow filterPopup;
    /**
     * Index into depts of the highlighted department. -1 means none, and it stays -1 when the list
     * comes back empty.
     */
    int selectedDeptIndex = -1;

    /**
     * Set once in initListeners from the current date. They choose the first two pages' rankType
     * and whether the tip bar can appear.
     */
    private boolean isFirstDayOfMonth = false;
    private boolean isFirstDayOfWeek = false;

    @Override
    public void initListeners() {
        super.initListeners();
        String title = "";

        DateTime dt = new DateTime();

        if (dt.getDayOfMonth() == 1) {
            isFirstDayOfMonth = true;
        }
        // Joda-Time numbers days ISO-style, so 1 is Monday, and both flags are true on a month
        // that starts on a Monday.
        if (dt.getDayOfWeek() == 1) {
            isFirstDayOfWeek = true;
        }

        String titleInIntent = getIntent().getStringExtra("title");
        title = TextUtils.isEmpty(titleInIntent) ? "" : titleInIntent;

        headerView.setTitleAndRightImage(title, R.drawable.v4_pic_ranking_icon_select, new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                if (pages != null) {
                    int currTabIndex = tabSelector.getCurrentCheckIndex();
                    if (currTabIndex >= 0 && currTabIndex < pages.size())
                        pages.get(currTabIndex).lazyLoad();
                }
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // The popup, list and adapter are built on the first right tap and reused
                // afterwards. The adapter receives the depts list as it stands at that moment.
                if (filterPopup == null) {
                    View contentView = LayoutInflater.from(RankActivity.this).inflate(R.layout.popup_switch_department, null);
                    filterListView = (ListView) contentView.findViewById(R.id.mLvFilter);
                    contentView.findViewById(R.id.mView);
                    deptAdapter = new DeptFilterAdapter(context, depts);
                    filterListView.setAdapter(deptAdapter);
                    filterListView.setOnItemClickListener(new DeptFilterClickListener(RankActivity.this));
                    filterPopup = PopupUtils.createPopupWindow(context, contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                PopupUtils.showPopupAsDropDown(context, filterPopup, headerView);

            }
        });


        // The tip appears only on a first day, and only when the timestamp saved in UserPrefs is
        // not on today's date. Tapping the tip saves the current time, which hides it for the rest
        // of that day.
        if ((!TimeUtils.isSameDay(dt.getMillis(), UserPrefs.getLong2("", 0L))) && (isFirstDayOfMonth || isFirstDayOfWeek)) {
            String tips = "";
            if (isFirstDayOfMonth) {

                tips += "每月1号显示上月排行";

            }

            if (isFirstDayOfWeek) {
                if (tips.length() > 0) {
                    tips += "";
                }

                tips += "每周周一显示上周排行";
            }

            tipsText.setText(tips);
            tipsText.setVisibility(View.VISIBLE);

            // Posting defers the animation until after layout, when getHeight returns the measured
            // height. The text then grows from 0 to that height over 500 ms.
            tipsText.post(new Runnable() {

                @Override
                public void run() {
                    ObjectAnimator heightAnimator = ObjectAnimator.ofInt(tipsText, "Height", 0,
                            tipsText.getHeight());
                    heightAnimator.setDuration(500).start();

                }
            });


            tipsText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Saving the current time keeps the tip from appearing again today, and the
                    // bar then shrinks to zero height over 500 ms.
                    UserPrefs.putLong2("", new DateTime().getMillis());

                    ObjectAnimator heightAnimator = ObjectAnimator.ofInt(tipsText, "Height", tipsText.getHeight(),
                            0);
                    heightAnimator.setDuration(500).start();
                }
            });
        }

        // The loading indicator is dismissed at the start of both callbacks below.
        showLoading();
        ApiRequests.getSettings(new ApiCallback2() {

            @Override
            public void onSuccess(String result, int totalSize, String desc) {
                dismissLoading();
                depts = JsonUtils.fromJsonArray(result, DeptHierarchyVo[].class);
                // An empty list leaves selectedDeptIndex at -1, so every page gets an empty
                // keyword.
                if (!depts.isEmpty()) {
                    selectedDeptIndex = 0;
                }

                pages = new ArrayList<RankFragment>();

                String initKw = "";
                // All three pages start with the same department id, which is the first
                // department's id when the list is non-empty.
                if (depts != null && selectedDeptIndex >= 0) {
                    initKw = depts.get(selectedDeptIndex).getDeptId();
                }

                RankFragment monthFr = new RankFragment();
                monthFr.rankType = isFirstDayOfMonth ? "002" : "005";
                monthFr.setKeyword(initKw);

                RankFragment weekFr = new RankFragment();
                weekFr.rankType = isFirstDayOfWeek ? "001" : "004";
                weekFr.setKeyword(initKw);

                RankFragment totalFr = new RankFragment();
                totalFr.rankType = "003";
                totalFr.setKeyword(initKw);

                // The add order fixes tab positions: monthFr is tab 0, weekFr tab 1 and totalFr
                // tab 2.
                pages.add(monthFr);
                pages.add(weekFr);
                pages.add(totalFr);

                FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(
                        getSupportFragmentManager(), pages);

                viewPager.setAdapter(adapter);

                // A limit of 5 is more than the two neighbours any of three pages can have, so all
                // three stay attached.
                viewPager.setOffscreenPageLimit(5);
                String[] tabs = new String[]{"", "", ""};
                tabs[0] = isFirstDayOfMonth ? "" : "";
                tabs[1] = isFirstDayOfWeek ? "" : "";

                tabSelector.setTabs(tabs, viewPager, new TabReselectListener(RankActivity.this));


            }

            @Override
            public void onFailure(int statusCode, String desc) {
                dismissLoading();
                MessageUtil.showToast(desc);

                // The failure path builds the same three pages so the screen still works. depts
                // has not been set by this request, so every keyword is empty.
                pages = new ArrayList<RankFragment>();

                String initKw = "";
                if (depts != null && selectedDeptIndex >= 0) {
                    initKw = depts.get(selectedDeptIndex).getDeptId();
                }

                RankFragment monthFr = new RankFragment();
                monthFr.rankType = isFirstDayOfMonth ? "002" : "005";
                monthFr.setKeyword(initKw);

                RankFragment weekFr = new RankFragment();
                weekFr.rankType = isFirstDayOfWeek ? "001" : "004";
                weekFr.setKeyword(initKw);

                RankFragment totalFr = new RankFragment();
                totalFr.rankType = "003";
                totalFr.setKeyword(initKw);

                pages.add(monthFr);
                pages.add(weekFr);
                pages.add(totalFr);

                FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(
                        getSupportFragmentManager(), pages);
                viewPager.setAdapter(adapter);

                viewPager.setOffscreenPageLimit(5);
                String[] tabs = new String[]{"", "", ""};

                tabs[0] = isFirstDayOfMonth ? "" : "";
                tabs[1] = isFirstDayOfWeek ? "" : "";

                tabSelector.setTabs(tabs, viewPager, new TabReselectListener(RankActivity.this));

            }
        });
    }

    /**
     * Each row shows a department's name with a selected or unselected icon, depending on whether
     * its position equals selectedDeptIndex.
     */
    final class DeptFilterAdapter extends ViewHolderAdapter<Object> {

        public DeptFilterAdapter(Context context, List<DeptHierarchyVo> data) {
            // The raw List cast lets the DeptHierarchyVo list feed an adapter typed on Object, and
            // convert casts each item back.
            super(context, (List) data, R.layout.rank_activity_filter_item);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, int position) {
            holder.setText2(R.id.mTvItem, ((DeptHierarchyVo) item).getDeptName());
            holder.setImageResource2(R.id.mIvItem, 
                                     position == selectedDeptIndex ? R.drawable.v4_pic_course_icon_selected
                                                                   : R.drawable.v4_pic_course_icon_unselected);
        }

    }

    /**
     * Static, holding an explicit activity reference. Reselecting the current tab reloads that
     * page through lazyLoad, with the same null and range checks as the title click.
     */
    private static final class TabReselectListener implements V4_TabSelectorView_Second.TabSelectListener {
        final RankActivity activity;

        TabReselectListener(RankActivity rankActivity) {
            activity = rankActivity;
        }

        @Override
        public void onTabSelected(int index) {
        }

        @Override
        public void onTabReselected() {
            if (activity.pages != null) {
                int index = activity.tabSelector.getCurrentCheckIndex();
                if (index >= 0 && index < activity.pages.size())
                    activity.pages.get(index).lazyLoad();
            }
        }
    }

    private static final class DeptFilterClickListener implements AdapterView.OnItemClickListener {
        final RankActivity activity;

        DeptFilterClickListener(RankActivity rankActivity) {
            activity = rankActivity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the row that is already selected skips the update and only closes the popup.
            if (activity.selectedDeptIndex != position) {
                activity.selectedDeptIndex = position;
                activity.deptAdapter.notifyDataSetChanged();
                activity.showLoading();
                String deptId = activity.depts.get(activity.selectedDeptIndex).getDeptId();
                RankFragment page;
                // The loop's update clause runs after each next(), so every page in pages receives
                // the new department id as its keyword.
                for (Iterator<RankFragment> iterator = activity.pages.iterator(); iterator.hasNext(); page.setKeyword(deptId))
                    page = iterator.next();
            }
            // Reached on every tap, so the popup closes whether or not the selection changed.
            activity.filterPopup.dismiss();
        }
    }
}
