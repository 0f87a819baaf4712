/*
 * Shows one topic's detail header above an expandable list whose groups are stages and whose
 * children are that stage's courses. Startup first fetches the topic detail and fills the header,
 * and only then requests the first page of stages. Header pull-to-refresh and footer load-more
 * request further stage pages through the same shared pageIndex. A stage's courses are fetched
 * lazily by loadStage, either when its group is expanded with an empty course list or when the
 * adapter reports a load-more tap, and are appended to that stage's own list. The stages list is
 * shared by the adapter and every callback, and each change to it is followed by
 * notifyDataSetChanged.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.PullToRefreshView;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.study.adapter.CourseThemeAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewCourseVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewStageVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalDetailVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseThemeActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Light)
    V4_HeaderViewDark headerView;
    @BindView(id = R.id.prv_refresh)
    PullToRefreshView refreshView;
    @BindView(id = R.id.elv_data)
    ExpandableListView listView;

    LinearLayout headerLayout;
    ImageView bannerView;
    TextView courseNameView;
    TextView courseDescView;
    LinearLayout avatarLayout;
    ImageView avatarView;
    TextView teacherNameView;

    /**
     * Read from the launch intent in initListeners, 0 when the extra is absent; every topic
     * request in this class sends it.
     */
    long topicalId;
    /**
     * Null until the detail request succeeds; onClick ignores avatar taps while it is null.
     */
    NewTopicalDetailVo topicalDetail; // 头部详情

    CourseThemeAdapter adapter;
    /**
     * Group data for the adapter. Each stage's course list is made non-null when the stage
     * arrives, so the expand handler and loadStage can read its size without a null check.
     */
    List<NewStageVo> stages = new ArrayList<>();

    /**
     * Next stage page to request. Header refresh resets it to 1, which makes the next response
     * replace the stages instead of appending. Every successful page advances it, even a short
     * one.
     */
    int pageIndex = 1;
    /**
     * Group whose courses loadStage last requested.
     */
    private int selectedStageIndex = 0;
    /**
     * True until the first non-empty stage page arrives; only that page may auto-expand a sole
     * stage and load its courses.
     */
    boolean firstLoad = true;
    /**
     * Set by header refresh so that the next stage-page response, from whichever request,
     * collapses every group; it is cleared once used.
     */
    boolean collapseAllOnLoad = false;

    /**
     * Launch helper; the topic id travels as a long extra under the key that initListeners reads
     * back.
     */
    public static void start(Context context, long topicalId) {
        Intent starter = new Intent(context, CourseThemeActivity.class);
        starter.putExtra("topicalId", topicalId);
        context.startActivity(starter);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.act_course_theme);
    }

    @Override
    public void initListeners() {
        topicalId = getIntent().getLongExtra("topicalId", 0L);

        headerView.setTitleAndCallback("", new TitleBar.TitleBarCallback() {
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

        // 初始化header
        View v = LayoutInflater.from(this).inflate(R.layout.act_course_theme_header, null);
        headerLayout = v.findViewById(R.id.ll_header);
        bannerView = v.findViewById(R.id.iv_banner);
        CourseUtil.setImageScaleType(bannerView);
        courseNameView = v.findViewById(R.id.tv_course_name);
        courseDescView = v.findViewById(R.id.tv_course_desc);
        avatarLayout = v.findViewById(R.id.ll_avatar);
        avatarView = v.findViewById(R.id.iv_avatar);
        teacherNameView = v.findViewById(R.id.tv_name);

        // Routed to this activity's onClick, which recognises the row by reference.
        avatarLayout.setOnClickListener(this);

        // Added before setAdapter and marked not selectable. Group and child positions given to
        // the callbacks still count from the first stage, not from the header.
        listView.addHeaderView(v, null, false);

        // 初始化列表
        adapter = new CourseThemeAdapter(this, stages, new CourseThemeAdapter.OnCourseActionListener() {
            @Override
            public void onCourseClick(int stagePosition, int coursePosition) {
                // The child is cast to NewCourseVo. Its id arrives as a string, and Long.parseLong
                // throws NumberFormatException if the string is not numeric, so the course screen
                // always receives a long id.
                NewCourseVo course = (NewCourseVo) adapter.getChild(stagePosition, coursePosition);
                Intent intent = new Intent(CourseThemeActivity.this, CourseInfoActivity.class);
                intent.putExtra("courseId", Long.parseLong(course.getCourseId()));
                intent.putExtra("flag", "themecourse");
                startActivity(intent);
            }

            @Override
            public void onLoadMoreClick(int stagePosition) {
                // The loading view stays up until loadStage's request ends, because its onFinish
                // dismisses it.
                showLoading();
                loadStage(stagePosition);
            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true below consumes the click, so the list's own toggle does not run
                // on top of this one. Expansion here is done without animation.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                    NewStageVo stage = stages.get(groupPosition);
                    // An empty course list means this stage has no courses held yet, so only then
                    // is the first course page requested. A stage that already has courses just
                    // reopens without a request.
                    if (stage != null && stage.getCourseLs().isEmpty()) {
                        showLoading();
                        loadStage(groupPosition);
                    }
                }
                return true;
            }
        });
        listView.setAdapter(adapter);

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Resetting to page 1 makes the response handler clear stages before it adds the
                // fresh page.
                pageIndex = 1;
                collapseAllOnLoad = true;
                ApiRequests.fetchTopicalPage(topicalId, pageIndex, new ApiCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JSONArray response) {
                        super.onSuccess(response);
                        // The whole response array is parsed as one page of stages.
                        List<NewStageVo> data = JsonUtils.fromJsonArray(response.toString(), NewStageVo[].class);
                        if (pageIndex == 1) {
                            stages.clear();
                        }
                        // 设置初始课程列表为空列表，方便后续处理
                        for (NewStageVo aData : data) {
                            if (aData.getCourseLs() == null) {
                                aData.setCourseLs(new ArrayList<NewCourseVo>());
                            }
                        }

                        pageIndex++;
                        stages.addAll(data);
                        adapter.notifyDataSetChanged();
                        // Ten is taken as the page size. A page of 10 or more may have a
                        // successor, so load-more stays on; fewer means the end, so load-more is
                        // switched off.
                        refreshView.setEnableFoot(data.size() >= 10);
                        if (collapseAllOnLoad) {
                            collapseAllOnLoad = false;
                            // Runs after notifyDataSetChanged so the group indexes match the new
                            // stages list.
                            for (int i = 0; i < stages.size(); i++) {
                                listView.collapseGroup(i);
                            }
                        }

                        // 收起分组
                        for (int i = stages.size(); i > 0; i -= 1 + 1) {
                            listView.collapseGroup(i);
                        }

                        // 加载第一项数据
                        if (!stages.isEmpty()) {
                            // Auto-expansion happens once. With exactly one stage, its group opens
                            // and its courses load, and loadStage's onFinish then dismisses the
                            // loading view; otherwise loading is dismissed right here. Example: a
                            // first page of 1 stage expands group 0 and requests course page 1; a
                            // first page of 3 stages expands nothing.
                            if (firstLoad) {
                                firstLoad = false;
                                if (stages.size() == 1) {
                                    listView.expandGroup(0, false);
                                    loadStage(0);
                                } else {
                                    dismissLoading();
                                }
                            } else {
                                dismissLoading();
                            }
                        } else {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        super.onFailure(statusCode, errorMsg);
                        dismissLoading();
                        MessageUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }
                });
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh() {
                // Requests the page that pageIndex points at. The handler below matches the
                // header-refresh one, so with pageIndex above 1 it appends instead of clearing.
                ApiRequests.fetchTopicalPage(topicalId, pageIndex, new ApiCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JSONArray response) {
                        super.onSuccess(response);
                        List<NewStageVo> data = JsonUtils.fromJsonArray(response.toString(), NewStageVo[].class);
                        if (pageIndex == 1) {
                            stages.clear();
                        }
                        // 设置初始课程列表为空列表，方便后续处理
                        for (NewStageVo aData : data) {
                            if (aData.getCourseLs() == null) {
                                aData.setCourseLs(new ArrayList<NewCourseVo>());
                            }
                        }

                        pageIndex++;
                        stages.addAll(data);
                        adapter.notifyDataSetChanged();
                        refreshView.setEnableFoot(data.size() >= 10);
                        if (collapseAllOnLoad) {
                            collapseAllOnLoad = false;
                            for (int i = 0; i < stages.size(); i++) {
                                listView.collapseGroup(i);
                            }
                        }

                        // 收起分组
                        for (int i = stages.size(); i > 0; i -= 1 + 1) {
                            listView.collapseGroup(i);
                        }

                        // 加载第一项数据
                        if (!stages.isEmpty()) {
                            if (firstLoad) {
                                firstLoad = false;
                                if (stages.size() == 1) {
                                    listView.expandGroup(0, false);
                                    loadStage(0);
                                } else {
                                    dismissLoading();
                                }
                            } else {
                                dismissLoading();
                            }
                        } else {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        super.onFailure(statusCode, errorMsg);
                        dismissLoading();
                        MessageUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }
                });
            }
        });
        // Footer load-more starts disabled; only a full stage page enables it.
        refreshView.setEnableFoot(false);

        // This loading view is dismissed by whichever step ends the detail-then-stages chain: a
        // failure, the first stage page, or the course request of a sole stage.
        showLoading();
        // 初始化数据
        ApiRequests.fetchTopicalDetail(topicalId, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                topicalDetail = JsonUtils.fromJson2(response.toString(), NewTopicalDetailVo.class);
                // Column type 1 gets the "theme detail" title; every other value gets the "column
                // detail" title.
                headerView.setTitle(topicalDetail.getTopicalColumnType() == 1 ? "主题详情" : "栏目详情");
                String courseName = topicalDetail.getTopicalName();
                String desc = topicalDetail.getDescription();
                String teacherName = topicalDetail.getTeacherName();

                ImageLoaderUtils.loadImage(bannerView, topicalDetail.getDetailIconUrl());

                // Each optional text hides its view when it is null or empty. A missing teacher
                // name hides the whole avatar row, which also removes the tap target that onClick
                // handles.
                if (TextUtils.isEmpty(courseName)) {
                    courseNameView.setVisibility(View.GONE);
                } else {
                    courseNameView.setText(courseName);
                    courseNameView.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(desc)) {
                    courseDescView.setVisibility(View.GONE);
                } else {
                    courseDescView.setText(desc);
                    courseDescView.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(teacherName)) {
                    avatarLayout.setVisibility(View.GONE);
                } else {
                    teacherNameView.setText(teacherName);
                    ImageLoaderUtils.loadAvatar(avatarView, topicalDetail.getTeacherHead(), topicalDetail.getTeacherSex());
                    avatarLayout.setVisibility(View.VISIBLE);
                }
                // The header container is made visible only after its fields have been filled.
                headerLayout.setVisibility(View.VISIBLE);

                // 获取阶段列表
                ApiRequests.fetchTopicalPage(topicalId, pageIndex, new ApiCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JSONArray response) {
                        super.onSuccess(response);
                        List<NewStageVo> data = JsonUtils.fromJsonArray(response.toString(), NewStageVo[].class);
                        if (pageIndex == 1) {
                            stages.clear();
                        }
                        // 设置初始课程列表为空列表，方便后续处理
                        for (NewStageVo aData : data) {
                            if (aData.getCourseLs() == null) {
                                aData.setCourseLs(new ArrayList<NewCourseVo>());
                            }
                        }

                        pageIndex++;
                        stages.addAll(data);
                        adapter.notifyDataSetChanged();
                        refreshView.setEnableFoot(data.size() >= 10);
                        if (collapseAllOnLoad) {
                            collapseAllOnLoad = false;
                            for (int i = 0; i < stages.size(); i++) {
                                listView.collapseGroup(i);
                            }
                        }

                        // 收起分组
                        for (int i = stages.size(); i > 0; i -= 1 + 1) {
                            listView.collapseGroup(i);
                        }

                        // 加载第一项数据
                        if (!stages.isEmpty()) {
                            if (firstLoad) {
                                firstLoad = false;
                                if (stages.size() == 1) {
                                    listView.expandGroup(0, false);
                                    loadStage(0);
                                } else {
                                    dismissLoading();
                                }
                            } else {
                                dismissLoading();
                            }
                        } else {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        super.onFailure(statusCode, errorMsg);
                        dismissLoading();
                        MessageUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                dismissLoading();
                MessageUtil.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view; only the avatar row is handled after it.
        super.onClick(v);
        if (v == avatarLayout) {
            // A tap before the detail has arrived does nothing, because the teacher id is not
            // known yet.
            if (topicalDetail == null) return;
            MessageUtil.showDialog(this, getString(R.string.loading_tips));
            // The numeric teacher id is turned into a string by concatenation for the request.
            ApiRequests.getTeacherInfo(topicalDetail.getTeacherId() + "", new ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    TeacherVo teacherVo = JsonUtils.fromJson2(response.toString(), TeacherVo.class);
                    TeacherDetailInfoActivity.start(context, teacherVo);
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    super.onFailure(statusCode, errorMsg);
                    MessageUtil.showToast(errorMsg);
                }

                @Override
                public void onFinish() {
                    // The blocking dialog is dismissed here for both outcomes, so neither
                    // onSuccess nor onFailure has to do it.
                    super.onFinish();
                    MessageUtil.dismissDialog();
                }
            });
        }
    }

    /**
     * Requests the next course page of one stage and appends it to that stage's list. The caller
     * shows loading, and onFinish always dismisses it. The page number comes from how many courses
     * are already held, at 10 per page: 0 courses gives (0+10)/10 = 1, 10 gives 2 and 20 gives 3.
     * When the count is not a multiple of 10, the remainder check adds one more, so 15 gives 2 + 1
     * = 3.
     */
    @SuppressWarnings("unchecked")
    final void loadStage(final int stagePosition) {
        selectedStageIndex = stagePosition;
        NewStageVo stage = stages.get(stagePosition);
        // stagePosition must be a valid index into stages. A null entry shows an error toast and
        // closes the dialog instead of sending a request.
        if (stage == null) {
            MessageUtil.showToast("数据错误，请重试");
            MessageUtil.dismissDialog();
            return;
        }
        List<NewCourseVo> list = stage.getCourseLs();
        int pageIndex = (list.size() + 10) / 10;
        if ((list.size() + 10) % 10 != 0) pageIndex++;
        ApiRequests.fetchTopicalStage(topicalId, stage.getStageId(), pageIndex, new ApiCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                // A response that arrives after its group was collapsed is dropped and the course
                // list stays as it was, so a stage that is still empty is fetched again on its
                // next expand. The stage is read again by position when the response arrives.
                if (listView.isGroupExpanded(stagePosition)) {
                    NewStageVo oldStage = stages.get(stagePosition);
                    List<NewCourseVo> data = JsonUtils.fromJsonArray(response.toString(), NewCourseVo[].class);
                    oldStage.getCourseLs().addAll(data);
                    // A page of fewer than 10 courses sets the stage's all-loaded flag.
                    oldStage.set_isAllDataLoaded(data.size() < 10);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                // A failure leaves the stage's courses untouched; onFinish still dismisses
                // loading.
                MessageUtil.showToast(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is built in initListeners, and the null check covers a resume before that.
        // The refresh redraws the rows when the user returns to this screen.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
