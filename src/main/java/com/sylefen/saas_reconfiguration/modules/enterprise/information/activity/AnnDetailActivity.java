/*
 * Shows one announcement as plain text. initListeners wires the header so the back button closes
 * the screen and a title tap scrolls to the top. It then copies the "title", "time" and "content"
 * intent extras into the three bound text views.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.information.activity;

import android.widget.ScrollView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

public class AnnDetailActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.tv_Ann_title)
    private TextView titleView;
    @BindView(id = R.id.tv_ann_time)
    private TextView timeView;
    @BindView(id = R.id.tv_ann_content)
    private TextView contentView;
    @BindView(id = R.id.mScrollView)
    private ScrollView scrollView;

    @Override
    public final void initLayout() {
        this.setContentView(R.layout.act_ann_detail);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // A missing "objType" extra reads as 0.
        int objType = getIntent().getIntExtra("objType", 0);
        headerView.setTitleAndCallback(objType == 1 ? "" : "", new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // A tap on the header title scrolls the content back to its top.
                CommonUtil.scrollViewToTop(scrollView);
            }
        });

        titleView.setText(getIntent().getStringExtra("title"));
        // "time" must be a long written as a decimal string, which is how InformationListFragment
        // sends it. If the extra is missing or not numeric, Long.parseLong throws and the
        // remaining setup never runs.
        timeView.setText(TimeUtils.formatTimeAgo(Long.parseLong(getIntent().getStringExtra("time"))));
        contentView.setText(getIntent().getStringExtra("content"));
    }
}
