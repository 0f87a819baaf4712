/*
 * Shows one class's home screen and sends the user on to its sub-screens, all keyed by the classId
 * given to start. onCreate reads the two extras, fills the header and title from the passed name,
 * registers for events and calls loadClassDetail. When the server answers, loadClassDetail
 * replaces the name and fills in the time and address. onClick and the event handlers share the
 * classId and className fields, so a name refreshed from the server is the one later handed to the
 * matters screen.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassDefineVo;
import com.sylefen.saas_reconfiguration.modules.project.event.ProjectRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.project.event.RefreshProjectHomeEvent;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

/**
 * The home of a class the user has joined: its name, time and place, and the ways into its
 * matters (events and sign-ins), interaction (questions and votes), notices and statistics. The
 * title bar's right text opens the class introduction.
 */
public class ProjectClassActivity extends BaseActivity {

    /**
     * header and titleView are used straight after super.onCreate, so they must already be bound
     * by then.
     */
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mTvTitle)
    private TextView titleView;
    @BindView(id = R.id.mTvTime)
    private TextView timeView;
    @BindView(id = R.id.mTvAddress)
    private TextView addressView;
    /**
     * The four entry layouts carry click = true, and onClick tells them apart by these same ids.
     */
    @BindView(id = R.id.mLayoutMatter, click = true)
    private LinearLayout matterLayout;
    @BindView(id = R.id.mLayoutInteractive, click = true)
    private LinearLayout interactiveLayout;
    @BindView(id = R.id.mLayoutNotice, click = true)
    private LinearLayout noticeLayout;
    @BindView(id = R.id.mLayoutStatistics, click = true)
    private LinearLayout statisticsLayout;

    /**
     * Read from the intent in onCreate and 0 when the extra is missing; every request and every
     * screen opened from here uses it.
     */
    long classId;
    /**
     * Starts as the intent's name and is replaced only by a non-empty name from the server, so
     * later clicks pass the newer one.
     */
    String className;

    /**
     * Opens the home of a joined class; the name shows in the title until the class detail
     * arrives.
     */
    public static void start(Context context, long classId, String className) {
        // These extra keys must match the ones onCreate reads back.
        Intent intent = new Intent(context, ProjectClassActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.project_class_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getIntent().getLongExtra("classId", 0L);
        className = getIntent().getStringExtra("className");
        // A null name becomes an empty title; the right text opens the introduction for the same
        // classId.
        header.setTitleAndRightText(className == null ? "" : className, "简介", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                ProjectClassInfoActivity.start(context, classId);
            }
        });
        titleView.setText(className);
        // Registering here lets the onEventMainThread handlers below reload the detail when other
        // screens post refresh events.
        registerEventBus();
        loadClassDetail();
    }

    /** Loads the class detail (name, time, place) shown at the top. */
    final void loadClassDetail() {
        // The indicator is shown on every call, including reloads from events, and both callbacks
        // dismiss it.
        showLoading();
        ApiRequests.loadSignSummary(classId, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int size, String msg) {
                dismissLoading();
                // A result that parses to null leaves the texts as they were, with the indicator
                // already gone.
                ClassDefineVo vo = JsonUtils.fromJson2(result, ClassDefineVo.class);
                if (vo == null) {
                    return;
                }
                // An empty name from the server keeps the intent's name in both the body title and
                // the header.
                if (!TextUtils.isEmpty(vo.getName())) {
                    className = vo.getName();
                    titleView.setText(className);
                    header.setTitle(className);
                }
                timeView.setText(TimeUtils.formatDateDot(vo.getBeginTime()) + "-" + TimeUtils.formatDateDot(vo.getEndTime()));
                // A null or empty address shows the fixed text "无".
                addressView.setText(TextUtils.isEmpty(vo.getAddress()) ? "无" : vo.getAddress());
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissLoading();
                // The server's message is shown as it is, and the texts keep what they showed
                // before.
                MessageUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the matters screen also gets the name; a click from any other id is ignored.
        if (id == R.id.mLayoutMatter) {
            ClassMatterActivity.start(context, classId, className);
        } else if (id == R.id.mLayoutInteractive) {
            ClassInteractiveActivity.start(context, classId);
        } else if (id == R.id.mLayoutNotice) {
            ClassNotificationActivity.start(context, classId);
        } else if (id == R.id.mLayoutStatistics) {
            ClassStatisticalListActivity.start(context, classId);
        }
    }

    /** A vote was taken or a sign-in made elsewhere: the class detail is loaded again. */
    public void onEventMainThread(RefreshProjectHomeEvent event) {
        loadClassDetail();
    }

    /**
     * Runs the same reload as the handler above, for the other refresh event type.
     */
    public void onEventMainThread(ProjectRefreshEvent event) {
        loadClassDetail();
    }
}
