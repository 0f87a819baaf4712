/*
 * Shows a user's credit page for one selected year option: a summary of up to three score items,
 * three dropdown filters, and a paged list of score records fetched through ApiClient. Startup
 * runs a fixed chain: initData calls loadFilters, its success calls loadOptions, that success
 * calls loadSummary and loadStats, and loadStats on success calls loadDetails. Every request reads
 * the selected year option and the three selected filter items from shared fields. Each year or
 * filter change therefore resets pageIndex to 1 and reruns stats and then details. The three
 * dropdowns are exclusive: opening one hides the other two, and a back press or leaving the
 * activity closes them.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.list.RefreshListView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.StudyScoreDetailStatsVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.StudyScoreDetailVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.StudyScoreFilterItemVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.StudyScoreFilterVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.StudyScoreOptionVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.StudyScoreSummaryItemVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.StudyScoreSummaryVo;

import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter.ViewHolder;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.ListPopupBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：学分详情
 */
public class MyCreditsActivity extends BaseActivity {
    @BindView(id = R.id.mViewStatusBarSpace)
    public View statusBarSpace;                //状态栏
    @BindView(id = R.id.mIvBack)
    public View backButton;                    //返回按钮

    @BindView(id = R.id.mTvYearSelect)
    public TextView yearText;                  //年份选择

    @BindView(id = R.id.mTvFilterType)
    public TextView filterTypeText;             //积分类型筛选
    @BindView(id = R.id.mTvFilterWay)
    public TextView filterWayText;              //获取方式筛选
    @BindView(id = R.id.mTvFilterForm)
    public TextView filterFormText;             //积分形式筛选

    @BindView(id = R.id.mTvAllScoreLabel)
    public TextView totalScoreLabel;           //总学分分类名称

    @BindView(id = R.id.mTvAllScore)
    public TextView totalScore;                //总学分

    /**
     * The goal layout here and the simple layout below are the two ways of showing summary item 1.
     * loadSummary shows the goal layout when that item has a goal score and the simple layout when
     * it does not.
     */
    @BindView(id = R.id.mLayoutFirst)
    public View firstGoalLayout;         //学分分类1布局
    @BindView(id = R.id.mTvFirstScoreLabel)
    public TextView firstGoalLabel;       //学分分类1名称
    @BindView(id = R.id.mTvFirstScore)
    public TextView firstGoalScore;       //学分分类1分数
    @BindView(id = R.id.mTvFirstScoreStandard)
    public TextView firstGoalStandard;    //学分分类1标准分
    @BindView(id = R.id.mTvFirstScoreProportion)
    public TextView firstGoalProportion;  //学分分类1比例
    /**
     * Visible only when the goal score parses to a number above zero; otherwise it stays hidden
     * along with the percentage.
     */
    @BindView(id = R.id.mLayoutFirstProgress)
    public RelativeLayout firstProgressLayout;
    /**
     * The left and right views split the bar by layout weight: acquired score on the left,
     * remaining shortfall on the right.
     */
    @BindView(id = R.id.mFirstProgressLeft)
    public View firstProgressLeft;        //学分分类1进度左侧
    @BindView(id = R.id.mFirstProgressRight)
    public View firstProgressRight;       //学分分类1进度右侧
    @BindView(id = R.id.mLayoutFirst1)
    public View firstSimpleLayout;       //学分分类1布局
    @BindView(id = R.id.mTvFirstScoreLabel1)
    public TextView firstSimpleLabel;       //学分分类1名称
    @BindView(id = R.id.mTvFirstScore1)
    public TextView firstSimpleScore;       //学分分类1分数

    /**
     * Mirrors the first block for summary item 2, with the same choice between goal and simple
     * layouts.
     */
    @BindView(id = R.id.mLayoutSecond)
    public View secondGoalLayout;        //学分分类2布局
    @BindView(id = R.id.mTvSecondScoreLabel)
    public TextView secondGoalLabel;      //学分分类2名称
    @BindView(id = R.id.mTvSecondScore)
    public TextView secondGoalScore;      //学分分类2分数
    @BindView(id = R.id.mTvSecondScoreStandard)
    public TextView secondGoalStandard;   //学分分类2标准分
    @BindView(id = R.id.mTvSecondScoreProportion)
    public TextView secondGoalProportion; //学分分类2比例
    @BindView(id = R.id.mLayoutSecondProgress)
    public RelativeLayout secondProgressLayout;
    @BindView(id = R.id.mSecondProgressLeft)
    public View secondProgressLeft;        //学分分类2进度左侧
    @BindView(id = R.id.mSecondProgressRight)
    public View secondProgressRight;       //学分分类2进度右侧
    @BindView(id = R.id.mLayoutSecond1)
    public View secondSimpleLayout;       //学分分类2布局
    @BindView(id = R.id.mTvSecondScoreLabel1)
    public TextView secondSimpleLabel;       //学分分类2名称
    @BindView(id = R.id.mTvSecondScore1)
    public TextView secondSimpleScore;       //学分分类2分数

    /**
     * The description text and its divider are always shown or hidden together, depending on a
     * stored setting read in loadSummary.
     */
    @BindView(id = R.id.mTvDesc)
    public TextView descText;            //积分说明
    @BindView(id = R.id.mViewDescDivider)
    public View descDivider;

    /**
     * Filled from the sum value of the stats response each time loadStats succeeds.
     */
    @BindView(id = R.id.mTvScoreCount)
    public TextView scoreCountText;        //积分详情筛选数量

    @BindView(id = R.id.mListView)
    public RefreshListView listView;         //列表视图

    /**
     * The whole layout is a click target, so a tap on it outside the list rows closes this
     * dropdown through onClick.
     */
    @BindView(id = R.id.mLayoutFilterType)
    public View filterTypeLayout;           //学分类型筛选条件列表布局
    @BindView(id = R.id.mListViewType)
    public ListView filterTypeList;          //学分类型筛选条件列表

    @BindView(id = R.id.mLayoutFilterWay)
    public View filterWayLayout;           //获取方式筛选条件列表布局
    @BindView(id = R.id.mListViewWay)
    public ListView filterWayList;          //获取方式筛选条件列表

    @BindView(id = R.id.mLayoutFilterForm)
    public View filterFormLayout;           //积分形式筛选条件列表布局
    @BindView(id = R.id.mListViewForm)
    public ListView filterFormList;          //积分形式筛选条件列表

    /**
     * Replaced by each successful loadOptions. Null or empty means the year popup does not open.
     */
    public List<StudyScoreOptionVo> options;   //学分年份选择条件集合
    public StudyScoreOptionVo selectedOption;  //选择的学分年份选择条件
    /**
     * Used only to highlight the current row in the year popup. It is set together with
     * selectedOption wherever either changes.
     */
    public int selectedOptionIndex;            //选择的学分年份选择条件索引

    public ScoreTypeFilterAdapter scoreTypeAdapter; //学分类型适配器
    public List<StudyScoreFilterItemVo> scoreTypes; //学分类型数据集
    /**
     * Null until the user picks an entry, and reset to null by loadFilters. The adapter, the label
     * and the request value all treat null as the first entry or as an empty value.
     */
    public StudyScoreFilterItemVo selectedScoreType;   //选择的学分类型
    public GainTypeFilterAdapter gainTypeAdapter;   //获取方式适配器
    public List<StudyScoreFilterItemVo> gainTypes;  //获取方式数据集
    public StudyScoreFilterItemVo selectedGainType;    //选择的获取方式
    public FormFilterAdapter formAdapter;         //积分形式适配器
    public List<StudyScoreFilterItemVo> forms;    //积分形式数据集
    public StudyScoreFilterItemVo selectedForm;        //选择的积分形式

    public DetailAdapter detailAdapter;        //积分详情适配器
    /**
     * The same list object the detail adapter renders. loadDetails clears or appends to it in
     * place.
     */
    public List<StudyScoreDetailVo> details;   //积分详情集合

    /**
     * Next detail page to request. When it is 1, the next response replaces the list instead of
     * extending it.
     */
    public int pageIndex = 1;              //积分详情页码

    /**
     * 打开学分详情，year为默认选中的年份
     */
    public static void start(Context context, String year) {
        // The "year" key must match the key read back in loadOptions, where it picks the initial
        // option by value.
        Intent intent = new Intent(context, MyCreditsActivity.class);
        intent.putExtra("year", year);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.my_credits_activity);
    }

    @Override
    public void initData() {
        super.initData();

        // On API 21 and above, the spacer is sized to the status bar height. On older versions it
        // keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CommonUtil.setViewHeight(statusBarSpace, CommonUtil.getStatusBarHeight(this.context));
        }

        // The activity is the single click listener. onClick tells views apart by comparing the
        // clicked view with these fields, including the three dropdown backdrops.
        this.backButton.setOnClickListener(this);
        this.yearText.setOnClickListener(this);
        this.descText.setOnClickListener(this);
        this.filterTypeText.setOnClickListener(this);
        this.filterWayText.setOnClickListener(this);
        this.filterFormText.setOnClickListener(this);
        this.filterTypeLayout.setOnClickListener(this);
        this.filterWayLayout.setOnClickListener(this);
        this.filterFormLayout.setOnClickListener(this);

        // Each label starts as a default text formatted with the configured score name. The
        // update*Text methods restore that same text whenever nothing, or the first entry, is
        // selected.
        this.filterTypeText.setText(getString(R.string.my_credits_activity_004, AppConfig.getScoreName()));
        this.filterWayText.setText(getString(R.string.my_credits_activity_005, AppConfig.getScoreName()));
        this.filterFormText.setText(getString(R.string.my_credits_activity_008, AppConfig.getScoreName()));

        // Each filter list is created empty and given to its adapter once. loadFilters later
        // clears and refills the same list object, so the adapter never needs replacing.
        this.scoreTypes = new ArrayList<>();
        this.scoreTypeAdapter = new ScoreTypeFilterAdapter(this, this.scoreTypes);
        this.filterTypeList.setAdapter(this.scoreTypeAdapter);
        this.filterTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes scoreTypes directly, because the adapter renders
                // that list in order.
                selectScoreType(i);
            }
        });

        this.gainTypes = new ArrayList<>();
        this.gainTypeAdapter = new GainTypeFilterAdapter(this, this.gainTypes);
        this.filterWayList.setAdapter(this.gainTypeAdapter);
        this.filterWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectGainType(i);
            }
        });

        this.forms = new ArrayList<>();
        this.formAdapter = new FormFilterAdapter(this, this.forms);
        this.filterFormList.setAdapter(this.formAdapter);
        this.filterFormList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectForm(position);
            }
        });

        // Pull-to-refresh restarts at page 1 but reloads only the detail list, not the count or
        // the summary. Load-more requests the page pageIndex already points at, which loadDetails
        // advanced after the last full page.
        this.listView.setRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                //刷新
                pageIndex = 1;
                loadDetails();
            }

            @Override
            public void onLoadMore() {
                //加载更多
                loadDetails();
            }
        });
        // Load-more stays off until loadDetails receives a full page of 20 records.
        this.listView.setLoadMoreAble(false);

        this.details = new ArrayList<>();
        this.detailAdapter = new DetailAdapter(this, this.details);
        this.listView.setAdapter(this.detailAdapter);
        this.listView.setEmptyView(3);

        // This loading indicator is hidden either by a failure handler in the startup chain or by
        // finishRefresh once the detail request ends.
        showLoading();
        loadFilters();
    }

    @Override
    public void onBackPressed() {
        // Each press closes at most one dropdown, checked in the order type, gain, form. Only when
        // none is open does back leave the activity.
        if (this.filterTypeLayout.getVisibility() == View.VISIBLE) {
            hideScoreTypeList();
        } else if (this.filterWayLayout.getVisibility() == View.VISIBLE) {
            hideGainTypeList();
        } else if (this.filterFormLayout.getVisibility() == View.VISIBLE) {
            hideFormList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == this.backButton) {
            finish();
        } else if (v == this.yearText) {
            showOptionDialog();
        } else if (v == this.descText) {
            MyCreditsDescActivity.start(this);
        } else if (v == this.filterTypeText) {
            toggleScoreTypeList();
        } else if (v == this.filterWayText) {
            toggleGainTypeList();
        } else if (v == this.filterFormText) {
            toggleFormList();
        } else if (v == this.filterTypeLayout) {
            hideScoreTypeList();
        } else if (v == this.filterWayLayout) {
            hideGainTypeList();
        } else if (v == this.filterFormLayout) {
            hideFormList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the activity closes every open dropdown, so none is still open on return.
        if (this.filterTypeLayout.getVisibility() == View.VISIBLE) {
            hideScoreTypeList();
        }
        if (this.filterWayLayout.getVisibility() == View.VISIBLE) {
            hideGainTypeList();
        }
        if (this.filterFormLayout.getVisibility() == View.VISIBLE) {
            hideFormList();
        }
    }

    /**
     * 显示学分年份选择弹框
     */
    public final void showOptionDialog() {
        // The type and gain dropdowns are closed before the year popup appears.
        hideScoreTypeList();
        hideGainTypeList();

        // With no options loaded there is nothing to choose, so no popup opens until loadOptions
        // has succeeded with at least one entry.
        if (this.options == null || this.options.isEmpty()) {
            return;
        }

        // Popup rows show option names, while yearText shows the option value through
        // updateOptionText.
        final List<String> itemList = new ArrayList<>();
        for (int i = 0; i < this.options.size(); i++) {
            itemList.add(this.options.get(i).getName());
        }

        // The popup highlights selectedOptionIndex and is anchored to yearText on its right side,
        // offset 12 dp horizontally and 3 dp vertically after conversion to pixels.
        ListPopupBuilder.create(this.context)
                .setItems(itemList)
                .setSelectedIndex(this.selectedOptionIndex)
                .setOnItemSelectListener(new ListPopupBuilder.OnItemSelectListener() {
                    @Override
                    public void onSelect(int index) {
                        // A new year affects both the summary and the filtered records, so
                        // loadSummary and loadStats both run. pageIndex is reset first so that the
                        // details loaded after the stats replace the list.
                        showLoading();
                        selectedOption = options.get(index);
                        selectedOptionIndex = index;
                        updateOptionText();

                        pageIndex = 1;
                        loadSummary();
                        loadStats();
                    }
                })
                .setPlacement(ListPopupBuilder.Placement.RIGHT)
                .setOffsetY(CommonUtil.dpToPx(this.context, 3.0F))
                .setOffsetX(CommonUtil.dpToPx(this.context, 12.0F))
                .show(this.yearText);
    }

    /**
     * 整合获取方式筛选条件
     */
    public final void updateGainTypeText() {
        // An index above 0 means a real entry other than the first is selected, and its name is
        // shown. Index 0, -1 for a selection not in the list, or a null selection all restore the
        // default label. Example: picking the third entry gives index 2, so that entry's name
        // appears.
        if (this.gainTypes.indexOf(this.selectedGainType) > 0) {
            this.filterWayText.setText(this.selectedGainType.getName());
        } else {
            this.filterWayText.setText(getString(R.string.my_credits_activity_005, AppConfig.getScoreName()));
        }
    }

    /**
     * 刷新完成
     */
    public final void finishRefresh() {
        // Runs when the detail request ends, whether it succeeded or failed. It ends both the
        // refresh and load-more states and lets the list re-check its empty view against the
        // current rows.
        hideLoading();
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
        this.listView.updateEmptyView();
    }

    /**
     * 更新积分年份选择
     */
    public final void updateOptionText() {
        // The option is looked up by equality in the current list. When the selection is null or
        // no longer in the list, the text keeps its previous value.
        int idx = this.options.indexOf(this.selectedOption);
        if (idx < 0) {
            return;
        }
        // The label shows the option's value, not its name, inserted into a string resource.
        this.yearText.setText(getString(R.string.study_statistical_activity_018, this.options.get(idx).getValue()));
    }

    /**
     * 显示或隐藏筛选条件布局
     * 隐藏另外两个
     */
    public final void toggleScoreTypeList() {
        // A second tap on the same filter closes it. Otherwise the other two dropdowns are closed
        // first, so at most one is visible.
        if (this.filterTypeLayout.getVisibility() == View.VISIBLE) {
            hideScoreTypeList();
            return;
        }

        hideGainTypeList();
        hideFormList();

        this.filterTypeLayout.setVisibility(View.VISIBLE);
        // The label's selected state marks it as the open filter; the matching hide method clears
        // it.
        this.filterTypeText.setSelected(true);
    }

    /**
     * 隐藏积分类型筛选布局
     */
    public final void hideScoreTypeList() {
        // Setting GONE and clearing the selection has the same result however often it runs, so
        // callers hide without checking visibility first.
        this.filterTypeLayout.setVisibility(View.GONE);
        this.filterTypeText.setSelected(false);
    }

    /**
     * 显示或隐藏筛选条件布局
     * 隐藏另外两个
     */
    public final void toggleGainTypeList() {
        // The same open-or-close rule as the type filter, applied to the gain-method dropdown.
        if (this.filterWayLayout.getVisibility() == View.VISIBLE) {
            hideGainTypeList();
            return;
        }

        hideScoreTypeList();
        hideFormList();

        this.filterWayLayout.setVisibility(View.VISIBLE);
        this.filterWayText.setSelected(true);
    }

    /**
     * 隐藏获取方式筛选布局
     */
    public final void hideGainTypeList() {
        this.filterWayLayout.setVisibility(View.GONE);
        this.filterWayText.setSelected(false);
    }

    /**
     * 显示或隐藏筛选条件布局
     * 隐藏另外两个
     */
    public final void toggleFormList() {
        // The same open-or-close rule as the type filter, applied to the form dropdown.
        if (this.filterFormLayout.getVisibility() == View.VISIBLE) {
            hideFormList();
            return;
        }

        hideScoreTypeList();
        hideGainTypeList();

        this.filterFormLayout.setVisibility(View.VISIBLE);
        this.filterFormText.setSelected(true);
    }

    /**
     * 隐藏积分形式筛选布局
     */
    public final void hideFormList() {
        this.filterFormLayout.setVisibility(View.GONE);
        this.filterFormText.setSelected(false);
    }

    /**
     * 整合积分类型条件
     */
    public final void updateScoreTypeText() {
        // Same rule as the gain label: a null selection or the first entry falls back to the
        // default text built from the score name.
        if (this.scoreTypes.indexOf(this.selectedScoreType) > 0) {
            this.filterTypeText.setText(this.selectedScoreType.getName());
        } else {
            this.filterTypeText.setText(getString(R.string.my_credits_activity_004, AppConfig.getScoreName()));
        }
    }

    /**
     * 整合积分形式筛选条件
     */
    public final void updateFormText() {
        // Same fallback rule for the form label. The label itself may be hidden entirely when
        // loadFilters received no forms.
        if (this.forms.indexOf(this.selectedForm) > 0) {
            this.filterFormText.setText(this.selectedForm.getName());
        } else {
            this.filterFormText.setText(getString(R.string.my_credits_activity_008, AppConfig.getScoreName()));
        }
    }

    /**
     * 获取学分类型数据值
     */
    public final String getSelectedScoreTypeValue() {
        // An empty string is sent when no type has been picked, which is the state right after
        // loadFilters. The first entry, once picked explicitly, sends its own value instead.
        return this.selectedScoreType == null ? "" : this.selectedScoreType.getValue();
    }

    /**
     * 获取获取方式数据值
     */
    public final String getSelectedGainTypeValue() {
        return this.selectedGainType == null ? "" : this.selectedGainType.getValue();
    }

    /**
     * 获取积分形式
     */
    public final String getSelectedFormValue() {
        return this.selectedForm == null ? "" : this.selectedForm.getValue();
    }

    /**
     * 获取学分年份选择数据值
     */
    public final String getSelectedOptionValue() {
        // Unlike the filters, a missing year falls back to "all". This happens only before
        // loadOptions has succeeded or when it returned no options.
        return this.selectedOption == null ? "all" : this.selectedOption.getValue();
    }

    /**
     * 切换学分类型
     *
     * @param position position
     */
    public final void selectScoreType(int position) {
        // notifyDataSetChanged redraws the check marks, which the adapter derives from
        // selectedScoreType rather than storing itself.
        this.selectedScoreType = this.scoreTypes.get(position);
        this.scoreTypeAdapter.notifyDataSetChanged();
        updateScoreTypeText();
        hideScoreTypeList();

        // A filter change affects the count and the records but not the yearly summary, so only
        // loadStats runs. Paging is reset so that loadDetails replaces the list.
        showLoading();
        this.pageIndex = 1;
        loadStats();
    }

    /**
     * 切换获取方式
     *
     * @param position position
     */
    public final void selectGainType(int position) {
        // The same flow as selectScoreType for the gain method: store the choice, redraw the
        // marks, relabel, close the dropdown, reload stats from page 1.
        this.selectedGainType = this.gainTypes.get(position);
        this.gainTypeAdapter.notifyDataSetChanged();
        updateGainTypeText();
        hideGainTypeList();

        showLoading();
        this.pageIndex = 1;
        loadStats();
    }

    /**
     * 切换积分形式
     *
     * @param position position
     */
    public final void selectForm(int position) {
        // The same flow for the form filter. Position indexes forms, which is empty when the form
        // label is hidden.
        this.selectedForm = this.forms.get(position);
        this.formAdapter.notifyDataSetChanged();
        updateFormText();
        hideFormList();

        showLoading();
        this.pageIndex = 1;
        loadStats();
    }

    //////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////数据加载////////////////////////////////////
    /**
     * 获取我的学分汇总
     */
    public final void loadSummary() {
        // The summary depends only on the selected year. Its success handler leaves the loading
        // indicator alone, because the stats-and-details chain started alongside it hides it. On
        // failure, loading is hidden and the message shown.
        ApiClient.getScoreSummary(getSelectedOptionValue(), new ApiCallback() {
            @Override
            public void onSuccess(String json, int status, String message) {
                // A null parse result or a null item list leaves every summary view unchanged,
                // including the description.
                StudyScoreSummaryVo summary = JsonUtils.parseObject(json, StudyScoreSummaryVo.class);
                if (summary != null) {
                    //总学分布局
                    List<StudyScoreSummaryItemVo> list = summary.getItemList();
                    if (list != null) {
                        //总学分数据
                        if (list.size() > 0) {
                            // Item 0 is the total. Items 1 and 2 fill the first and second blocks
                            // in order, and any further items are ignored.
                            StudyScoreSummaryItemVo item = list.get(0);
                            totalScore.setText(item.getValue());
                            totalScoreLabel.setText(item.getName());
                        } else {
                            totalScore.setText("0");
                            totalScoreLabel.setText("");
                        }

                        //主学分
                        if (list.size() > 1) {
                            StudyScoreSummaryItemVo item = list.get(1);
                            // An empty goal score selects the simple layout. A non-empty one
                            // selects the goal layout with score, standard, percentage and
                            // progress bar.
                            if (TextUtils.isEmpty(item.getGoalScore())) {
                                // 无目标分
                                firstSimpleScore.setText(item.getValue());
                                firstSimpleLabel.setText(item.getName());

                                firstGoalLayout.setVisibility(View.GONE);
                                firstSimpleLayout.setVisibility(View.VISIBLE);
                            } else {
                                firstGoalScore.setText(item.getValue());
                                firstGoalLabel.setText(item.getName());

                                // Both texts are parsed with a fallback of 0. An unparsable goal
                                // therefore acts like a zero goal and hides the percentage and
                                // bar, while the raw goal text still shows after the slash.
                                float acquired = CommonUtil.parseFloat(item.getValue(), 0);
                                float total = CommonUtil.parseFloat(item.getGoalScore(), 0);
                                firstGoalStandard.setText(String.format("/%s", item.getGoalScore()));
                                firstGoalStandard.setVisibility(View.VISIBLE);

                                // Example: value 12 and goal 40 give 12*100/40 = 30.0%, with bar
                                // weights 12 and 28. Value 50 and goal 40 give 125, clamped to
                                // 100.0%, with weights 50 and 0, so the left part fills the bar. A
                                // negative result prints 0.0%.
                                if (total > 0) {
                                    float proportion = acquired * 100 / total;
                                    firstGoalProportion.setText(String.format("%.1f%%", proportion < 0 ? 0 : (proportion > 100 ? 100 : proportion)));
                                    firstGoalProportion.setVisibility(View.VISIBLE);

                                    // The right weight is the shortfall to the goal. It is set to
                                    // 0 once the goal is reached or passed.
                                    if (total > acquired) {
                                        CommonUtil.setLayoutWeight(firstProgressLeft, acquired);
                                        CommonUtil.setLayoutWeight(firstProgressRight, total - acquired);
                                    } else {
                                        CommonUtil.setLayoutWeight(firstProgressLeft, acquired);
                                        CommonUtil.setLayoutWeight(firstProgressRight, 0);
                                    }
                                    firstProgressLayout.setVisibility(View.VISIBLE);
                                } else {
                                    firstGoalProportion.setVisibility(View.GONE);
                                    firstProgressLayout.setVisibility(View.GONE);
                                }
                                firstGoalLayout.setVisibility(View.VISIBLE);
                                firstSimpleLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // With fewer than two items, only the simple texts are reset to 0 and
                            // empty. This branch does not change which layout is visible.
                            firstSimpleScore.setText("0");
                            firstSimpleLabel.setText("");
                        }

                        if (list.size() > 2) {
                            StudyScoreSummaryItemVo item = list.get(2);

                            // The same goal-or-simple choice and progress arithmetic as the first
                            // block, applied to item 2.
                            if (TextUtils.isEmpty(item.getGoalScore())) {
                                // 无目标分
                                secondSimpleLabel.setText(item.getName());
                                secondSimpleScore.setText(item.getValue());

                                secondGoalLayout.setVisibility(View.GONE);
                                secondSimpleLayout.setVisibility(View.VISIBLE);
                            } else {
                                secondGoalLabel.setText(item.getName());
                                secondGoalScore.setText(item.getValue());

                                float acquired = CommonUtil.parseFloat(item.getValue(), 0);
                                float total = CommonUtil.parseFloat(item.getGoalScore(), 0);
                                secondGoalStandard.setText(String.format("/%s", item.getGoalScore()));
                                secondGoalStandard.setVisibility(View.VISIBLE);

                                if (total > 0) {
                                    float proportion = acquired * 100 / total;
                                    secondGoalProportion.setText(String.format("%.1f%%", proportion < 0 ? 0 : (proportion > 100 ? 100 : proportion)));
                                    secondGoalProportion.setVisibility(View.VISIBLE);

                                    if (total > acquired) {
                                        CommonUtil.setLayoutWeight(secondProgressLeft, acquired);
                                        CommonUtil.setLayoutWeight(secondProgressRight, total - acquired);
                                    } else {
                                        CommonUtil.setLayoutWeight(secondProgressLeft, acquired);
                                        CommonUtil.setLayoutWeight(secondProgressRight, 0);
                                    }
                                    secondProgressLayout.setVisibility(View.VISIBLE);
                                } else {
                                    secondGoalProportion.setVisibility(View.GONE);
                                    secondProgressLayout.setVisibility(View.GONE);
                                }
                                secondGoalLayout.setVisibility(View.VISIBLE);
                                secondSimpleLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // With fewer than three items, only the second simple texts are reset.
                            // Visibility of the second block is left as it is.
                            secondSimpleScore.setText("0");
                            secondSimpleLabel.setText("");
                        }

                        // The description comes from a locally stored module setting, not from the
                        // summary response. It is re-read on every successful summary load, and an
                        // empty value hides the text and its divider.
                        String desc = ModulePrefs.getValue("V4M142", null);
                        if (CommonUtil.isEmptyText(desc)) {
                            descText.setVisibility(View.GONE);
                            descDivider.setVisibility(View.GONE);
                        } else {
                            descText.setVisibility(View.VISIBLE);
                            descDivider.setVisibility(View.VISIBLE);
                            descText.setText(desc);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int status, String message) {
                hideLoading();
                showError(message);
            }
        });
    }

    /**
     * 获取积分详情统计，成功后加载积分详情列表
     */
    public final void loadStats() {
        // All four current selections go into the count request. Success always continues to
        // loadDetails, even when the stats parse to null, so the list still reloads. Failure stops
        // the chain and leaves the list as it was.
        ApiClient.getScoreDetailStats(getSelectedOptionValue(),
                getSelectedScoreTypeValue(),
                getSelectedGainTypeValue(),
                getSelectedFormValue(),
                new ApiCallback() {
                    @Override
                    public void onSuccess(String json, int status, String message) {
                        StudyScoreDetailStatsVo stats = JsonUtils.parseObject(json, StudyScoreDetailStatsVo.class);
                        if (stats != null) {
                            scoreCountText.setText(stats.getSumValue());
                        }
                        loadDetails();
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        hideLoading();
                        showError(message);
                    }
                });
    }

    /**
     * 获取积分详情列表
     */
    public final void loadDetails() {
        // Requests page pageIndex with a fixed page size of 20, using the same four selections as
        // loadStats.
        ApiClient.getScoreDetails(getSelectedOptionValue(),
                getSelectedScoreTypeValue(),
                getSelectedGainTypeValue(),
                getSelectedFormValue(),
                this.pageIndex,
                20,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String json, int status, String message) {
                        List<StudyScoreDetailVo> detailList = JsonUtils.parseList(json, StudyScoreDetailVo[].class);
                        // Page 1 replaces the rows; any later page is appended.
                        if (pageIndex == 1) {
                            details.clear();
                        }
                        // Exactly 20 records means another page may exist, so pageIndex advances
                        // and load-more turns on; fewer records turn it off. Example: 20 then 7
                        // records leave 27 rows, pageIndex 2, load-more off. A last page of
                        // exactly 20 allows one more request, which returns fewer.
                        if (detailList.size() == 20) {
                            pageIndex++;
                            listView.setLoadMoreAble(true);
                        } else {
                            listView.setLoadMoreAble(false);
                        }
                        details.addAll(detailList);
                        detailAdapter.notifyDataSetChanged();
                        finishRefresh();
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        // On failure the rows and pageIndex stay unchanged, so the next load-more
                        // asks for the same page again.
                        showError(message);
                        finishRefresh();
                    }
                });
    }

    /**
     * 获取筛选条件
     */
    public final void loadFilters() {
        // Filters load first in the startup chain. Any successful response, even one that parses
        // to null, moves on to loadOptions, while a failure ends the chain with loading hidden.
        ApiClient.getScoreFilters(new ApiCallback() {
            @Override
            public void onSuccess(String json, int status, String message) {
                StudyScoreFilterVo filter = JsonUtils.parseObject(json, StudyScoreFilterVo.class);
                if (filter != null) {
                    // Each list is cleared even when the response carries no list for it, but its
                    // adapter is notified only when new entries were added. Each selection is
                    // reset to null, so the adapters mark position 0 and requests send an empty
                    // value.
                    scoreTypes.clear();
                    if (filter.getScoreTypeList() != null) {
                        scoreTypes.addAll(filter.getScoreTypeList());
                        scoreTypeAdapter.notifyDataSetChanged();
                    }
                    selectedScoreType = null;

                    // 积分获取方式
                    gainTypes.clear();
                    if (filter.getGainTypeList() != null) {
                        gainTypes.addAll(filter.getGainTypeList());
                        gainTypeAdapter.notifyDataSetChanged();
                    }
                    selectedGainType = null;

                    // 积分形式
                    forms.clear();
                    // The form filter is optional. Its label is hidden entirely when the response
                    // has no forms, leaving only the type and gain filters.
                    if (!CommonUtil.isEmptyList(filter.getScoreFormList())) {
                        forms.addAll(filter.getScoreFormList());
                        formAdapter.notifyDataSetChanged();
                        filterFormText.setVisibility(View.VISIBLE);
                    } else {
                        filterFormText.setVisibility(View.GONE);
                    }
                    selectedForm = null;
                }
                loadOptions();
            }

            @Override
            public void onFailure(int status, String message) {
                hideLoading();
                showError(message);
            }
        });
    }

    /**
     * 获取积分年份选择数据
     */
    public final void loadOptions() {
        ApiClient.getScoreOptions(true, new ApiCallback() {
            @Override
            public void onSuccess(String json, int status, String message) {
                // The parsed list replaces any earlier options. The intent extra then chooses the
                // initial year.
                options = JsonUtils.parseList(json, StudyScoreOptionVo[].class);

                String year = getIntent().getStringExtra("year");
                // Only the first option whose value equals the extra is taken. If the extra is
                // null, it matches only an option whose value CommonUtil.isEqual treats as equal to
                // null.
                for (int i = 0; i < options.size(); i++) {
                    if (CommonUtil.isEqual(options.get(i).getValue(), year)) {
                        selectedOption = options.get(i);
                        selectedOptionIndex = i;
                        break;
                    }
                }
                // Without a match the first option is used. With an empty list selectedOption
                // stays null, so requests fall back to "all" and the year popup will not open.
                if (selectedOption == null && options.size() > 0) {
                    selectedOption = options.get(0);
                    selectedOptionIndex = 0;
                }
                updateOptionText();

                // Summary and stats are both requested here, and each callback updates only its
                // own views.
                loadSummary();
                loadStats();
            }

            @Override
            public void onFailure(int status, String message) {
                hideLoading();
                showError(message);
            }
        });
    }

    /**
     * 显示错误信息
     */
    private void showError(String message) {
        // Every failure handler in the chains reports the server message through this toast.
        MessageUtil.showToast(message);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////适配器部分////////////////////////////////////////

    /**
     * 积分类型适配器
     */
    public class ScoreTypeFilterAdapter extends ViewHolderAdapter<StudyScoreFilterItemVo> {

        /**
         * Rows for the type dropdown. The check mark comes from the activity's selectedScoreType,
         * so the adapter keeps no selection state of its own.
         */
        public ScoreTypeFilterAdapter(Context context, List<StudyScoreFilterItemVo> items) {
            super(context, items, R.layout.my_credits_activity_filter_item);
        }

        @Override
        public void convert(ViewHolder holder, StudyScoreFilterItemVo item, int position) {
            holder.setText(R.id.mTvItem, item.getName());

            boolean selected;
            // With no selection, the first row shows as checked, matching the default label and
            // the empty value sent in requests. Otherwise rows are compared by value, so any row
            // with an equal value is checked even if it is a different object.
            if (selectedScoreType == null) {
                selected = position == 0;
            } else {
                selected = CommonUtil.isEqual(selectedScoreType.getValue(), item.getValue());
            }
            if (selected) {
                holder.setSelected(R.id.mTvItem, true);
                holder.setVisible(R.id.mIvSelect, true);
            } else {
                holder.setSelected(R.id.mTvItem, false);
                holder.setVisible(R.id.mIvSelect, false);
            }
        }
    }

    /**
     * 获取方式适配器
     */
    public class GainTypeFilterAdapter extends ViewHolderAdapter<StudyScoreFilterItemVo> {

        /**
         * Rows for the gain-method dropdown, checked by the same rule against selectedGainType.
         */
        public GainTypeFilterAdapter(Context context, List<StudyScoreFilterItemVo> items) {
            super(context, items, R.layout.my_credits_activity_filter_item);
        }

        @Override
        public void convert(ViewHolder holder, StudyScoreFilterItemVo item, int position) {
            holder.setText(R.id.mTvItem, item.getName());

            boolean selected;
            if (selectedGainType == null) {
                selected = position == 0;
            } else {
                selected = CommonUtil.isEqual(selectedGainType.getValue(), item.getValue());
            }
            if (selected) {
                holder.setSelected(R.id.mTvItem, true);
                holder.setVisible(R.id.mIvSelect, true);
            } else {
                holder.setSelected(R.id.mTvItem, false);
                holder.setVisible(R.id.mIvSelect, false);
            }
        }
    }

    /**
     * 积分形式适配器
     */
    public class FormFilterAdapter extends ViewHolderAdapter<StudyScoreFilterItemVo> {

        /**
         * Rows for the form dropdown, checked by the same rule against selectedForm.
         */
        public FormFilterAdapter(Context context, List<StudyScoreFilterItemVo> items) {
            super(context, items, R.layout.my_credits_activity_filter_item);
        }

        @Override
        public void convert(ViewHolder holder, StudyScoreFilterItemVo item, int position) {
            holder.setText(R.id.mTvItem, item.getName());

            boolean selected;
            if (selectedForm == null) {
                selected = position == 0;
            } else {
                selected = CommonUtil.isEqual(selectedForm.getValue(), item.getValue());
            }
            if (selected) {
                holder.setSelected(R.id.mTvItem, true);
                holder.setVisible(R.id.mIvSelect, true);
            } else {
                holder.setSelected(R.id.mTvItem, false);
                holder.setVisible(R.id.mIvSelect, false);
            }
        }
    }

    /**
     * 积分详情适配器
     */
    public class DetailAdapter extends ViewHolderAdapter<StudyScoreDetailVo> {

        /**
         * Renders one score record per row: source as title, formatted date, and a signed value.
         */
        public DetailAdapter(Context context, List<StudyScoreDetailVo> items) {
            super(context, items, R.layout.my_credits_activity_item);
        }

        @Override
        public void convert(ViewHolder holder, StudyScoreDetailVo item, int position) {
            holder.setText(R.id.mTvTitle, item.getSource());
            holder.setText(R.id.mTvTime, TimeUtils.formatDate(item.getDate()));

            // Handle type 1 shows the value with a plus sign in one color resource. Every other
            // handle type shows a minus sign in the other color resource.
            if (item.getHandleType() == 1) {
                holder.setText(R.id.mTvScore, "+" + item.getValue());
                holder.setTextColor(R.id.mTvScore, ContextCompat.getColor(context, R.color.v4_sup_ffb300));
            } else {
                holder.setText(R.id.mTvScore, "-" + item.getValue());
                holder.setTextColor(R.id.mTvScore, ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
            }
        }
    }
}
