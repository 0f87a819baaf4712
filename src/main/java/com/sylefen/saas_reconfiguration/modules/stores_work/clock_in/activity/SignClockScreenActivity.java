/*
 * Lets the user pick one of three filters for clock-in records (all types, normal sign-ins or
 * abnormal sign-ins) and returns the choice to the caller. The incoming "screentype" extra
 * preselects an option in initData. After that, three boolean flags track the choice, and each
 * click handler sets one flag and clears the other two along with their views. The header's
 * confirm button turns the chosen flag back into a type code (-1, 1 or 999) and finishes with
 * result code 10002 and the same extra. The back icon finishes without setting a result.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 打卡补签筛选界面
 */
public class SignClockScreenActivity extends BaseActivity {
    /** 头布局 */
    @BindView(id = R.id.nh_signclock)
    private NormalHeader header;
    /** 全部类型布局 */
    @BindView(id = R.id.ll_alltype)
    private LinearLayout allTypeLayout;
    /** 正常签到布局 */
    @BindView(id = R.id.ll_normal_sign)
    private LinearLayout normalSignLayout;
    /** 异常签到布局 */
    @BindView(id = R.id.ll_notnormal_sign)
    private LinearLayout notNormalSignLayout;
    /** 全部类型面板 */
    @BindView(id = R.id.ctv_myselect0, click = true)
    private CheckedTextView allTypeView;
    /** 正常签到面板 */
    @BindView(id = R.id.ctv_myselect1, click = true)
    private CheckedTextView normalSignView;
    /** 异常签到面板 */
    @BindView(id = R.id.ctv_myselect2, click = true)
    private CheckedTextView notNormalSignView;
    /** 全部类型状态 */
    private boolean allSelected = false;
    /** 正常签到状态 */
    private boolean normalSelected = false;
    /** 异常签到状态 */
    private boolean notNormalSelected = false;
    /** 状态类型 */
    private int screenType = 0;
    /** 结果状态 */
    private int resultCode = 10002;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_signclock_screen);
    }

    @Override
    public final void initData() {
        super.initData();
        // A missing extra defaults to -1, which selects all types. Any other value outside -1, 1
        // and 999 (for example 0) matches no branch, so all flags stay false and no option is
        // shown selected.
        screenType = getIntent().getIntExtra("screentype", -1);
        if (screenType == -1) {
            allSelected = true;
            allTypeView.setSelected(allSelected);
            normalSignView.setSelected(false);
            notNormalSignView.setSelected(false);
        } else if (screenType == 1) {
            normalSelected = true;
            allTypeView.setSelected(false);
            normalSignView.setSelected(normalSelected);
            notNormalSignView.setSelected(false);
        } else if (screenType == 999) {
            notNormalSelected = true;
            allTypeView.setSelected(false);
            normalSignView.setSelected(false);
            notNormalSignView.setSelected(notNormalSelected);
        }
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        allTypeView.setSelected(allSelected);
        // Registering the whole rows makes a tap anywhere on a row act like a tap on its
        // CheckedTextView, because onClick handles both ids in one case.
        allTypeLayout.setOnClickListener(this);
        normalSignLayout.setOnClickListener(this);
        notNormalSignLayout.setOnClickListener(this);
        header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.work_select_type), getString(R.string.work_determine),
                new NormalHeader.HeaderClickListener() {
                    @Override
                    public void onRightClick(View rightView) {
                        // At most one flag is true, so the first true one decides the code. If
                        // none is true (an unknown type came in and the user picked nothing),
                        // screenType keeps its incoming value and is returned unchanged.
                        if (allSelected) {
                            screenType = -1;
                        } else if (normalSelected) {
                            screenType = 1;
                        } else if (notNormalSelected) {
                            screenType = 999;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("screentype", screenType);
                        // The caller must check for result code 10002 and read the "screentype"
                        // extra to get the chosen filter.
                        activity.setResult(resultCode, intent);
                        finish();
                    }

                    @Override
                    public void onLeftClick() {
                        // No setResult is called here, so the caller receives Android's default
                        // cancelled result.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // 全部类型
            case R.id.ctv_myselect0:
            case R.id.ll_alltype: {
                // Tapping the option that is already selected does nothing, and no tap clears a
                // selection. Once one flag is set, exactly one flag stays true.
                if (!allSelected) {
                    allSelected = true;
                    normalSelected = false;
                    notNormalSelected = false;
                    normalSignView.setSelected(false);
                    notNormalSignView.setSelected(false);
                    allTypeView.setSelected(allSelected);
                }
                break;
            }
            // 正常签到
            case R.id.ctv_myselect1:
            case R.id.ll_normal_sign: {
                if (!normalSelected) {
                    normalSelected = true;
                    allSelected = false;
                    notNormalSelected = false;
                    allTypeView.setSelected(false);
                    notNormalSignView.setSelected(false);
                    normalSignView.setSelected(normalSelected);
                }
                break;
            }
            // 异常签到
            case R.id.ctv_myselect2:
            case R.id.ll_notnormal_sign: {
                if (!notNormalSelected) {
                    notNormalSelected = true;
                    allSelected = false;
                    normalSelected = false;
                    allTypeView.setSelected(false);
                    normalSignView.setSelected(false);
                    notNormalSignView.setSelected(notNormalSelected);
                }
                break;
            }
            default:
                break;
        }
    }
}
