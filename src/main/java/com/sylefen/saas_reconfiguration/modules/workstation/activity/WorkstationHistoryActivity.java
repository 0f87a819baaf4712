/*
 * Hosts two history lists in a ViewPager, received records on tab 0 and sent records on tab 1,
 * with a tab selector linked to the pager. Tapping a tab that is already selected calls lazyLoad
 * on that tab's fragment. The fragment list, the tab names and the tab indexes must stay in the
 * same order, because the reselect handler uses the selector's index to look up a fragment.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.workstation.feedbackstatus.ReceiveHistoryFragment;
import com.sylefen.saas_reconfiguration.modules.workstation.feedbackstatus.SendHistoryFragment;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

public class WorkstationHistoryActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private TitleBar header;
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    V4_TabSelectorView_Second tabSelector;

    /**
     * Same order as the tab names; it is read again in the reselect callback.
     */
    List<BaseLoadingFragment> fragments;

    public static void start(Context context) {
        Intent intent = new Intent(context, WorkstationHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.workstation_history_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        header.setTitleAndCallback("记录", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Index 0 is the received list and index 1 the sent list, matching names at the same
        // positions.
        fragments = new ArrayList<BaseLoadingFragment>();
        fragments.add(new ReceiveHistoryFragment());
        fragments.add(new SendHistoryFragment());
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        // Setting the limit to the page count, here 2, keeps both pages inside ViewPager's
        // off-screen window, so switching tabs does not tear down the other fragment's view.
        viewPager.setOffscreenPageLimit(fragments.size());
        String[] names = {"我收到的", "我发出的",};

        // setTabs gets the pager so the selector and the pager follow each other.
        tabSelector.setTabs(names, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {

            @Override
            public void onTabSelected(int position) {
            }

            @Override
            public void onTabReselected() {
                // The bounds check stops a selector index of -1, or one past the end, from
                // reaching fragments.get.
                if (null != fragments && null != tabSelector) {
                    int index = tabSelector.getCurrentCheckIndex();
                    if (index >= 0 && index < fragments.size())
                        fragments.get(index).lazyLoad();
                }
            }

        }); // 设置选项卡
    }
}
