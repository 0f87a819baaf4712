/*
 * Lets the user pick one store display filter (all, daily or weekly) and returns it to the caller
 * as screentype. initData reads the incoming screentype and marks the matching option. Clicks on a
 * row or its check view move the single selection. The header's right button maps the selection
 * back to a code and finishes with a result. onClick and the confirm handler share the three
 * boolean flags, and at most one of them is true.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.store_display.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 门店陈列筛选
 */
public class StoreDisplayScreenActivity extends BaseActivity {
    /**
     * 表头
     */
    @BindView(id = R.id.nh_display)
    private NormalHeader normalHeader;
    /**
     * 全部
     */
    @BindView(id = R.id.ll_alltype)
    private LinearLayout allTypeBox;
    /**
     * 日报
     */
    @BindView(id = R.id.ll_day_report)
    private LinearLayout dayBox;
    /**
     * 周报
     */
    @BindView(id = R.id.ll_week_report)
    private LinearLayout weekBox;
    /**
     * At most one of these flags is true; each mirrors the selected state of its check view.
     */
    private boolean allTypeSelected;
    private boolean daySelected;
    private boolean weekSelected;
    /**
     * 全部的checkbox
     */
    @BindView(id = R.id.ctv_myselect0, click = true)
    private CheckedTextView allTypeCheck;
    /**
     * 日报的checkbox
     */
    @BindView(id = R.id.ctv_myselect1, click = true)
    private CheckedTextView dayCheck;
    /**
     * 周报的checkbox
     */
    @BindView(id = R.id.ctv_myselect2, click = true)
    private CheckedTextView weekCheck;
    /**
     * Result code handed to setResult on confirm; the caller must compare against this same value.
     */
    private int resultCode = 10002;
    /**
     * Filter code: -1 means all, 1 weekly, 2 daily, as mapped in initData and onRightClick.
     */
    private int screenType = 0;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_store_display_screen);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra reads as -1, so "all" is preselected. Any value other than -1, 1 or 2
        // (for example 0) leaves every flag false and every check view untouched.
        screenType = getIntent().getIntExtra("screentype", -1);
        if (screenType == -1) {
            allTypeSelected = true;
            allTypeCheck.setSelected(allTypeSelected);
            dayCheck.setSelected(false);
            weekCheck.setSelected(false);
        } else if (screenType == 1) {
            weekSelected = true;
            allTypeCheck.setSelected(false);
            dayCheck.setSelected(false);
            weekCheck.setSelected(weekSelected);
        } else if (screenType == 2) {
            daySelected = true;
            allTypeCheck.setSelected(false);
            dayCheck.setSelected(daySelected);
            weekCheck.setSelected(false);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Repeats the selected state from initData, so an incoming -1 still shows "all" as
        // selected.
        allTypeCheck.setSelected(allTypeSelected);
        allTypeBox.setOnClickListener(this);
        dayBox.setOnClickListener(this);
        weekBox.setOnClickListener(this);
        // The left header button finishes without setting a result; the right button confirms the
        // choice.
        normalHeader.setupLeftIconHeader(R.drawable.form_back, getString(R.string.work_select_type), getString(R.string.work_determine), new NormalHeader.HeaderClickListener() {
            @Override
            public void onLeftClick() {
                StoreDisplayScreenActivity.this.finish();
            }

            @Override
            public void onRightClick(View v) {
                // Flags are checked in the order all, day, week. If none is set, screenType keeps
                // the value read in initData, so an incoming 0 is returned as 0.
                if (allTypeSelected) {
                    screenType = -1;
                } else if (daySelected) {
                    screenType = 2;
                } else if (weekSelected) {
                    screenType = 1;
                }
                Intent intent = new Intent();
                intent.putExtra("screentype", screenType);
                activity.setResult(resultCode, intent);
                StoreDisplayScreenActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row shares a case with its check view, so tapping either one selects the same
        // option.
        switch (v.getId()) {
            case R.id.ll_alltype:
            case R.id.ctv_myselect0:
                //全部
                if (!allTypeSelected) {
                    allTypeSelected = true;
                    daySelected = false;
                    weekSelected = false;
                    dayCheck.setSelected(false);
                    weekCheck.setSelected(false);
                    allTypeCheck.setSelected(allTypeSelected);
                }
                break;
            case R.id.ll_day_report:
            case R.id.ctv_myselect1:
                //日报
                if (!daySelected) {
                    daySelected = true;
                    allTypeSelected = false;
                    weekSelected = false;
                    allTypeCheck.setSelected(false);
                    weekCheck.setSelected(false);
                    dayCheck.setSelected(daySelected);
                }
                break;
            case R.id.ll_week_report:
            case R.id.ctv_myselect2:
                //周报
                if (!weekSelected) {
                    weekSelected = true;
                    allTypeSelected = false;
                    daySelected = false;
                    allTypeCheck.setSelected(false);
                    dayCheck.setSelected(false);
                    weekCheck.setSelected(weekSelected);
                }
                break;
        }
    }
}
