/*
 * Shows one class's detail: four entry rows (QR sign-in, notices, Q&A, introduction) and an
 * expandable list of course stages. loadDetail fetches the detail and fills unread badges by
 * comparing server totals with counts read through CourseHelper. It then replaces the stage list
 * and, on the first non-empty load only, expands one stage. The activity registers on EventBus in
 * initListeners and unregisters in onDestroy. A ClassConfig event with enabled set, or a header
 * pull, reloads the data. Opening the notices or Q&A row stores the current total and marks that
 * badge read for the life of the activity.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.ScanQRCodeActivity;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.PullToRefreshView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.CourseExpandableAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.ClassItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseGroupVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.ClassConfig;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.util.CourseHelper;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情
 */
public class ClassDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {

    @BindView(id = R.id.class_detail_header)
    private V4_HeaderViewDark header;

    @BindView(id = R.id.ll_sign_ll)
    private LinearLayout signLayout;

    @BindView(id = R.id.ll_notice_ll)
    private RelativeLayout noticeLayout;
    @BindView(id = R.id.notice_num, click = true)
    private TextView noticeBadge;

    @BindView(id = R.id.ll_question_ll)
    private RelativeLayout questionLayout;
    @BindView(id = R.id.qa_num)
    private TextView qaBadge;

    @BindView(id = R.id.ll_introduction_ll)
    private LinearLayout introLayout;

    @BindView(id = R.id.class_course_refre)
    private PullToRefreshView refreshView;
    @BindView(id = R.id.course_exlistview)
    private ExpandableListView courseList;
    private CourseExpandableAdapter adapter;

    private String classId;
    private ClassItemVo classInfo;

    /**
     * Once set to 1 by opening the notices row, loadDetail stops showing the notice badge on every
     * later reload.
     */
    public int noticeRead = 0;//0代表未读 1代表已读
    public int qaRead = 0;//0代表未读 1代表已读

    private List<CourseGroupVo> groups = new ArrayList<>();

    /**
     * Cleared after the first non-empty load, so later refreshes keep the user's expanded and
     * collapsed groups.
     */
    private boolean firstLoad = true;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_class_detail);
    }

    @Override
    public void initData() {
        super.initData();

        classId = getIntent().getStringExtra("classid");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Registered here and unregistered in onDestroy; onEventMainThread depends on this
        // registration.
        EventBus.getDefault().register(this);

        header.setTitleAndRightText("", "", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();

                StatisticsTracker.onEvent(context, "");
                ClassStatisticsActivity.launch(context, classId);
            }
        });

        // Only the header pull is used; the footer stays disabled, and each load callback disables
        // it again.
        refreshView.setEnableFoot(false);
        refreshView.setOnHeaderRefreshListener(this);

        adapter = new CourseExpandableAdapter(this, groups);
        courseList.setAdapter(adapter);
        courseList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return handleGroupClick(groupPosition);
            }
        });

        // With the default 0 values these checks do nothing; they hide the badges only if the
        // public fields were raised before listeners are set.
        if (noticeRead > 0) {
            noticeBadge.setVisibility(View.GONE);
        }
        if (qaRead > 0) {
            qaBadge.setVisibility(View.GONE);
        }

        signLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);

        // The loading dialog is closed through dismissLoading in both the success and failure
        // callbacks.
        MessageUtil.showDialog(this, getString(R.string.loading_tips));
        loadDetail();
    }

    private void loadDetail() {
        ApiRequests.fetchClassDetail2(classId, new ApiCallback2() {

            @Override
            public void onSuccess(String t, int status, String emsg) {
                dismissLoading();
                refreshView.onHeaderRefreshComplete();
                refreshView.setEnableFoot(false);
                // classInfo stays null until the first success, which is why onClick checks it
                // before reading counts.
                classInfo = JsonUtils.fromJson2(t, ClassItemVo.class);
                // Example: noticeCount 12 with a stored value of 9 shows "3"; a stored value of 12
                // or more leaves the badge invisible.
                if (classInfo.noticeCount > 0 && noticeRead <= 0) {

                    int ret = CourseHelper.getPrefInt(ClassDetailActivity.this,
                            UserPrefs.getString4("",""), classId);//获取缓存的最新通知总数
                    if (classInfo.noticeCount > ret) {
                        int num = classInfo.noticeCount - ret;
                        noticeBadge.setText(String.valueOf(num));
                        noticeBadge.setVisibility(View.VISIBLE);
                    } else {
                        noticeBadge.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // INVISIBLE keeps the badge's layout space, unlike the GONE set when the row
                    // is opened.
                    noticeBadge.setVisibility(View.INVISIBLE);
                }


                if (classInfo.answerCount > 0 && qaRead <= 0) {

                    int ret = CourseHelper.getSecondaryPrefInt(ClassDetailActivity.this,
                            UserPrefs.getString4("",""), classId);//获取缓存的问答总数
                    if (classInfo.answerCount > ret) {
                        int num = classInfo.answerCount - ret;
                        qaBadge.setText(String.valueOf(num));
                        qaBadge.setVisibility(View.VISIBLE);
                    } else {
                        qaBadge.setVisibility(View.INVISIBLE);
                    }
                } else {
                    qaBadge.setVisibility(View.INVISIBLE);
                }


                // Stages are replaced on each load; null stages leave the list empty and skip
                // auto-expansion.
                groups.clear();
                if (classInfo.stages != null) {
                    groups.addAll(classInfo.stages);
                }
                adapter.notifyDataSetChanged();
                if (firstLoad && !groups.isEmpty()) {

                    firstLoad = false;
                    // Scans groups in order and stops at the first stage in state 4 or state 2.
                    // plainIndex records the first state-1 stage with isExpand 1 that comes before
                    // that point. For example, states [1 (expandable), 1, 2, 4] stop at index 2,
                    // giving doneIndex 2, so the state-4 stage at index 3 is never reached.
                    int runIndex = -1, plainIndex = -1, doneIndex = -1;
                    for (int i = 0, size = groups.size(); i < size; i++) {
                        if (4 == groups.get(i).getState()) {
                            runIndex = i;
                            break;
                        }

                        if (2 == groups.get(i).getState()) {
                            doneIndex = i;
                            break;
                        }

                        if (1 == groups.get(i).getState()
                                && groups.get(i).getIsExpand() == 1
                                && plainIndex == -1) {
                            plainIndex = i;
                        }
                    }

                    // Priority is runIndex, then doneIndex, then plainIndex; if none is found,
                    // nothing is expanded.
                    int expandIndex = runIndex;
                    if (runIndex == -1) {
                        expandIndex = doneIndex;
                        if (doneIndex == -1) {
                            expandIndex = plainIndex;
                        }
                    }
                    if (expandIndex != -1) {
                        courseList.expandGroup(expandIndex);
                        // Scrolls the chosen group into view after expanding it.
                        courseList.setSelection(expandIndex);
                    }
                }
            }

            @Override
            public void onFailure(int status, String emsg) {
                dismissLoading();
                refreshView.onHeaderRefreshComplete();
                refreshView.setEnableFoot(false);
                MessageUtil.showToast(emsg);
            }
        });

    }

    /**
     * 处理点击分组事件
     *
     * @param groupPosition
     * @return true:不加载子栏目; false:反之
     */
    private boolean handleGroupClick(int groupPosition) {
        // Returning true consumes the click, so only a non-expandable stage in state 1 is blocked
        // (with a toast); every other click keeps the default expand or collapse.
        CourseGroupVo vo = groups.get(groupPosition);
        if (vo.getIsExpand() == 0) {
            if (1 == vo.getState()) {
                MessageUtil.showToast("当前阶段尚未开始");//阶段状态为1且不可展开时
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every row action needs the network; without it, only a toast is shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            MessageUtil.showToast(getString(R.string.netWork_error));
            return;
        }
        Intent intent;
        switch (v.getId()) {

            case R.id.ll_sign_ll://扫码
                StatisticsTracker.onEvent(context, "");
                intent = new Intent(this, ScanQRCodeActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("fromType", 2);
                // NO_HISTORY keeps the scanner off the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivityForResult(intent, 1);
                break;


            case R.id.ll_notice_ll://公告
                StatisticsTracker.onEvent(context, "");
                intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("classId", classId);
                if (classInfo != null) {
                    intent.putExtra("totalNum", classInfo.noticeCount);//传递课程通知总数
                    // Stores the current total before the screen opens, and a later reload then
                    // compares against the value CourseHelper returns.
                    CourseHelper.putPrefInt(this, UserPrefs.getString4("",""), classId + "_1", classInfo.noticeCount);
                }
                startActivityForResult(intent, 2);
                // Hides the badge right away without waiting for a reload.
                noticeRead = 1;//点击后标记为已读，此后刷新页面时，不再显示红点
                noticeBadge.setVisibility(View.GONE);
                break;

            case R.id.ll_question_ll://课程问答
                StatisticsTracker.onEvent(context, "");
                intent = new Intent(this, ClassQuestionActivity.class);
                // Concatenating with "" turns a null classId into the text "null" instead of
                // passing null.
                intent.putExtra("classId", classId + "");
                if (classInfo != null) {
                    intent.putExtra("totalNum", classInfo.answerCount);//传递问答总数
                    CourseHelper.putPrefInt(this, UserPrefs.getString4("",""), classId + "_2", classInfo.answerCount);
                }
                startActivityForResult(intent, 2);
                qaRead = 1;//点击后标记为已读，此后刷新页面时，不再显示红点
                qaBadge.setVisibility(View.GONE);
                break;


            case R.id.ll_introduction_ll://详情
                StatisticsTracker.onEvent(context, "");
                intent = new Intent(context, ClassIntroductionActivity.class);
                intent.putExtra("classid", classId + "");
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    @Override
    public void onHeaderRefresh() {
        // A pull reload runs the same request; because firstLoad is already false, it does not
        // re-expand any group.
        MessageUtil.showDialog(this, getString(R.string.loading_tips));
        loadDetail();

    }

    /**
     * EventBus delivers this on the main thread because of its method name; a disabled event is
     * ignored.
     */
    public void onEventMainThread(ClassConfig event) {
        if (event.enabled) {
            loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
