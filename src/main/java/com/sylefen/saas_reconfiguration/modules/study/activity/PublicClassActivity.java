/*
 * Shows a list of courses for a set of competency classes chosen from a horizontal picker, loaded
 * page by page. Startup fetches the class list with fetchOrgList, fills the picker with the class
 * names and checks the first one. After that, the picker's item listener, pull-to-refresh and
 * load-more each request a course page for the class at the picker's current index. All three
 * paths share the courses list, the adapter and pageNo, and each success handler clears the list
 * when pageNo is 1 and advances pageNo only after a full page. The header's right button opens
 * AllCourseActivity for the selected class, and tapping the title scrolls the list to the top.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseItemAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.publicclass.CompetencyClassVo;
import com.sylefen.saas_reconfiguration.view.PickerEvents;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_Second;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicClassActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mHorizontalPickerViewSecond)
    V4_HorizontalPickerView_Second pickerView;
    @BindView(id = R.id.mListView)
    XListView listView;

    CourseItemAdapter adapter;
    /**
     * Backing list shared with the adapter. It is cleared and appended in place and never
     * reassigned after creation, so notifyDataSetChanged picks up the new rows.
     */
    ArrayList<CourseItemBean> courses;
    /**
     * Null until fetchOrgList succeeds. Picker item i is added from element i, so the picker's
     * current index is used directly as a position in this list.
     */
    List<CompetencyClassVo> competencyClasses;
    /**
     * Next page to request, starting at 1. It is reset to 1 before a fresh load and incremented
     * only after a page of 10 or more arrives, so after two pages of 10 it is 3. A short page
     * leaves it unchanged and turns load-more off.
     */
    int pageNo = 1;

    @Override
    public final void initLayout() {
        setContentView(R.layout.public_class_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to a fixed default title.
        if (TextUtils.isEmpty(title)) {
            title = "公开课";
        }

        headerView.setTitleAndRightImage(title, R.drawable.v4_pic_ranking_icon_select, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // The right button does nothing until classes have loaded and at least one exists.
                // It passes the class at the picker's current index, so that index must lie within
                // competencyClasses.
                if (competencyClasses != null && !competencyClasses.isEmpty()) {
                    Intent intent = new Intent(context, AllCourseActivity.class);
                    intent.putExtra("CompetencyClassVo", (Serializable) competencyClasses.get(pickerView.getCurrentCheckIndex()));
                    startActivity(intent);
                }
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                CommonUtil.scrollListToTop(listView);
            }
        });

        courses = new ArrayList<>();
        adapter = new CourseItemAdapter(PublicClassActivity.this, courses);
        // Load-more starts off and is switched on only by a success handler that receives a full
        // page.
        adapter.showFirstDivider = true;
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Before the class list has loaded there is nothing to query, so refresh only ends
                // its animation.
                if (competencyClasses == null || competencyClasses.isEmpty()) {
                    listView.stopRefresh();
                    return;
                }
                pageNo = 1;
                // The class id is sent as a string built by concatenation. pageNo is 1 here, so
                // the handler below replaces the rows rather than appending to them.
                ApiRequests.getCompetencyClassCourseList(competencyClasses.get(pickerView.getCurrentCheckIndex()).getId() + "", pageNo, new ApiCallback2() {

                    @Override
                    public void onSuccess(String data, int code, String message) {
                        List<CourseItemBean> list = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
                        // pageNo is read when the response arrives, not when the request was sent.
                        // While it is still 1, the old rows are dropped before the new ones are
                        // added.
                        if (pageNo == 1) {
                            courses.clear();
                        }

                        // A full page of 10 means more pages may follow
                        if (list.size() >= 10) {
                            pageNo++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        // New rows are appended after the page check, so a second full page of 10
                        // gives 20 rows and pageNo 3.
                        courses.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Both the refresh and load-more indicators are stopped whichever gesture
                        // started the request. The empty-state background shows whenever no rows
                        // remain.
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // On failure the existing rows stay, so a failed refresh keeps the
                        // previous page visible and the background still reflects whether any rows
                        // exist.
                        MessageUtil.showToast(message);
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Requests the page pageNo currently points to, for example page 2 after one full
                // page of 10. Its handlers are the same as the refresh handlers, so a page 1 reply
                // here would still clear the list.
                ApiRequests.getCompetencyClassCourseList(competencyClasses.get(pickerView.getCurrentCheckIndex()).getId() + "", pageNo, new ApiCallback2() {

                    @Override
                    public void onSuccess(String data, int code, String message) {
                        List<CourseItemBean> list = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
                        if (pageNo == 1) {
                            courses.clear();
                        }

                        if (list.size() >= 10) {
                            pageNo++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        courses.addAll(list);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        MessageUtil.showToast(message);
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }
                });
            }
        });

        // The loading indicator is shown before the class fetch and dismissed in both of its
        // callbacks.
        showLoading();
        ApiRequests.fetchOrgList(new ApiCallback2() {
            @Override
            public void onSuccess(String data, int code, String message) {
                dismissLoading();
                // The parsed class list replaces any earlier one. Picker items are then appended
                // in the same order, so names line up with list positions.
                competencyClasses = JsonUtils.fromJsonArray(data, CompetencyClassVo[].class);
                pickerView.setOnItemClickListener(new PickerEvents.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        showLoading();
                        // Selecting a class restarts paging at page 1 for the class at the
                        // picker's current index.
                        pageNo = 1;
                        ApiRequests.getCompetencyClassCourseList(competencyClasses.get(pickerView.getCurrentCheckIndex()).getId() + "", pageNo, new ApiCallback2() {

                            @Override
                            public void onSuccess(String data, int code, String message2) {
                                List<CourseItemBean> list = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
                                if (pageNo == 1) {
                                    courses.clear();
                                }

                                if (list.size() >= 10) {
                                    pageNo++;
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }

                                courses.addAll(list);
                                adapter.notifyDataSetChanged();
                                MessageUtil.dismissDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                            }

                            @Override
                            public void onFailure(int code2, String message2) {
                                MessageUtil.showToast(message2);
                                MessageUtil.dismissDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                            }
                        });
                    }
                });
                // The listener is registered before the items are added and item 0 is checked.
                // This callback makes no course request itself, so the first page comes from the
                // picker listener or from a later refresh.
                final int len = competencyClasses.size();
                for (int i = 0; i < len; i++) {
                    pickerView.addItem(competencyClasses.get(i).getName());
                }
                if (len > 0) {
                    pickerView.checkItem(0, true);
                } else {
                    // With zero classes the picker stays empty, a no-data toast is shown, and
                    // refresh stays a no-op.
                    MessageUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure competencyClasses stays null, so the right button and refresh both do
                // nothing.
                dismissLoading();
                MessageUtil.showToast(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen comes back to the front. The null check covers a
        // resume before the adapter has been built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
