/*
 * Builds the message-centre page from two module-setting strings. loadData reads which groups are
 * enabled and shows or hides the class-notice row. It turns each recognised character of the
 * top-group item string into one list fragment plus its tab title, in string order. The fragments
 * go to a pager adapter and the tab selector is bound to the same pager, so tab i and page i
 * always refer to the same list position. lazyLoad forwards only to the page currently shown, and
 * clicks on the two rows open their screens.
 */
package com.sylefen.saas_reconfiguration.modules.notice.center;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.notice.activity.ClassNoticeActivity;
import com.sylefen.saas_reconfiguration.modules.notice.activity.MoreNoticeActivity;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_First;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: the message-centre page of the message tab. Its groups come from the module settings
 * (V4M105: A top group, B live, C task, D class, E work; V4M106: the top group's items, A comment,
 * B mention/invite, C praise, D reward, E order). The top group's notice lists that this build has
 * are shown as tabs; the notices row and, when configured, the class-notice row open their screens.
 */
public final class NoticeCenterFragment extends BaseLoadingFragment implements View.OnClickListener {

    private V4_TabSelectorView_First tabSelector;
    private ViewPager viewPager;
    private View classNoticeRow;
    /**
     * Rebuilt on every loadData and read by lazyLoad; index i is both page i of the pager and tab
     * i of the selector.
     */
    private List<BaseLoadingFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.notice_center_fragment;
    }

    @Override
    protected void initView() {
        tabSelector = findView(R.id.mTab);
        viewPager = findView(R.id.mViewPager);
        classNoticeRow = findView(R.id.mLayoutClassNotice);
        findView(R.id.mLayoutMoreNotice).setOnClickListener(this);
        classNoticeRow.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        String groups = ModulePrefs.getString3("V4M105", "");
        // The item string is read only when group 'A' is enabled; otherwise it stays empty, the
        // loop adds nothing and the tab bar is hidden.
        String topItems = groups.indexOf('A') >= 0 ? ModulePrefs.getString3("V4M106", "") : "";

        classNoticeRow.setVisibility(groups.indexOf('D') >= 0 ? View.VISIBLE : View.GONE);

        fragments = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        // Each character adds one tab in the order it appears, so "CA" gives praise then comment;
        // characters with no case here add nothing.
        for (int i = 0; i < topItems.length(); i++) {
            char c = topItems.charAt(i);
            if ('A' == c) {
                fragments.add(new CommentNoticeFragment());
                tabs.add(getString(R.string.start_notice_comment));
            } else if ('C' == c) {
                fragments.add(new PraiseNoticeFragment());
                tabs.add(getString(R.string.start_notice_praise));
            } else if ('B' == c) {
                fragments.add(new MentionMeNoticeFragment());
                tabs.add(getString(R.string.start_notice_mention));
            } else if ('D' == c) {
                fragments.add(new RewardNoticeFragment());
                tabs.add(getString(R.string.start_notice_reward));
            }
        }
        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
        // Keeps every built page alive so switching tabs does not recreate it; Math.max still
        // passes 1 when there are no pages.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        tabSelector.setVisibility(fragments.isEmpty() ? View.GONE : View.VISIBLE);
        if (!fragments.isEmpty()) {
            tabSelector.setTabs(tabs, viewPager, null);
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Returns early before loadData has built the list, or when it has no pages to forward to.
        if (fragments == null || fragments.isEmpty() || viewPager == null) return;
        int index = viewPager.getCurrentItem();
        if (index >= 0 && index < fragments.size()) {
            fragments.get(index).lazyLoad();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mLayoutMoreNotice) {
            MoreNoticeActivity.start(getContext());
        } else if (v.getId() == R.id.mLayoutClassNotice) {
            ClassNoticeActivity.start(getContext());
        }
    }
}
