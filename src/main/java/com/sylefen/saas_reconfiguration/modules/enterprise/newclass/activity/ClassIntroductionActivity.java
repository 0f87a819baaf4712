/*
 * Shows a training class's introduction screen. The class id comes from the launching intent, and
 * one class request fills a list: its header holds the title, times and description, its rows are
 * teachers, and its footer holds member counts, address, QR code and the first attached resource.
 * The join status in that response (0, 1 or 2) decides whether the join button, QR code and
 * participant-list button appear. Tapping join sends an enrollment request and feeds its pass
 * state into the same status logic; a pass state of 2 opens the class detail screen and closes
 * this one. Pull-to-refresh repeats the class request.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.TeacherListAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.TrainingClassVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserEnrollVo;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSchemeResVo;
import com.sylefen.saas_reconfiguration.modules.project.helper.ResourceOpener;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 班级简介
 */
public class ClassIntroductionActivity extends BaseActivity {
    @BindView(id = R.id.course_introduction_header)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.class_teacher_xlistview)
    private XListView teacherListView;
    private TextView courseTitle;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView introductionText;
    private TextView joinedNumText;
    private TextView totalNumText;
    private Button peopleListButton;
    private TextView addressText;
    /**
     * Its taps are handled by the mTvJoinClass case in onClick; no listener is set for it anywhere
     * else in this class.
     */
    @BindView(id = R.id.mTvJoinClass, click = true)
    private ColorTextView joinClassButton;
    private LinearLayout codeLayout;
    private ImageView qrCodeImage;

    /**
     * Read from the "classid" extra and sent with both the class request and the enrollment
     * request; it stays null if the extra is absent.
     */
    String classId;
    /**
     * Holds the last parsed class response; updateJoinStatus reads its QR code URL, so it is also
     * used when the enrollment response reports status 2.
     */
    private TrainingClassVo classInfo;
    private View headerView;
    private View footerView;
    private LinearLayout addressLayout;
    private LinearLayout introductionLayout;
    private TeacherListAdapter teacherAdapter;
    private View resLayout;
    private TextView resNameText;
    private ImageView resImageView;
    /**
     * The adapter is built on this same list object, so refreshes clear and refill it in place
     * instead of replacing it.
     */
    private List<TeacherVo> teachers = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.act_class_introduction);
    }

    @Override
    public void initData() {
        super.initData();
        // The same "classid" key is used when this screen hands the id to ClassDetailActivity
        // after a successful join.
        classId = getIntent().getStringExtra("classid");
        MessageUtil.showDialog(context, getString(R.string.loading_tips));
        loadClassInfo();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        header.setTitleAndCallback("班级简介", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        joinClassButton.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());

        // Refresh reloads the whole class. Load-more is left empty because paging is switched off
        // just below.
        teacherListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                showLoading();
                loadClassInfo();
            }

            @Override
            public void onLoadMore() {
            }
        });
        teacherAdapter = new TeacherListAdapter(context, teachers);
        teacherListView.setAdapter(teacherAdapter);
        teacherListView.setPullLoadEnable(false);
        // The header and footer are built here, and the request callback writes into their child
        // views, so these views must exist before the class response arrives.
        headerView = LinearLayout.inflate(context, R.layout.act_class_introduction_header, null);
        courseTitle = (TextView) headerView.findViewById(R.id.tv_course_title);
        startTimeText = (TextView) headerView.findViewById(R.id.course_start_time);
        endTimeText = (TextView) headerView.findViewById(R.id.course_end_time);
        introductionText = (TextView) headerView.findViewById(R.id.tv_class_introduction);
        introductionLayout = (LinearLayout) headerView.findViewById(R.id.ll_class_introduction);
        // Null data with false for selectable means taps on the header are not treated as list
        // item clicks.
        teacherListView.addHeaderView(headerView, null, false);

        footerView = LinearLayout.inflate(context, R.layout.act_class_introductions_foot, null);
        joinedNumText = (TextView) footerView.findViewById(R.id.tv_come_num);
        totalNumText = (TextView) footerView.findViewById(R.id.tv_total_num);
        peopleListButton = (Button) footerView.findViewById(R.id.btn_people_list);
        qrCodeImage = (ImageView) footerView.findViewById(R.id.iv_code);
        peopleListButton.setOnClickListener(this);
        addressText = (TextView) footerView.findViewById(R.id.tv_address);
        addressLayout = (LinearLayout) footerView.findViewById(R.id.ll_class_address);
        codeLayout = (LinearLayout) footerView.findViewById(R.id.ll_code_ll);
        teacherListView.addFooterView(footerView);

        // Both views stay hidden until a valid response arrives. INVISIBLE keeps their space in
        // the layout, whereas GONE would drop it.
        headerView.setVisibility(View.INVISIBLE);
        footerView.setVisibility(View.INVISIBLE);

        resLayout = footerView.findViewById(R.id.mLayoutRes);
        resNameText = (TextView) footerView.findViewById(R.id.mTvResOne);
        resImageView = (ImageView) footerView.findViewById(R.id.mIvResOne);
    }

    /**
     * 获取班级信息
     */
    private void loadClassInfo() {
        ApiRequests.fetchClassStudents(classId, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int code, String msg) {
                // The refresh and load-more indicators are stopped before parsing, so they end
                // even when the parsed result turns out to be empty.
                teacherListView.stopRefresh();
                teacherListView.stopLoadMore();
                dismissLoading();
                // A null result is treated as no data: the header and footer are hidden again and
                // a toast is shown.
                classInfo = JsonUtils.fromJson2(result, TrainingClassVo.class);
                if (classInfo == null) {
                    headerView.setVisibility(View.INVISIBLE);
                    footerView.setVisibility(View.INVISIBLE);
                    MessageUtil.showToast("没有数据");
                    return;
                }
                // Status is applied before the views become visible, so the join button and QR
                // area never show in their pre-response state.
                updateJoinStatus(classInfo.getJoinStatus());
                headerView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                DateTime date;
                // display class name, train location, begin time and end time.
                courseTitle.setText(classInfo.getClassName());

                // Start and end times are both shown with the pattern year/month/day and 24-hour
                // hour:minute, using Joda-Time's default zone.
                date = new DateTime(classInfo.getStartTime());
                startTimeText.setText(date.toString("yyyy/MM/dd HH:mm"));

                date = new DateTime(classInfo.getEndTime());
                endTimeText.setText(date.toString("yyyy/MM/dd HH:mm"));

                // A null or empty address hides the whole address row. Otherwise the row shows a
                // label followed by six spaces and then the address.
                if (CommonUtil.isNullOrEmptyString(classInfo.getAddress())) {
                    addressLayout.setVisibility(View.GONE);
                } else {
                    addressLayout.setVisibility(View.VISIBLE);
                    String have_class = getString(R.string.class_have_class) + "      " + classInfo.getAddress();
                    addressText.setText(have_class);
                    addressText.setTextSize(14);
                    addressText.setTextColor(Color.parseColor("#333333"));
                }

                // An empty or missing teacher list leaves the current rows as they are, so a
                // refresh only changes rows when the server returns teachers.
                if (!CommonUtil.isCollectionEmpty(classInfo.getTeacherList())) {
                    List<TeacherVo> teacherLists = classInfo.getTeacherList();
                    teachers.clear();
                    teachers.addAll(teacherLists);
                    teacherAdapter.notifyDataSetChanged();
                }

                // Null or empty descriptions hide the introduction block the same way the address
                // row is hidden.
                if (CommonUtil.isNullOrEmptyString(classInfo.getDescription())) {
                    introductionLayout.setVisibility(View.GONE);
                }else {
                    introductionLayout.setVisibility(View.VISIBLE);
                    introductionText.setText(classInfo.getDescription());
                }

                // Concatenating with an empty string turns the counts into text for setText.
                joinedNumText.setText(classInfo.getJoinedUserCount() + "");
                totalNumText.setText(classInfo.getUserCounts() + "");

                // display resources
                List<ClassSchemeResVo> resList = classInfo.getResList();
                // Only the first resource in the list is shown; any later entries are ignored.
                if (null != resList && !resList.isEmpty()) {
                    resLayout.setVisibility(View.VISIBLE);
                    final ClassSchemeResVo vo = resList.get(0);
                    // Only the pair resType 2 and fileType 2 is shown as a tappable image that
                    // opens full screen. Every other combination is shown as an underlined name.
                    if (vo.getResType() == 2 && vo.getFileType() == 2) {
                        resImageView.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.loadImage(resImageView, vo.getImageUrl());
                        resImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowImgActivity.start(activity, vo.getImageUrl());
                            }
                        });
                    }else {
                        resNameText.setVisibility(View.VISIBLE);
                        resNameText.setText(vo.getResName());
                        // setFlags replaces all paint flags with the underline flag, which is why
                        // anti-aliasing is switched back on in the next line.
                        resNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        resNameText.getPaint().setAntiAlias(true);
                        resNameText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the resource by its id, with 0 passed for both of the
                                // remaining arguments.
                                ResourceOpener.openResource(activity, vo.getResId(), 0, 0);
                            }
                        });
                    }
                }else {
                    resLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the server message is shown, and the header and footer keep whatever
                // state they had before.
                dismissLoading();
                MessageUtil.showToast(msg);
            }
        });
    }

    /**
     * 更新班级状态
     *
     * @param status
     */
    final void updateJoinStatus(int status) {
        // Status 2 shows the QR area and the participant-list button in place of the join button.
        // Status 0 offers an enabled join button. Status 1 shows a disabled pending button. Any
        // other value, such as the pass state 3 from enrollment, leaves every view unchanged.
        if (status == 2) {
            joinClassButton.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            peopleListButton.setVisibility(View.VISIBLE);
            // The QR image is loaded only when a URL is present; otherwise the code area is shown
            // with whatever the image view already holds.
            if (!CommonUtil.isNullOrEmptyString(classInfo.getQcodeUrl())) {
                ImageLoaderUtils.loadImage(qrCodeImage, classInfo.getQcodeUrl());
            }
        } else if (status == 0) {
            joinClassButton.setVisibility(View.VISIBLE);
            joinClassButton.setText("加入班级");
            codeLayout.setVisibility(View.GONE);
            joinClassButton.setEnabled(true);
            // INVISIBLE rather than GONE keeps the footer layout from shifting when the button
            // appears later.
            peopleListButton.setVisibility(View.INVISIBLE);
        } else if (status == 1) {
            joinClassButton.setVisibility(View.VISIBLE);
            joinClassButton.setText("审核中");
            codeLayout.setVisibility(View.GONE);
            // The button is disabled so a pending application cannot be submitted again.
            joinClassButton.setEnabled(false);
            peopleListButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base activity's click handling still applies before the
        // cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTvJoinClass:
                showLoading();
                // Sends the enrollment request. Its pass state drives both the status views and
                // the toast chosen below.
                ApiRequests.fetchClassUser(classId, new ApiCallback2() {
                    @Override
                    public void onSuccess(String result, int code, String msg) {
                        dismissLoading();
                        UserEnrollVo vo = JsonUtils.fromJson2(result, UserEnrollVo.class);
                        if (vo == null) {
                            MessageUtil.showToast("没有数据");
                            return;
                        }
                        updateJoinStatus(vo.getPassState());
                        // The new-class event is posted for every non-null enrollment response,
                        // whatever the pass state.
                        EventBusUtils.postNewClassEvent();
                        // Pass state 3 shows the server's own message. updateJoinStatus has no
                        // branch for 3, so the buttons stay as they were.
                        if (vo.getPassState() == 3) {
                            MessageUtil.showToast(msg);
                        } else if (vo.getPassState() == 1) {//需要审核
                            MessageUtil.showToast("申请成功，等待管理员审核");
                        } else if (vo.getPassState() == 2) {//不需要审核
                            MessageUtil.showToast("加入成功");
                            Intent intent = new Intent(context, ClassDetailActivity.class);
                            // After a join that needs no approval, this screen hands over to the
                            // detail screen and closes, so back navigation skips the introduction.
                            intent.putExtra("classid", classId + "");
                            startActivity(intent);
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissLoading();
                        MessageUtil.showToast(msg);
                    }
                });
                break;
            case R.id.btn_people_list:
                Intent intent = new Intent(this, StudentsListActivity.class);
                // This screen uses the extra key "ClassId", which differs in case from the
                // "classid" key used for the detail screen.
                intent.putExtra("ClassId", classId);
                startActivity(intent);
                break;
        }
    }
}
