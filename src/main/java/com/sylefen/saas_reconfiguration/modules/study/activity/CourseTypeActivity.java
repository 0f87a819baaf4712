/*
 * Lists the courses of one column at a time, with the columns offered as a horizontal picker above
 * the list. The columns come from a request keyed by the launch intent's requestCode; when they
 * arrive the picker is filled and its first column selected. Each pick resets paging and fetches
 * page 1 of that column's courses. Pull-to-refresh and load-more fetch pages of whichever column
 * the picker currently marks, sharing pageIndex and courseItems with the picker's handler.
 * columnSerial ties each course response to the column switch it was sent under.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Context;
import android.content.Intent;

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
import com.sylefen.saas_reconfiguration.modules.study.bean.NewColumnVo;
import com.sylefen.saas_reconfiguration.view.PickerEvents;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_Second;

import java.util.ArrayList;
import java.util.List;

public class CourseTypeActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mHorizontalPickerViewSecond)
    V4_HorizontalPickerView_Second categoryPicker;
    @BindView(id = R.id.mListView)
    XListView listView; //课程列表

    CourseItemAdapter adapter;

    /**
     * Launch parameter that selects which set of columns the first request returns.
     */
    private String requestCode;

    /**
     * Null until the column request succeeds; a refresh before then, or with no columns, stops
     * without a request.
     */
    List<NewColumnVo> columns;
    /**
     * Next course page to request. Refresh and column switches reset it to 1, and it advances only
     * after a page of 10 or more.
     */
    int pageIndex = 1;
    /**
     * Bumped on each column switch; course responses from an earlier column are ignored.
     */
    int columnSerial;
    /**
     * Backing list of the adapter; it is cleared only when a page-1 response is applied.
     */
    ArrayList<CourseItemBean> courseItems = new ArrayList<>();

    /**
     * The header title and the request code both travel as string extras.
     */
    public static void start(Context context, String title, String requestCode) {
        Intent starter = new Intent(context, CourseTypeActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("requestCode", requestCode);
        context.startActivity(starter);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.course_type_activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initListeners() {
        super.initListeners();
        requestCode = getIntent().getStringExtra("requestCode");
        headerView.setTitleAndCallback(getIntent().getStringExtra("title"), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                CommonUtil.scrollListToTop(listView);
            }
        });

        //初始化列表
        adapter = new CourseItemAdapter(this, courseItems);
        adapter.showFirstDivider = true;
        listView.setAdapter(adapter);
        // Load-more starts off and is switched on only by a course page of 10 or more. Such a page
        // can only arrive after columns is set, so onLoadMore can rely on columns being present.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (columns == null || columns.isEmpty()) {
                    // stopRefresh still runs on this early return so the pull header leaves its
                    // refreshing state.
                    listView.stopRefresh();
                    return;
                }
                pageIndex = 1;
                // A refresh reuses the current serial instead of bumping it, so its response is
                // dropped only when a column switch happens while it is in flight.
                final int serial = columnSerial;
                // The column id is taken from the picker's current index and sent as a string.
                ApiRequests.getColumnCourseList("" + columns.get(categoryPicker.getCurrentCheckIndex()).getColumnId(), pageIndex, new ApiCallback2() {
                    @Override
                    public void onSuccess(String data, int code, String message) {
                        if (serial != columnSerial) {
                            return;
                        }
                        List<CourseItemBean> list = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
                        // With pageIndex at 1 the page replaces the list; later pages are
                        // appended.
                        if (pageIndex == 1) {
                            courseItems.clear();
                        }
                        // Example: 10 items move pageIndex from 1 to 2 and keep load-more on; 7
                        // items leave pageIndex as it is and turn load-more off.
                        if (list.size() >= 10) {
                            pageIndex++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        courseItems.addAll(list);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // An empty result shows the no-data background image; otherwise the
                        // background is cleared.
                        listView.setBackgroundResource(courseItems.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure keeps the shown courses and pageIndex, so the next pull
                        // requests the same page again.
                        MessageUtil.showToast(message);
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courseItems.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Requests the page that pageIndex already points at. The handler matches
                // refresh's, so a later page is appended.
                final int serial = columnSerial;
                ApiRequests.getColumnCourseList("" + columns.get(categoryPicker.getCurrentCheckIndex()).getColumnId(), pageIndex, new ApiCallback2() {
                    @Override
                    public void onSuccess(String data, int code, String message) {
                        if (serial != columnSerial) {
                            return;
                        }
                        List<CourseItemBean> list = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
                        if (pageIndex == 1) {
                            courseItems.clear();
                        }
                        if (list.size() >= 10) {
                            pageIndex++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        courseItems.addAll(list);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courseItems.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        MessageUtil.showToast(message);
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courseItems.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }
                });
            }
        });

        //初始化栏目Picker
        showLoading();
        ApiRequests.fetchByRequestParam(requestCode, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int code, String message) {
                dismissLoading();
                columns = JsonUtils.fromJsonArray(data, NewColumnVo[].class);
                // The item listener is registered before the items are added and the first one is
                // selected below.
                categoryPicker.setOnItemClickListener(new PickerEvents.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        showLoading();
                        pageIndex = 1;
                        // Incrementing before the request invalidates any course response still
                        // pending from the previous column or from a refresh.
                        final int serial = ++columnSerial;
                        // The column is read from the picker's current check index rather than
                        // from the index argument.
                        ApiRequests.getColumnCourseList("" + columns.get(categoryPicker.getCurrentCheckIndex()).getColumnId(), pageIndex, new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int code, String message) {
                                if (serial != columnSerial) {
                                    return;
                                }
                                List<CourseItemBean> list = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
                                if (pageIndex == 1) {
                                    courseItems.clear();
                                }
                                if (list.size() >= 10) {
                                    pageIndex++;
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                courseItems.addAll(list);
                                adapter.notifyDataSetChanged();
                                MessageUtil.dismissDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(courseItems.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                MessageUtil.showToast(message);
                                MessageUtil.dismissDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(courseItems.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                            }
                        });
                    }
                });
                // Column names are added in response order, so picker position i maps to
                // columns.get(i).
                final int length = columns.size();
                for (int i = 0; i < length; i++) {
                    categoryPicker.addItem(columns.get(i).getColumnName());
                }

                // With no columns the picker stays empty and only a "no course types yet" toast is
                // shown; refresh then stops early because columns is empty.
                if (length > 0) {
                    categoryPicker.setCurrentCheckIndex(0, true);
                } else {
                    MessageUtil.showToast("暂无课程形式");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure columns stays null, so later refreshes stop without sending a
                // request.
                dismissLoading();
                MessageUtil.showToast(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until initListeners builds it; the refresh redraws the rows when the
        // user returns to this screen.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
