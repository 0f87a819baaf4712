/*
 * Lets the user pick a document for a live session from two tabs in a ViewPager: live documents,
 * which can upload files, and the course library. initData reads the live id and live user id from
 * the intent and creates the two fragments. initListeners then attaches them to the pager and tab
 * bar, so initData must run first.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.live.courselibrary.CourseLibraryFragment;
import com.sylefen.saas_reconfiguration.modules.live.courselibrary.UploadFileFragment;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传文档选择
 */
public class SelectLiveFileActivity extends BaseActivity {

    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;
    @BindView(id = R.id.mClose)
    private ImageView closeButton;
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;

    /**
     * Titles are matched to pages by index, so their order must follow the order in which
     * fragments are added.
     */
    private String[] tabTitles = new String[]{"直播文档", "课程库"};
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Built from the "liveId" long extra, so a missing extra gives the string "0".
     */
    private String liveIdText = "";//上传文档需要传直播id
    private long liveUserId = 0l;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_live_select_file);
    }

    @Override
    public final void initData() {
        super.initData();
        liveIdText = String.valueOf(getIntent().getLongExtra("liveId", 0));
        liveUserId = getIntent().getLongExtra("liveUserId", 0);
        // The upload page receives both ids; the course library page needs none.
        fragments.add(new UploadFileFragment(liveIdText, liveUserId));
        fragments.add(new CourseLibraryFragment());
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        // With a limit equal to the page count (2), both pages stay alive while the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Binds the tab titles to the pager so that tab selection and page swipes stay in sync.
        tabSelector.setTabs(tabTitles, viewPager, null);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mClose:
                finish();
                break;
        }
    }
}
