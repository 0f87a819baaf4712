/*
 * Shows one material column: a header with the column's cover, name and description, above an
 * expandable list whose groups are the column's stages and whose children are each stage's courses
 * or library items. Start-up first fetches the column detail and, only when that succeeds, the
 * first page of stages. Pull-down refresh and pull-up footer fetch stage pages through
 * near-identical callbacks that share page, stages, collapseOnLoad and firstLoad. A stage's
 * courses are fetched lazily by loadStage when its group is expanded or the adapter asks for more,
 * and are appended to that stage's own course list. Tapping a child opens a course or a library
 * detail screen, chosen by the child's object type.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.PullToRefreshView;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.CourseExpandableAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.MaterialColumnCourseVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.MaterialColumnDetailVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.MaterialColumnStageVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 基层之星 - 栏目信息activity
 */
public class DataColumnInfoActivity extends BaseActivity {

    @BindView(id = R.id.mHeader) private TitleBar header;
    @BindView(id = R.id.mPullToRefreshView) PullToRefreshView refreshView;
    @BindView(id = R.id.mListView) ExpandableListView listView;
    /**
     * Views from the list header inflated in initListeners; they are null until then and are
     * filled only by a successful detail request.
     */
    LinearLayout headerLayout;
    ImageView coverImage;
    TextView nameText, descText;

    /**
     * Read from the launching intent under "columnId", 0 when the extra is absent, and sent as is
     * to every column request.
     */
    long columnId;
    /**
     * Set by the detail callback and read there at once to fill the header views.
     */
    MaterialColumnDetailVo columnDetail;
    CourseExpandableAdapter adapter;
    /**
     * Index of the last stage given to loadStage.
     */
    private int expandedStage = 0;

    /**
     * Next stage page to request; it starts at 1, is reset to 1 by pull-down refresh, and is
     * incremented after every successful stage page, even an empty one.
     */
    int page = 1;
    /**
     * Shared by stage pages and course pages; a returned page shorter than this ends paging,
     * turning the footer off for stages or flagging a stage as fully loaded.
     */
    int pageSize = 10;
    /**
     * The adapter holds this same list, so it is cleared and appended in place rather than
     * replaced; a page-1 result clears it before adding.
     */
    List<MaterialColumnStageVo> stages = new ArrayList<>();

    /**
     * firstLoad lets only the first successful non-empty stage page auto-expand a lone stage;
     * collapseOnLoad, set by pull-down refresh, makes the next successful page collapse every
     * group.
     */
    boolean firstLoad = true, collapseOnLoad = false;

    /**
     * Starts this screen for the given column; the extra name must match the one initData reads.
     */
    public static void launch(Context context, long columnId) {
        Intent intent = new Intent(context, DataColumnInfoActivity.class);
        intent.putExtra("columnId", columnId);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.data_column_info_activity);
    }

    @Override
    public final void initData() {
        super.initData();
        this.columnId = getIntent().getLongExtra("columnId", 0L);
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        this.header.setTitleAndCallback("栏目详情", new TitleBar.TitleBarCallback() {
            @Override
            public final void onLeftClick() {
                finish();
            }
        });

        // Inflated without a parent and added as a non-selectable header (third argument false),
        // so it scrolls with the groups; it is added before setAdapter, which older Android
        // versions require for header views.
        View headerView = LayoutInflater.from(this).inflate(R.layout.lv_data_column_info_header, null);
        this.headerLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutHeader);
        this.coverImage = (ImageView) headerView.findViewById(R.id.mIvCover);
        this.nameText = (TextView) headerView.findViewById(R.id.mTvName);
        this.descText = (TextView) headerView.findViewById(R.id.mTvDesc);
        this.listView.addHeaderView(headerView, null, false);

        // The adapter reads the same stages list; its listener sends child taps to detail screens,
        // and sends load-more requests to loadStage with the loading dialog shown, which
        // loadStage's callbacks dismiss.
        this.adapter = new CourseExpandableAdapter(this, this.stages, new CourseExpandableAdapter.CourseActionListener() {
            @Override
            public final void onChildClick(int groupPosition, int childPosition) {
                // The child is cast to MaterialColumnCourseVo; objType 1 opens a course and 2 a
                // library item, both keyed by getCourseId, and any other type does nothing.
                MaterialColumnCourseVo course = (MaterialColumnCourseVo) DataColumnInfoActivity.this.adapter.getChild(groupPosition, childPosition);

                if (course.getObjType() == 1) {
                    //课程
                    Intent i = new Intent(DataColumnInfoActivity.this.context, CourseInfoActivity.class);
                    i.putExtra("courseId", course.getCourseId());
                    i.putExtra("flag", "dataColumnCourse");
                    DataColumnInfoActivity.this.startActivity(i);
                } else if (course.getObjType() == 2) {
                    //文库
                    Intent i = new Intent(DataColumnInfoActivity.this.context, DataInfoActivity.class);
                    // The library screen gets the id as a String, built by concatenating an empty
                    // string, while the course screen gets the raw value.
                    i.putExtra("libraryId", course.getCourseId() + "");
                    i.putExtra("fromWhere", 0);
                    DataColumnInfoActivity.this.startActivity(i);
                }
            }

            @Override
            public final void onLoadMore(int groupPosition) {
                DataColumnInfoActivity.this.showLoading();
                loadStage(groupPosition);
            }
        });

        // Handles group taps itself and returns true so the list's default toggle does not also
        // run. Expanding a stage whose course list is still empty requests its first course page;
        // reopening a stage that already has courses shows them without a request.
        this.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                    // Group positions index stages directly; a stage that arrived without a course
                    // list was given an empty one on load, so isEmpty can be called here.
                    MaterialColumnStageVo stage = DataColumnInfoActivity.this.stages.get(groupPosition);
                    if (stage != null && stage.getCourseLs().isEmpty()) {
                        DataColumnInfoActivity.this.showLoading();
                        loadStage(groupPosition);
                    }
                }
                return true;
            }
        });
        this.listView.setAdapter(this.adapter);

        // Pull-down restarts at page 1 and sets collapseOnLoad so the reloaded groups all start
        // collapsed; the page-1 check in the callback clears the old stages before appending.
        this.refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public final void onHeaderRefresh() {
                DataColumnInfoActivity.this.page = 1;
                DataColumnInfoActivity.this.collapseOnLoad = true;

                DataColumnInfoActivity.this.showLoading();

                ApiRequests.getColumnPage(DataColumnInfoActivity.this.columnId, DataColumnInfoActivity.this.page, DataColumnInfoActivity.this.pageSize, new ApiCallback2() {
                            @Override
                            public final void onSuccess(String serializeData, int totalCount, String message) {
                                // The footer and start-up callbacks below repeat these same steps,
                                // so a change here is normally mirrored in both.
                                List<MaterialColumnStageVo> _list = JsonUtils.fromJsonArray(serializeData, MaterialColumnStageVo[].class);
                                if (DataColumnInfoActivity.this.page == 1) {
                                    DataColumnInfoActivity.this.stages.clear();
                                }
                                // Stages without courses get an empty mutable list, so
                                // onGroupClick's isEmpty check and loadStage's addAll both have a
                                // list to work on.
                                for (MaterialColumnStageVo item : _list) {
                                    if (item.getCourseLs() == null) {
                                        item.setCourseLs(new ArrayList<MaterialColumnCourseVo>());
                                    }
                                }
                                // page advances even on an empty result; the footer check below is
                                // what stops further requests.
                                ++DataColumnInfoActivity.this.page;
                                DataColumnInfoActivity.this.stages.addAll(_list);
                                DataColumnInfoActivity.this.adapter.notifyDataSetChanged();

                                // Footer paging stays on only after a full page: with pageSize 10,
                                // a page of 10 stages enables it and a page of 7 disables it.
                                DataColumnInfoActivity.this.refreshView.setEnableFoot(_list.size() >= DataColumnInfoActivity.this.pageSize);
                                // After a refresh every group is collapsed once, so expansion left
                                // from before the refresh does not carry over to new data at the
                                // same positions.
                                if (DataColumnInfoActivity.this.collapseOnLoad) {
                                    DataColumnInfoActivity.this.collapseOnLoad = false;
                                    for (int i = 0; i < DataColumnInfoActivity.this.stages.size(); ++i) {
                                        DataColumnInfoActivity.this.listView.collapseGroup(i);
                                    }
                                }
                                // This loop collapses only the groups added by this page.
                                for (int i = DataColumnInfoActivity.this.stages.size() - 1; i >= DataColumnInfoActivity.this.stages.size() - _list.size(); --i) {
                                    DataColumnInfoActivity.this.listView.collapseGroup(i);
                                }
                                // On the first non-empty result only, a column with exactly one
                                // stage is expanded and its courses are loaded, and the loading
                                // dialog stays open for loadStage's callback to dismiss; in every
                                // other case it is dismissed here.
                                if (!DataColumnInfoActivity.this.stages.isEmpty()) {
                                    if (DataColumnInfoActivity.this.firstLoad) {
                                        DataColumnInfoActivity.this.firstLoad = false;
                                        if (DataColumnInfoActivity.this.stages.size() == 1) {
                                            //只有一个,默认展开
                                            DataColumnInfoActivity.this.listView.expandGroup(0, false); //展开
                                            loadStage(0);
                                        } else {
                                            DataColumnInfoActivity.this.dismissLoading();
                                        }
                                    } else {
                                        DataColumnInfoActivity.this.dismissLoading();
                                    }
                                } else {
                                    DataColumnInfoActivity.this.dismissLoading();
                                }

                                // Both refresh indicators are completed whichever gesture started
                                // the request.
                                DataColumnInfoActivity.this.refreshView.onHeaderRefreshComplete();
                                DataColumnInfoActivity.this.refreshView.onFooterRefreshComplete();
                            }

                            @Override
                            public final void onFailure(int code, String exception) {
                                // A failure leaves stages and page unchanged, so the next pull
                                // requests the same page again.
                                DataColumnInfoActivity.this.dismissLoading();
                                MessageUtil.showToast(exception);
                                DataColumnInfoActivity.this.refreshView.onHeaderRefreshComplete();
                                DataColumnInfoActivity.this.refreshView.onFooterRefreshComplete();
                            }
                        });
            }
        });
        // Pull-up loads the next page without a loading dialog. collapseOnLoad is false here
        // unless a failed refresh left it set, so normally only the newly added groups are
        // collapsed.
        this.refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public final void onFooterRefresh() {
                ApiRequests.getColumnPage(DataColumnInfoActivity.this.columnId, DataColumnInfoActivity.this.page, DataColumnInfoActivity.this.pageSize, new ApiCallback2() {
                    @Override
                    public final void onSuccess(String serializeData, int totalCount, String message) {
                        List<MaterialColumnStageVo> _list = JsonUtils.fromJsonArray(serializeData, MaterialColumnStageVo[].class);
                        if (DataColumnInfoActivity.this.page == 1) {
                            DataColumnInfoActivity.this.stages.clear();
                        }
                        for (MaterialColumnStageVo item : _list) {
                            if (item.getCourseLs() == null) {
                                item.setCourseLs(new ArrayList<MaterialColumnCourseVo>());
                            }
                        }
                        ++DataColumnInfoActivity.this.page;
                        DataColumnInfoActivity.this.stages.addAll(_list);
                        DataColumnInfoActivity.this.adapter.notifyDataSetChanged();

                        DataColumnInfoActivity.this.refreshView.setEnableFoot(_list.size() >= DataColumnInfoActivity.this.pageSize);
                        if (DataColumnInfoActivity.this.collapseOnLoad) {
                            DataColumnInfoActivity.this.collapseOnLoad = false;
                            for (int i = 0; i < DataColumnInfoActivity.this.stages.size(); ++i) {
                                DataColumnInfoActivity.this.listView.collapseGroup(i);
                            }
                        }
                        for (int i = DataColumnInfoActivity.this.stages.size() - 1; i >= DataColumnInfoActivity.this.stages.size() - _list.size(); --i) {
                            DataColumnInfoActivity.this.listView.collapseGroup(i);
                        }
                        if (!DataColumnInfoActivity.this.stages.isEmpty()) {
                            if (DataColumnInfoActivity.this.firstLoad) {
                                DataColumnInfoActivity.this.firstLoad = false;
                                if (DataColumnInfoActivity.this.stages.size() == 1) {
                                    //只有一个,默认展开
                                    DataColumnInfoActivity.this.listView.expandGroup(0, false); //展开
                                    loadStage(0);
                                } else {
                                    DataColumnInfoActivity.this.dismissLoading();
                                }
                            } else {
                                DataColumnInfoActivity.this.dismissLoading();
                            }
                        } else {
                            DataColumnInfoActivity.this.dismissLoading();
                        }

                        DataColumnInfoActivity.this.refreshView.onHeaderRefreshComplete();
                        DataColumnInfoActivity.this.refreshView.onFooterRefreshComplete();
                    }

                    @Override
                    public final void onFailure(int code, String exception) {
                        DataColumnInfoActivity.this.dismissLoading();
                        MessageUtil.showToast(exception);
                        DataColumnInfoActivity.this.refreshView.onHeaderRefreshComplete();
                        DataColumnInfoActivity.this.refreshView.onFooterRefreshComplete();
                    }
                });
            }
        });
        // Footer paging stays off until the first stage page shows whether more pages exist.
        this.refreshView.setEnableFoot(false);

        // This dialog stays up through both chained requests and is dismissed by whichever
        // callback ends the chain.
        this.showLoading();
        // The column detail comes first; the first stage page is requested only from its success
        // callback, so a failed detail request leaves the list empty.
        ApiRequests.getColumnDetail(this.columnId, new ApiCallback2() {
            @Override
            public void onSuccess(String serializeData, int totalCount, String message) {
                // The parsed detail fills the header at once, and only then is the header made
                // visible.
                DataColumnInfoActivity.this.columnDetail = JsonUtils.fromJsonSafe(serializeData, MaterialColumnDetailVo.class);
                ImageLoaderUtils.loadImage(DataColumnInfoActivity.this.coverImage, DataColumnInfoActivity.this.columnDetail.getSmallIcon());
                DataColumnInfoActivity.this.nameText.setText(DataColumnInfoActivity.this.columnDetail.getColumnName());
                DataColumnInfoActivity.this.descText.setText(DataColumnInfoActivity.this.columnDetail.getDescription());
                DataColumnInfoActivity.this.headerLayout.setVisibility(View.VISIBLE);

                // Requests the current page, which is 1 at start-up.
                ApiRequests.getColumnPage(DataColumnInfoActivity.this.columnId, DataColumnInfoActivity.this.page, DataColumnInfoActivity.this.pageSize, new ApiCallback2() {
                    @Override
                    public final void onSuccess(String serializeData, int totalCount, String message) {
                        List<MaterialColumnStageVo> _list = JsonUtils.fromJsonArray(serializeData, MaterialColumnStageVo[].class);
                        if (DataColumnInfoActivity.this.page == 1) {
                            DataColumnInfoActivity.this.stages.clear();
                        }
                        for (MaterialColumnStageVo item : _list) {
                            if (item.getCourseLs() == null) {
                                item.setCourseLs(new ArrayList<MaterialColumnCourseVo>());
                            }
                        }
                        ++DataColumnInfoActivity.this.page;
                        DataColumnInfoActivity.this.stages.addAll(_list);
                        DataColumnInfoActivity.this.adapter.notifyDataSetChanged();

                        DataColumnInfoActivity.this.refreshView.setEnableFoot(_list.size() >= DataColumnInfoActivity.this.pageSize);
                        if (DataColumnInfoActivity.this.collapseOnLoad) {
                            DataColumnInfoActivity.this.collapseOnLoad = false;
                            for (int i = 0; i < DataColumnInfoActivity.this.stages.size(); ++i) {
                                DataColumnInfoActivity.this.listView.collapseGroup(i);
                            }
                        }
                        for (int i = DataColumnInfoActivity.this.stages.size() - 1; i >= DataColumnInfoActivity.this.stages.size() - _list.size(); --i) {
                            DataColumnInfoActivity.this.listView.collapseGroup(i);
                        }
                        if (!DataColumnInfoActivity.this.stages.isEmpty()) {
                            if (DataColumnInfoActivity.this.firstLoad) {
                                DataColumnInfoActivity.this.firstLoad = false;
                                if (DataColumnInfoActivity.this.stages.size() == 1) {
                                    //只有一个,默认展开
                                    DataColumnInfoActivity.this.listView.expandGroup(0, false); //展开
                                    loadStage(0);
                                } else {
                                    DataColumnInfoActivity.this.dismissLoading();
                                }
                            } else {
                                DataColumnInfoActivity.this.dismissLoading();
                            }
                        } else {
                            DataColumnInfoActivity.this.dismissLoading();
                        }

                        DataColumnInfoActivity.this.refreshView.onHeaderRefreshComplete();
                        DataColumnInfoActivity.this.refreshView.onFooterRefreshComplete();
                    }

                    @Override
                    public final void onFailure(int code, String exception) {
                        DataColumnInfoActivity.this.dismissLoading();
                        MessageUtil.showToast(exception);
                        DataColumnInfoActivity.this.refreshView.onHeaderRefreshComplete();
                        DataColumnInfoActivity.this.refreshView.onFooterRefreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(int code, String exception) {
                // On a failed detail request the header is hidden and no stage page is requested;
                // pull-down refresh can still load stages.
                DataColumnInfoActivity.this.dismissLoading();
                MessageUtil.showToast(exception);
                DataColumnInfoActivity.this.headerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the next page of courses for the stage at position and appends it to that stage's
     * course list. Callers show the loading dialog first, except the lone-stage start-up path,
     * where the stage request's dialog is still open; both callbacks dismiss it.
     */
    final void loadStage(final int position) {
        this.expandedStage = position;
        // get throws for a position outside stages, while a null entry shows an error toast and
        // closes the dialog instead.
        final MaterialColumnStageVo stage = this.stages.get(position);

        if (stage == null) {
            MessageUtil.showToast("数据错误，请重试");
            MessageUtil.dismissDialog();
            return;
        }

        final List<MaterialColumnCourseVo> courses = stage.getCourseLs();
        // Asks for page ceil(size / pageSize) + 1. With pageSize 10: 0 loaded gives (0+10)/10 = 1
        // with no remainder, so page 1; 10 loaded gives 20/10 = 2, so page 2; 5 loaded gives 15/10
        // = 1, plus 1 for remainder 5, so page 2.
        int pageIndex = (courses.size() + this.pageSize) / this.pageSize;
        if ((courses.size() + this.pageSize) % this.pageSize != 0) {
            pageIndex++;
        }
        ApiRequests.getStagePage(stage.getStageId(), pageIndex, this.pageSize, new ApiCallback2() {
            @Override
            public final void onSuccess(String serializeData, int totalCount, String message) {
                DataColumnInfoActivity.this.dismissLoading();
                // Results are added only while the requested stage is still expanded; if
                // the group was collapsed first, the page is dropped.
                if (DataColumnInfoActivity.this.listView.isGroupExpanded(position)) {
                    // Appends to the stage object captured when the request was made, and flags it
                    // fully loaded when fewer than pageSize courses come back, for example 4 of
                    // 10.
                    MaterialColumnStageVo _stage = stage;
                    List<MaterialColumnCourseVo> _list = JsonUtils.fromJsonArray(serializeData, MaterialColumnCourseVo[].class);
                    _stage.getCourseLs().addAll(_list);
                    _stage.set_isAllDataLoaded(_list.size() < pageSize);
                    DataColumnInfoActivity.this.adapter.notifyDataSetChanged();
                }
            }

            @Override
            public final void onFailure(int code, String exception) {
                // A failed course page leaves the stage's list as it was, and the group stays
                // expanded.
                DataColumnInfoActivity.this.dismissLoading();
                MessageUtil.showToast(exception);
            }
        });
    }

    @Override
    public void onResume() {
        // Rebinds the rows each time the screen returns to the foreground; adapter is null only if
        // this runs before initListeners.
        super.onResume();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
