/*
 * Shows the user's points summary above a four-page ViewPager with a tab selector. initListeners
 * sends loadUserItems. On success the JSON result is parsed into UserIntegralInfoVo and written to
 * the score and level texts, the line progress view and a "current/next" label. A failure only
 * shows the returned message as a toast. The pager pages are built in the same call, independently
 * of the request's outcome, and reselecting a tab asks the page under it to lazyLoad again.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserIntegralInfoVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.IntegralAccountingFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.IntegralRankFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.IntegralRewardFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragments.IntegralRuleFragment;
import com.sylefen.saas_reconfiguration.view.V4_LineProgressView;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralActivity extends BaseActivity
{
    @BindView(id = R.id.mTvScore)
    private TextView scoreText;
    @BindView(id = R.id.mTvLevel)
    private TextView levelText;
    @BindView(id = R.id.mPvProgress)
    private V4_LineProgressView progressView;
    @BindView(id = R.id.mTvProgress)
    private TextView progressText;
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;

    @Override
    public void initLayout()
    {
        setContentView(R.layout.my_integral_activity);
    }

    @Override
    public void initListeners()
    {
        super.initListeners();
        findViewById(R.id.mIvBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        ApiRequests.loadUserItems(new ApiCallback2()
        {
            @Override
            public void onSuccess(String result, int totalSize, String desc)
            {
                UserIntegralInfoVo userInfo = JsonUtils.fromJson2(result, UserIntegralInfoVo.class);
                // A null parse result returns early and leaves the score, level and progress views
                // as they were.
                if(userInfo == null)
                    return;
                scoreText.setText(userInfo.getCurScore() + "");
                levelText.setText(userInfo.getLevel() + "");
                // The bar's maximum is the next score and its progress the current score, so with
                // current 300 and next 500 it is three fifths full. The (int) casts narrow both
                // values for the progress view.
                progressView.setLineMaxProgress((int) userInfo.getNextScore());
                progressView.setLineProgress((int) userInfo.getCurScore());
                progressText.setText(userInfo.getCurScore() + "/" + userInfo.getNextScore());
            }

            @Override
            public void onFailure(int statusCode, String desc)
            {
                MessageUtil.showToast(desc);
            }
        });
        // The order of these adds fixes which tab each fragment sits under, from the first tab to
        // the fourth.
        pages = new ArrayList<BaseLoadingFragment>();
        pages.add(new IntegralRewardFragment());
        pages.add(new IntegralAccountingFragment());
        pages.add(new IntegralRankFragment());
        pages.add(new IntegralRuleFragment());
        // A limit equal to the page count keeps all four fragments attached while the user swipes,
        // so none of their views are torn down when off screen.
        viewPager.setOffscreenPageLimit(pages.size());
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        // The four tab labels match the four pages by position; setTabs also binds the selector to
        // the pager.
        tabSelector.setTabs(new String[]{"", "", "", ""}, viewPager, new V4_TabSelectorView_Second.TabSelectListener()
        {
            @Override
            public void onTabSelected(int index)
            {
            }

            @Override
            public void onTabReselected()
            {
                // The null and range checks keep a tab index with no matching page from reaching
                // pages.get.
                if(pages != null)
                {
                    int currTabIndex = tabSelector.getCurrentCheckIndex();
                    if(currTabIndex >= 0 && currTabIndex < pages.size())
                        pages.get(currTabIndex).lazyLoad();
                }
            }
        });
    }

    /**
     * Assigned in initListeners; the reselect callback reads it through the enclosing instance.
     */
    private List<BaseLoadingFragment> pages;
}
