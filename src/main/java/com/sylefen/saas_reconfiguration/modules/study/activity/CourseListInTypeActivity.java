/*
 * Shows a paged list of courses filtered by a competency sub-type and a column, with an optional
 * pick mode that hands the chosen courses back to the caller. initListeners reads the launch
 * extras, wires the header and list, then chains two requests: the sub-competency list fills the
 * first picker and the chip grid, and only after that succeeds is the column list fetched to fill
 * the second picker. Course loads go through fetchColumnCourses with the shared fields
 * firstCompetencyId, secondCompetencyId, selectedColumnId and page, and each callback rebuilds or
 * extends the shared courses list that the adapter displays.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseItemAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.Competency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.NewColumnVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.SubCompetency4SearchLsVo;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import com.sylefen.saas_reconfiguration.view.PickerEvents;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_First;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表---按照能力筛选（整种能力模型筛选）
 */
public class CourseListInTypeActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mHorizontalPickerViewFirst)
    V4_HorizontalPickerView_First firstPicker;
    /**
     * Made visible only when there are more than five type entries; clicking it opens
     * allTypeLayout through onClick.
     */
    @BindView(id = R.id.mIvShowAllType)
    ImageView showAllTypeIcon;
    /**
     * Overlay holding the chip grid; hidden by the close icon, by any touch on the scroll view, or
     * after a chip is picked.
     */
    @BindView(id = R.id.mLayoutAllType)
    private LinearLayout allTypeLayout;
    /**
     * Receives the number of type entries, which includes the extra entry inserted at index 0.
     */
    @BindView(id = R.id.mTvCourseCount)
    TextView courseCountView;
    /**
     * Holds one inflated chip per entry of subCompetencies, in the same order as the first
     * picker's items.
     */
    @BindView(id = R.id.mFlexboxLayout)
    FlexboxLayout flexboxLayout;
    @BindView(id = R.id.mHorizontalPickerViewSecond)
    V4_HorizontalPickerView_Second secondPicker;
    @BindView(id = R.id.mListView)
    XListView listView;

    CourseItemAdapter adapter;
    /**
     * Chips in the same order as firstPicker items, so a list index equals a picker position;
     * stays null until the sub-competency request succeeds with data.
     */
    List<TextView> typeViews;
    /**
     * Sent as a string to fetchCompyClassChildren to get the sub-competencies shown in the first
     * picker.
     */
    private long competencyClassId;
    /**
     * 能力模型ID和分类ID
     */
    long firstCompetencyId, secondCompetencyId, columnId, selectedColumnId;
    /**
     * Column list from the second request; a secondPicker index is used directly as an index into
     * this list.
     */
    List<NewColumnVo> columns;

    /**
     * Backing list shared with the adapter: a response that arrives while page is 1 replaces its
     * contents, any later page is appended.
     */
    ArrayList<CourseItemBean> courses = new ArrayList<>();

    /*课程点选部分*/
    private boolean pickMode = false;//是否发起了点选请求
    /**
     * Seeded from the incoming CoursePickUtilsVo; in pick mode the adapter receives this same list
     * instance, and the confirm action replaces its contents.
     */
    private List<CourseItemBean> checkedCourses = new ArrayList<>();//已经被选择的课程
    //分页
    int page = 1;
    /**
     * After the first request succeeds, this is the server's own list with one extra entry at
     * index 0 that stands for "no sub-type filter".
     */
    List<SubCompetency4SearchLsVo> subCompetencies = new ArrayList<>();

    /**
     * Builds the launch intent with the five extras that initListeners reads back under the same
     * keys; pick_mode and pick_course_vo are not set here, so a caller that wants pick mode must
     * add them.
     */
    public static Intent createIntent(Context context, long competencyClassId, long firstCompetencyId, long secondCompetencyId, long columnId, String title) {
        Intent intent = new Intent(context, CourseListInTypeActivity.class);
        intent.putExtra("competencyClassId", competencyClassId);
        intent.putExtra("firstCompetencyId", firstCompetencyId);
        intent.putExtra("secondCompetencyId", secondCompetencyId);
        intent.putExtra("columnId", columnId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.course_list_in_type_activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void initListeners() {
        super.initListeners();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pickMode = bundle.getBoolean("pick_mode", false);
            if (bundle.containsKey("pick_course_vo")) {
                CoursePickUtilsVo vo = (CoursePickUtilsVo) bundle.getSerializable("pick_course_vo");
                if (vo != null && vo.getCheckedCourseList() != null) {
                    checkedCourses.addAll(vo.getCheckedCourseList());
                }
            }
        }
        // Missing extras default to 0: a secondCompetencyId of 0 leaves the first picker on its
        // index 0 entry and a columnId of 0 leaves the second picker on its first column.
        competencyClassId = bundle.getLong("competencyClassId", 0);
        firstCompetencyId = bundle.getLong("firstCompetencyId", 0);
        secondCompetencyId = bundle.getLong("secondCompetencyId", 0);
        columnId = bundle.getLong("columnId", 0);
        final String title = bundle.getString("title");
        // In pick mode the right text is an empty string instead of null, and the right-click
        // callback below returns the selection.
        headerView.setTitleAndRightText(title, pickMode ? "" : null, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // Replaces the initial selection with the adapter's courseItems and returns them
                // under the same "pick_course_vo" key this activity reads on launch, so the caller
                // can pass the result straight back in.
                checkedCourses.clear();
                checkedCourses.addAll(adapter.courseItems);
                setResult(Activity.RESULT_OK, new Intent().putExtra("pick_course_vo", new CoursePickUtilsVo(checkedCourses)));
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // A title tap only scrolls the list to the top; it does not reload.
                CommonUtil.scrollListToTop(listView);
            }
        });

        adapter = new CourseItemAdapter(this, courses);
        adapter.showFirstDivider = true;
        if (pickMode) {
            // Selection state lives in checkedCourses, which the right-click handler later
            // overwrites from adapter.courseItems.
            adapter.enterSelectMode(checkedCourses);
        }
        listView.setAdapter(adapter);
        // Pull-to-refresh resets page to 1 and reloads with the current filters; load-more sends
        // the current page value, which the previous successful load already advanced.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                ApiRequests.fetchColumnCourses(firstCompetencyId, secondCompetencyId, selectedColumnId, page, new ApiCallback2() {
                    @Override
                    public void onSuccess(String jsonStr, int i, String responseId) {
                        dismissLoading();
                        List<CourseItemBean> courseVos = JsonUtils.fromJsonArray(jsonStr, CourseItemBean[].class);

                        // page is read when the response arrives: for a first-page response the
                        // old list is dropped before the new rows are added, so a refresh never
                        // duplicates rows.
                        if (page == 1) {
                            courses.clear();
                        }
                        // A page of 10 or more rows is treated as full: page 1 returning 10 rows
                        // moves page to 2 and enables load-more; page 2 returning 4 rows leaves
                        // page at 2 and disables it.
                        if (courseVos.size() >= 10) {
                            page++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        courses.addAll(courseVos);
                        adapter.notifyDataSetChanged();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // The placeholder background is shown only when the list is empty after
                        // the merge; otherwise it is cleared.
                        listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }

                    @Override
                    public void onFailure(int i, String resultInfo) {
                        // On failure courses and page stay as they were, so a retried load-more
                        // asks for the same page again.
                        dismissLoading();
                        MessageUtil.showToast(resultInfo);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Unlike onRefresh, page is not reset here, so this requests the next page
                // computed by the last successful load.
                ApiRequests.fetchColumnCourses(firstCompetencyId, secondCompetencyId, selectedColumnId, page, new ApiCallback2() {
                    @Override
                    public void onSuccess(String jsonStr, int i, String responseId) {
                        dismissLoading();
                        List<CourseItemBean> courseVos = JsonUtils.fromJsonArray(jsonStr, CourseItemBean[].class);

                        if (page == 1) {
                            courses.clear();
                        }
                        if (courseVos.size() >= 10) {
                            page++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        courses.addAll(courseVos);
                        adapter.notifyDataSetChanged();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }

                    @Override
                    public void onFailure(int i, String resultInfo) {
                        dismissLoading();
                        MessageUtil.showToast(resultInfo);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }
                });
            }
        });

        // Loading stays on screen until the sub-competency request returns; the column request is
        // only started from its success path.
        showLoading();
        //先更新能力模型
        ApiRequests.fetchCompyClassChildren(String.valueOf(competencyClassId), firstCompetencyId, new ApiCallback2(){
            @Override
            public void onSuccess(String jsonStr, int code, String desc) {
                dismissLoading();

                List<Competency4SearchLsVo> subComps = JsonUtils.fromJsonArray(jsonStr, Competency4SearchLsVo[].class);
                // The first element must be non-null and carry a non-empty sub-competency list;
                // otherwise the else branch below closes the activity.
                if(subComps.size() > 0 && subComps.get(0) != null && !CommonUtil.isCollectionEmpty(subComps.get(0).getSubCompetency4SearchLs())) {
                    // Takes the server's list itself, so the insertion at index 0 below changes
                    // this list in place.
                    subCompetencies = subComps.get(0).getSubCompetency4SearchLs();

                    // The chip, close and overlay handlers are registered only when sub-competency
                    // data exists, which is also the only path that builds typeViews.
                    showAllTypeIcon.setOnClickListener(CourseListInTypeActivity.this);
                    findViewById(R.id.mIvClose).setOnClickListener(CourseListInTypeActivity.this);
                    //点击布局，关闭所有分类
                    findViewById(R.id.mScrollView).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            hideAllTypes();
                            return true; //表示消费了事件，导致外部的点击事件无法消费
                        }
                    });
                    //在首位加入不限定能力的选项
                    SubCompetency4SearchLsVo all = new SubCompetency4SearchLsVo();
                    // The extra entry takes the parent model id from the first real
                    // sub-competency.
                    if (subCompetencies.size() > 0) {
                        all.setCompetencyId(subCompetencies.get(0).getParentModelId());
                    }
                    all.setCompetencyName("");
                    // Inserting at index 0 shifts every real entry by one, so picker positions,
                    // chip indices and subCompetencies indices all line up, with position 0 as the
                    // unfiltered choice.
                    subCompetencies.add(0, all);
                    firstPicker.setOnItemClickListener(new PickerEvents.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            page = 1;
                            // Position 0 sends 0 as the filter rather than the parent id stored on
                            // that entry; any other position sends that entry's own competency id.
                            secondCompetencyId = position == 0 ? 0 : subCompetencies.get(position).getCompetencyId();
                            showLoading();
                            // Chips are recoloured from the picker's current index before the
                            // request, so the grid matches the picker even if the request fails.
                            updateTypeColors();
                            // selectedColumnId is still 0 if no column has been picked yet.
                            ApiRequests.fetchColumnCourses(firstCompetencyId, secondCompetencyId, selectedColumnId, page, new ApiCallback2() {
                                @Override
                                public void onSuccess(String jsonStr, int i, String responseId) {
                                    dismissLoading();
                                    List<CourseItemBean> courseVos = JsonUtils.fromJsonArray(jsonStr, CourseItemBean[].class);

                                    if (page == 1) {
                                        courses.clear();
                                    }
                                    if (courseVos.size() >= 10) {
                                        page++;
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }
                                    courses.addAll(courseVos);
                                    adapter.notifyDataSetChanged();
                                    listView.stopRefresh();
                                    listView.stopLoadMore();
                                    listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                                }

                                @Override
                                public void onFailure(int i, String resultInfo) {
                                    dismissLoading();
                                    MessageUtil.showToast(resultInfo);
                                    listView.stopRefresh();
                                    listView.stopLoadMore();
                                    listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                                }
                            });
                        }
                    });
                    //添加能力类型子项
                    int size = subCompetencies.size();
                    for (int i = 0; i < size; i++) {
                        // Items are added in subCompetencies order so the position passed to the
                        // click listener indexes that list directly.
                        firstPicker.addItem(subCompetencies.get(i).getCompetencyName());
                    }
                    //选中项
                    int selectIndex = 0;
                    // The search also checks index 0 and stops at the first match; if nothing
                    // matches, index 0 stays selected.
                    if (secondCompetencyId > 0) {
                        for (int i = 0; i < subCompetencies.size(); i++) {
                            if (subCompetencies.get(i).getCompetencyId().equals(secondCompetencyId)) {
                                selectIndex = i;
                                break;
                            }
                        }
                    }
                    // The initial selection passes false, unlike the true used for columns and for
                    // chip clicks, and no course request is issued at this point.
                    firstPicker.setCheckedIndex(selectIndex, false);

                    if (subCompetencies != null && !subCompetencies.isEmpty()) {
                        //添加点击全部类型的事件
                        size = subCompetencies.size();
                        // The count includes the prepended entry, so five real sub-types give six
                        // entries and show the icon.
                        if (size > 5) {
                            showAllTypeIcon.setVisibility(View.VISIBLE);
                        }
                        courseCountView.setText("" + size + ")");
                        typeViews = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            // Each chip is inflated on its own; its TextView carries the id
                            // mTvItem, which onClick uses to recognise chip taps.
                            View v = getLayoutInflater().inflate(R.layout.all_course_activity_item, null);
                            TextView typeView = v.findViewById(R.id.mTvItem);
                            typeView.setText(subCompetencies.get(i).getCompetencyName());
                            flexboxLayout.addView(v);
                            typeViews.add(typeView);
                            //  点击事件
                            typeView.setOnClickListener(CourseListInTypeActivity.this);
                        }
                    }
                    // Runs after typeViews is built, since updateTypeColors iterates that list.
                    updateTypeColors();

                    //再更新分类信息
                    showLoading();
                    // Started only after the sub-competency data is in place, so the column
                    // listener can use the secondCompetencyId the first picker already settled.
                    ApiRequests.fetchByRequestParam("", new ApiCallback2() {
                        @Override
                        public void onSuccess(String jsonStr, int code, String desc) {
                            dismissLoading();
                            columns = JsonUtils.fromJsonArray(jsonStr, NewColumnVo[].class);
                            int index = 0;
                            // When no column matches the preset id, index stays 0 and the first
                            // column is selected.
                            if (columnId > 0) {
                                for (int i = 0; i < columns.size(); i++) {
                                    if (columns.get(i).getColumnId() == columnId) {
                                        index = i;
                                        break;
                                    }
                                }
                                columnId = 0;//用过一次需要重置
                            }

                            secondPicker.setOnItemClickListener(new PickerEvents.OnItemClickListener() {
                                @Override
                                public void onItemClick(int index) {
                                    showLoading();
                                    page = 1;
                                    // The column id is looked up from columns at the clicked index
                                    // and kept for later refresh and load-more calls.
                                    selectedColumnId = columns.get(index).getColumnId();
                                    ApiRequests.fetchColumnCourses(firstCompetencyId, secondCompetencyId, selectedColumnId, page, new ApiCallback2() {
                                        @Override
                                        public void onSuccess(String jsonStr, int i, String responseId) {
                                            dismissLoading();
                                            List<CourseItemBean> courseVos = JsonUtils.fromJsonArray(jsonStr, CourseItemBean[].class);

                                            if (page == 1) {
                                                courses.clear();
                                            }
                                            if (courseVos.size() >= 10) {
                                                page++;
                                                listView.setPullLoadEnable(true);
                                            } else {
                                                listView.setPullLoadEnable(false);
                                            }
                                            courses.addAll(courseVos);
                                            adapter.notifyDataSetChanged();
                                            listView.stopRefresh();
                                            listView.stopLoadMore();
                                            listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                                        }

                                        @Override
                                        public void onFailure(int i, String resultInfo) {
                                            dismissLoading();
                                            MessageUtil.showToast(resultInfo);
                                            listView.stopRefresh();
                                            listView.stopLoadMore();
                                            listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                                        }
                                    });
                                }
                            });

                            int size = columns.size();
                            for (int i = 0; i < size; i++) {
                                secondPicker.addItem(columns.get(i).getColumnName());
                            }
                            // With an empty column list nothing is selected, so no course request
                            // follows from this callback.
                            if (size > 0) {
                                secondPicker.setCheckedIndex(index, true);
                            }
                        }

                        @Override
                        public void onFailure(int i, String resultInfo) {
                            // A failed column request keeps the activity open, showing the
                            // empty-list placeholder if no courses were loaded.
                            MessageUtil.showToast(resultInfo);
                            dismissLoading();
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                        }
                    });
                }
                else {
                    // Reached when the sub-competency response has no usable data; the activity
                    // closes instead of showing an unfiltered list.
                    MessageUtil.showToast("");
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                // Any failure of the sub-competency request closes the activity after showing the
                // server message.
                dismissLoading();
                MessageUtil.showToast(desc);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles the show-all icon, the close icon and any chip; each chip shares the id mTvItem,
        // so the chip is identified by its position in typeViews.
        switch (v.getId()) {
            case R.id.mIvShowAllType:
                StatisticsTracker.onEvent(CourseListInTypeActivity.this, "");
                if (allTypeLayout.getVisibility() != View.VISIBLE) {
                    allTypeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mIvClose:
                hideAllTypes();
                break;
            case R.id.mTvItem:
                // Maps a tapped chip to its picker position; -1 means the view is not one of the
                // chips and is ignored.
                int index = typeViews.indexOf(v);
                if (index != -1) {
                    firstPicker.setCheckedIndex(index, true);
                    hideAllTypes();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows from the current data when returning to the screen; adapter is null only if
        // initListeners has not run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新分类等一级TAB
     */
    final void updateTypeColors() {
        // Returns -1 when nothing is checked, in which case chip colours are left untouched.
        int selectedIndex = firstPicker.getCurrentCheckIndex();
        if (selectedIndex == -1) {
            return;
        }
        //更新文字颜色和背景
        int size = typeViews.size();
        // The chip at the picker's index gets the theme's checked colour for text and stroke;
        // every other chip gets the grey text and border colours.
        for (int i = 0; i < size; i++) {
            TextView itemView = typeViews.get(i);
            if (i == selectedIndex) {
                itemView.setTextColor(ThemeUtils.getPrimaryColorChecked());
                DrawableColorUtils.setStrokeColor(itemView, ThemeUtils.getPrimaryColorChecked());
            } else {
                itemView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.v4_text_666666));
                DrawableColorUtils.setStrokeColor(itemView, ContextCompat.getColor(itemView.getContext(), R.color.v4_sup_e5e5e5));
            }
        }
    }

    /**
     * 隐藏所有分类
     */
    final void hideAllTypes() {
        // Only hides the overlay; the picker selection and the loaded list are unchanged.
        allTypeLayout.setVisibility(View.GONE);
    }

}
