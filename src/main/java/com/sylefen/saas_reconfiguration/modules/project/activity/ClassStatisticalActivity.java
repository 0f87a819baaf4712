/*
 * Shows a class's learning statistics as two ViewPager pages, a class page from
 * ClassStatisticsFragment and a personal page from ClassStudyStatisticsFragment, with tabs bound
 * to the pager. The classId from the launching intent is handed to both fragments through one
 * shared Bundle.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.project.classfragment.ClassStatisticsFragment;
import com.sylefen.saas_reconfiguration.modules.project.classfragment.ClassStudyStatisticsFragment;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 学习统计
 */
public class ClassStatisticalActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark     mHeader;
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second mIntegralSelector;
    @BindView(id = R.id.mViewPager)
    private ViewPager            mViewPager;

    private long                 classId;

    public static void start(final Context context,final long classId) {
        Intent intent = new Intent(context, ClassStatisticalActivity.class);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.class_statistical_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken from the "classId" intent extra, or 0 when it is absent, and forwarded to both
        // fragments.
        this.classId = getIntent().getLongExtra("classId", 0);

        mHeader.setTitleAndCallback("学习统计", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // 初始化fragment
        List<Fragment> fragments = new ArrayList<Fragment>();
        ClassStatisticsFragment classStatisticsFragment = new ClassStatisticsFragment();
        ClassStudyStatisticsFragment classStudyStatisticsFragment = new ClassStudyStatisticsFragment();
        // Both fragments get this same Bundle instance as arguments, so each reads classId under
        // the "classId" key.
        Bundle bundle = new Bundle();
        bundle.putLong("classId", classId);
        classStatisticsFragment.setArguments(bundle);
        classStudyStatisticsFragment.setArguments(bundle);
        fragments.add(classStatisticsFragment);
        fragments.add(classStudyStatisticsFragment);
        mViewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // The offscreen limit equals the fragment count of 2, which keeps both pages alive when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());

        String[] statisticaltitles = new String[] {
                "班级", "个人"
        };

        // The tab titles are matched to pages by position, so their order must follow the order of
        // the fragments list.
        mIntegralSelector.setTabs(statisticaltitles, mViewPager, null);
    }
}
