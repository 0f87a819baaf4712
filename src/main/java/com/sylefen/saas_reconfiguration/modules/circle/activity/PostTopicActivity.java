/*
 * Provides the screen for writing a new circle topic or editing an existing one, with a title,
 * body text, up to 9 images, emoji, up to 3 @-invitees, up to 3 attached courses, a voice
 * recording and an anonymous flag. initData reads the optional "topic" and "circle" extras, and
 * initListeners then wires the views and either loads the topic for editing or restores a saved
 * draft. On send, the input is validated, images are compressed, and an ImgUrlVo is handed to
 * CircleSendTopicService. The outcome arrives as a SendEvent over EventBus, which clears the draft
 * and finishes the screen. The invitee lists, the course list with its trailing null "add" cell
 * and the image path list are shared between the click handlers, the activity results and the send
 * path.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog.ConfirmListener2;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureSelectActivity;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.AddableListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.RecordingWidget;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.FriendListBean;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.circle.util.CirclePicker;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.EmojiPanel;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.circle.service.CircleSendTopicService;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImageActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.AllCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_FixedHeightLinearLayout;
import com.sylefen.saas_reconfiguration.view.V4_FixedHeightLinearLayout.HeightChangeListener;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs in one of three modes chosen by the extras: topic non-null means editing that topic; circle
 * non-null with no topic means posting into a fixed circle; with neither, the user picks a circle
 * in the CirclePicker and draft saving and restoring is active.
 */
public class PostTopicActivity extends BaseActivity {

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_post_topic);
    }

    /**
     * Both fields stay null when there are no extras, which selects new-topic mode with the circle
     * picker. initListeners reads both fields to pick its mode.
     */
    @Override
    public final void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topic = (TopicVo) bundle.getSerializable("topic");
            circle = (MyCircleVo) bundle.getSerializable("circle");
        }
    }

    @BindView(id = R.id.mRecordingWidget)
    RecordingWidget recordingWidget;
    @BindView(id = R.id.rl_input_content)
    RelativeLayout inputContentLayout;
    @BindView(id = R.id.rl_emoji_content)
    private RelativeLayout emojiContentLayout;
    @BindView(id = R.id.ll_at_content)
    private LinearLayout atContentLayout;
    @BindView(click = true, id = R.id.tv_at)
    private TextView atText;
    @BindView(id = R.id.mAiteView)
    private LinearLayout aiteLayout;
    @BindView(id = R.id.rl_course_content)
    private RelativeLayout courseContentLayout;
    @BindView(id = R.id.gv_course)
    private GridView courseGridView;

    /**
     * Filled with trimmed text only when the send button passes validation, and read later by
     * startPublish. saveDraft uses its own locals instead.
     */
    private String title, content;

    @BindView(click = true, id = R.id.cb_anonymous)
    private ColorTextView anonymousToggle;

    @BindView(id = R.id.mViewSpace)
    View spaceView;

    @BindView(id = R.id.ll_root)
    V4_FixedHeightLinearLayout rootLayout;

    @BindView(id = R.id.normal_head)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.edt_title)
    private EditText titleEdit;
    @BindView(id = R.id.edt_content)
    EditText contentEdit;
    @BindView(id = R.id.mContentLength)
    private TextView contentLengthText;
    @BindView(id = R.id.rl_image)
    private RelativeLayout imageLayout;
    @BindView(id = R.id.iv_image)
    ImageView imageIcon;
    @BindView(id = R.id.tv_image_num)
    private TextView imageNumText;


    @BindView(id = R.id.mImageScrollView)
    private HorizontalScrollView imageScrollView;
    @BindView(id = R.id.mImageContent)
    private LinearLayout imageContainer;

    @BindView(id = R.id.ll_circle)
    private LinearLayout circleLayout;
    @BindView(id = R.id.mTopView)
    private View topView;
    /**
     * Created in initListeners in every mode. It is still queried by sendNewTopic and saveDraft
     * even when its layout is hidden.
     */
    CirclePicker circleSelector;

    @BindView(id = R.id.rl_emoji)
    private RelativeLayout emojiLayout;
    @BindView(id = R.id.iv_emoji)
    ImageView emojiIcon;
    @BindView(id = R.id.rl_at)
    private RelativeLayout atLayout;
    @BindView(id = R.id.iv_at)
    ImageView atIcon;
    @BindView(id = R.id.tv_at_num)
    private TextView atNumText;


    @BindView(id = R.id.rl_course)
    private RelativeLayout courseLayout;
    @BindView(id = R.id.iv_course)
    ImageView courseIcon;
    @BindView(id = R.id.tv_course_num)
    private TextView courseNumText;

    @BindView(click = true, id = R.id.ll_recording)
    private LinearLayout recordingLayout;
    @BindView(id = R.id.iv_recording)
    ImageView recordingIcon;


    // 添加的AT好友标识
    ArrayList<Long> inviteeUserIds = new ArrayList<>();
    /**
     * Kept in step with inviteeUserIds: every place in this class that clears or fills one list
     * does the same to the other, and both are handed to the friend picker together.
     */
    List<UserInfo3rdVo> selectedInvitees = new ArrayList<>();              // 已邀请列表

    /**
     * Snapshot of the invitees the topic had when loaded. sendEditTopic diffs the current
     * selection against it to find who was added and who was removed.
     */
    private List<UserInfo3rdVo> originalInvitees = new ArrayList<>();   // 初始邀请列表
    /**
     * May hold local file paths and the topic's existing image URLs side by side. The UI keeps it
     * at 9 entries or fewer.
     */
    public List<String> imagePaths = new ArrayList<>();            // 选择的图片
    /**
     * Can end with a null entry that the adapter draws as the "add" cell, so code that wants real
     * courses must go through getCheckedCourses.
     */
    List<CourseItemBean> courses = new ArrayList<>();            // 课程

    private TopicVo topic;

    private MyCircleVo circle;

    /**
     * Content length limit read from ModulePrefs with a default of 1000. The counter text and the
     * input filter use it.
     */
    private long maxLength = 1000;
    /**
     * Toggled by the anonymous button, restored from a draft or taken from the topic, and sent as
     * "1" or "0".
     */
    private boolean anonymous = false;
    private AddableListAdapter courseAdapter;

    /**
     * Order matters here: loadTopicData runs before courseAdapter exists and does not touch
     * courses, while refreshCourseViews is only called after the adapter is set. The draft restore
     * at the end runs only when topic is null, so it never overwrites an edited topic's text.
     */
    @Override
    public final void initListeners() {
        String titleText = "发布话题";
        if (topic != null) {
            titleText = "编辑话题";
        }
        // The right-hand "send" action runs the checks below in order and stops at the first one
        // that fails, showing a toast.
        headerView.setTitleAndRightText(titleText, "发送", new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                PostTopicActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                title = titleEdit.getText().toString().trim();
                content = contentEdit.getText().toString().trim();
                // Only an empty title and an empty body together are rejected, so either one alone
                // may be blank.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    MessageUtil.showToast("请输入标题或者内容");
                    return;
                }

                // A blank title is allowed, but a non-blank one needs at least 5 characters. For
                // example, "abc" (3) is rejected and "hello" (5) passes.
                if (title.length() > 0 && title.length() < 5) {
                    MessageUtil.showToast(getString(R.string.topic_info_commint_error));
                    return;
                }

                // Same rule for the body with a minimum of 15 characters: an empty body passes,
                // while a 10-character body is rejected.
                if (content.length() > 0 && content.length() < 15) {
                    MessageUtil.showToast(getString(R.string.circle_circlePost_invalidFormat));
                    return;
                }

                // Reads the limit from prefs again into a local, so the check uses the current
                // stored value rather than the field.
                long maxLength = ModulePrefs.getInt3("V4M037", 1000);

                if (content.length() > maxLength) {
                    MessageUtil.showToast("内容最多只能发布" + maxLength + "个字哦");
                    return;
                }

                // The send-rate check applies only to new topics, and the key is the title and
                // content joined together.
                if (topic == null) {

                    if (RateLimiter.isCoolingDown(title + content)) {
                        MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                        return;
                    }
                }

                // While the recorder is running, sending waits for confirmation. Confirming stops
                // the recording first so its file is available to startPublish, and cancelling
                // just leaves the screen as it is.
                if (recordingWidget.recording) {
                    // 弹框询问是否结束录音并发送
                    ConfirmDialog confirmDialog = new ConfirmDialog(PostTopicActivity.this, "是否结束录音并发送？", new ConfirmListener2() {

                        @Override
                        public void onSure() {
                            recordingWidget.stopRecording();
                            submitPost();
                        }

                        @Override
                        public void onCancel() {

                        }

                    });
                    confirmDialog.show();
                    return;
                }
                submitPost();
            }
        });


        // Needed for the two onEventMainThread handlers to receive picture and send results. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        aiteLayout.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
        emojiLayout.setOnClickListener(this);
        atLayout.setOnClickListener(this);
        recordingLayout.setOnClickListener(this);

        maxLength = ModulePrefs.getInt3("V4M037", 1000);

        contentLengthText.setText("0/" + maxLength);
        // Caps the editable text at maxLength characters. The long is narrowed to int for the
        // filter.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) maxLength)});
        // The counter shows the trimmed length, so surrounding spaces are not counted: "  hi "
        // shows 2/1000. A trimmed length above the limit is displayed as limit/limit.
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() < 0) {
                    contentLengthText.setText("0/" + maxLength);
                } else if (s.toString().trim().length() > maxLength) {
                    contentLengthText.setText(maxLength + "/" + maxLength);
                } else {
                    contentLengthText.setText(s.toString().trim().length() + "/" + maxLength);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // Whether the anonymous toggle is offered at all comes from a module preference that
        // defaults to true.
        if (ModulePrefs.getBoolean2("V4M035", true)) {
            anonymousToggle.setVisibility(View.VISIBLE);
        } else {
            anonymousToggle.setVisibility(View.GONE);
        }

        // When the root reports a non-zero height, spaceView is sized to that height and the
        // bottom input panel is closed with every toolbar icon deselected. A zero height hides the
        // spacer via post, so the change happens on a later pass of the UI thread's message queue.
        rootLayout.setOnHeightChangeListener(new HeightChangeListener() {

            @Override
            public void onHeightChange(final int height) {
                if (height == 0) {
                    rootLayout.post(new Runnable() {

                        @Override
                        public void run() {
                            spaceView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    spaceView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
                    layoutParams.height = height;
                    spaceView.setLayoutParams(layoutParams);

                    inputContentLayout.setVisibility(View.GONE);
                    emojiIcon.setSelected(false);
                    imageIcon.setSelected(false);
                    atIcon.setSelected(false);
                    courseIcon.setSelected(false);
                    recordingIcon.setSelected(false);
                }
            }
        });

        circleSelector = new CirclePicker(context, circleLayout);

        // 新发起的话题，根据接口判断“1.是否自动选中最近使用的圈子，2.清空@好友列表”
        if (circle == null && topic == null) {

            // Only for new topics without a fixed circle: switching circles empties both invitee
            // lists, because the friend picker is scoped to a group id.
            circleSelector.listener = new CirclePicker.OnSelectListener() {
                @Override
                public void onSelect() {
                    selectedInvitees.clear();
                    inviteeUserIds.clear();
                    refreshAtNames();
                }
            };

            // Loading stays visible until the circle list request answers; both onSuccess and
            // onError dismiss it.
            showLoading();

            ApiRequests.fetchUserOrgPage(1, 0, new ApiCallback2() {
                @Override
                public void onSuccess(String data, int totalPage, String pageId) {
                    dismissLoading();

                    List<MyCircleVo> circles = JsonUtils.fromJsonArray(data, MyCircleVo[].class);

                    // Passes the group id last stored under V4U031, which saveDraft and
                    // sendNewTopic write, to the picker along with the fetched circles.
                    String groupId = UserPrefs.getString4("V4U031", null);

                    circleSelector.addCircles(circles, groupId);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    dismissLoading();
                    MessageUtil.showToast("获取圈子列表失败");
                }
            });

        } else {
            // With a fixed circle or an existing topic, the circle cannot be changed, so the
            // picker row and the view above it are hidden.
            CommonUtil.hideViews(circleLayout, topView);
        }

        // 选择图片
        refreshImageViews();

        // 选择表情
        new EmojiPanel().initPanel(this, emojiContentLayout, contentEdit);

        // 编辑已有话题时回填原有内容
        loadTopicData();

        // Seeds the shared course list from the topic before the adapter is built around that same
        // list instance.
        courses.clear();
        if (topic != null && topic.getAttachCourses() != null) {
            courses.addAll(topic.getAttachCourses());
        }
        courseAdapter = new AddableListAdapter(context, courses) {

            @Override
            public void onAddClick() {
                // The limit of 3 counts real courses only, ignoring the trailing null add cell.
                if (getCheckedCourses().size() >= 3) {
                    MessageUtil.showToast("最多只能添加3门课程");
                    return;
                }
                CommonUtil.hideKeyboard(contentEdit);
                BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(PostTopicActivity.this.context,
                        new String[]{"从课程库选择", "从我的收藏选择"}, new BottomMenuDialog.BottomMenuListener() {

                    @Override
                    public void onSelect(int position) {
                        // Position 0 opens the course library with request code 4, and position 1
                        // opens the collection with code 3. Both receive the current selection,
                        // and onActivityResult replaces the whole list with what comes back.
                        if (position == 0) {
                            Intent intent = new Intent(PostTopicActivity.this.context, AllCourseActivity.class);
                            intent.putExtra("pick_mode", true);
                            intent.putExtra("pick_course_vo", new CoursePickUtilsVo(getCheckedCourses()));
                            startActivityForResult(intent, 4);
                        } else if (position == 1) {
                            Intent intent = new Intent(PostTopicActivity.this.context, StudyCollectionActivity.class);
                            intent.putExtra("pick_mode", true);
                            intent.putExtra("pick_course_vo", new CoursePickUtilsVo(getCheckedCourses()));
                            startActivityForResult(intent, 3);
                        }
                    }

                });
                bottomMenuDialog.show();
            }

            @Override
            public void onRemoveClick(int position) {
                // Ignores taps on positions past the end. After removing, refreshCourseViews puts
                // back a null add cell if one is now needed.
                if (position < courses.size()) {
                    courses.remove(position);
                    refreshCourseViews();
                }
            }
        };
        courseGridView.setAdapter(courseAdapter);
        // Adds the null add cell and sets the count badge for the initial list.
        refreshCourseViews();

        // Without a topic or with a blank audio URL, the widget gets an empty source with state 1.
        // Otherwise it gets the topic's URL and audio state.
        if (topic == null || CommonUtil.isNullOrEmptyString(topic.getAudioUrl())) {
            recordingWidget.setAudioSource("", 1);
        } else {
            recordingWidget.setAudioSource(topic.getAudioUrl(), topic.getAudioState());
        }

        // 恢复输入的图片、内容
        if (topic == null) {
            // Draft text written by saveDraft under V4U028 and V4U029. The SendEvent success
            // handler removes both keys, so a draft is restored only until a topic is sent
            // successfully.
            String rememberTitle = UserPrefs.getString4("V4U028", null);
            String rememberContent = UserPrefs.getString4("V4U029", null);
            if (!TextUtils.isEmpty(rememberTitle)) {
                titleEdit.setText(rememberTitle);
                SmileUtils.transSmils(context, titleEdit);
            }
            if (!TextUtils.isEmpty(rememberContent)) {
                contentEdit.setText(rememberContent);
                SmileUtils.transSmils(context, contentEdit);
            }

            // The stored flag 1 means anonymous, matching the 1 or 0 that saveDraft writes.
            this.anonymous = UserPrefs.getInt4("V4U032", 0) == 1;
            setAnonymousStyle(anonymous);
        }

    }

    /**
     * Dispatches taps on the views registered in initListeners and on BindView views marked click
     * = true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mAiteView:
                String groupId;
                // The target group comes from the edited topic, or else from the fixed circle, or
                // else from the picker. A group whose publish type is "APB00" blocks @-invites.
                if (topic != null) {
                    if ("APB00".equals(topic.getPublishType())) {
                        MessageUtil.showToast("本圈子在平台完全公开，暂时不可用此功能");
                        return;
                    }
                    // The picker cannot be opened once 3 invitees are chosen; the list has to be
                    // cleared through the tv_at text first.
                    if (selectedInvitees.size() >= 3) {
                        MessageUtil.showToast("最多只能@3个人哦");
                        return;
                    }
                    groupId = topic.getGroupId();
                } else {
                    MyCircleVo selected = circle;
                    if (circle == null) {
                        selected = circleSelector.getSelected();
                    }
                    if (selected == null) {
                        MessageUtil.showToast("请先选择圈子");
                        return;
                    }
                    if ("APB00".equals(selected.getPublishType())) {
                        MessageUtil.showToast("本圈子在平台完全公开，暂时不可用此功能");
                        return;
                    }

                    if (selectedInvitees.size() >= 3) {
                        MessageUtil.showToast("最多只能@3个人哦");
                        return;
                    }
                    groupId = selected.getGroupId();
                }

                // Opens the friend picker with request code 1, passing the current choice, the
                // group id and a limit of 3. onActivityResult reads the picker's result.
                Intent intent = new Intent(this, MyFriendActivity.class);
                FriendListBean choosed = new FriendListBean();
                choosed.setChosenList(selectedInvitees);
                choosed.setChosenUserIdList(inviteeUserIds);
                Bundle bundle = new Bundle();
                bundle.putString("groupId", groupId);
                bundle.putSerializable("choosed", choosed);
                bundle.putInt("limited", 3);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_at:
                // Tapping the invitee names asks for confirmation, then empties both invitee lists
                // and refreshes the names and badge.
                if (!selectedInvitees.isEmpty()) {
                    new ConfirmDialog(this, "确定要清除邀请好友列表吗？", new ConfirmListener2() {

                        @Override
                        public void onSure() {
                            selectedInvitees.clear();
                            inviteeUserIds.clear();
                            refreshAtNames();
                        }

                        @Override
                        public void onCancel() {
                        }

                    }).show();
                }
                break;
            case R.id.cb_anonymous:
                // The style must be re-applied after each flip because the flag itself is not
                // bound to the view.
                anonymous = !anonymous;
                setAnonymousStyle(anonymous);
                break;

            // Each of the five toolbar buttons works the same way. If the input container and its
            // own panel are both visible, it closes them. Otherwise it hides the keyboard, selects
            // only its own icon, shows the container with its panel and hides the other four
            // panels, so at most one panel is open at a time.
            case R.id.rl_image:
                if (CommonUtil.isVisible(inputContentLayout) && CommonUtil.isVisible(imageScrollView)) {
                    CommonUtil.hideViews(inputContentLayout, imageScrollView);
                    imageIcon.setSelected(false);
                } else {
                    // 弹出布局 ,必须要收起键盘
                    CommonUtil.hideKeyboard(contentEdit);
                    imageIcon.setSelected(true);
                    emojiIcon.setSelected(false);
                    atIcon.setSelected(false);
                    courseIcon.setSelected(false);
                    recordingIcon.setSelected(false);
                    CommonUtil.showViews(inputContentLayout, imageScrollView);
                    CommonUtil.hideViews(emojiContentLayout, atContentLayout, courseContentLayout, recordingWidget);

                }
                break;
            case R.id.rl_emoji:
                if (CommonUtil.isVisible(inputContentLayout) && CommonUtil.isVisible(emojiContentLayout)) {
                    CommonUtil.hideViews(inputContentLayout, emojiContentLayout);
                    emojiIcon.setSelected(false);

                } else {
                    CommonUtil.hideKeyboard(contentEdit);
                    emojiIcon.setSelected(true);
                    imageIcon.setSelected(false);
                    atIcon.setSelected(false);
                    courseIcon.setSelected(false);
                    recordingIcon.setSelected(false);
                    CommonUtil.showViews(inputContentLayout, emojiContentLayout);
                    CommonUtil.hideViews(atContentLayout, courseContentLayout, recordingWidget, imageScrollView);
                }
                break;
            case R.id.rl_at:
                if (CommonUtil.isVisible(inputContentLayout) && CommonUtil.isVisible(atContentLayout)) {
                    CommonUtil.hideViews(inputContentLayout, atContentLayout);
                    atIcon.setSelected(false);
                } else {
                    CommonUtil.hideKeyboard(contentEdit);
                    atIcon.setSelected(true);
                    imageIcon.setSelected(false);
                    emojiIcon.setSelected(false);
                    courseIcon.setSelected(false);
                    recordingIcon.setSelected(false);
                    CommonUtil.showViews(inputContentLayout, atContentLayout);
                    CommonUtil.hideViews(emojiContentLayout, courseContentLayout, recordingWidget, imageScrollView);
                }
                break;
            case R.id.rl_course:
                if (CommonUtil.isVisible(inputContentLayout) && CommonUtil.isVisible(courseContentLayout)) {
                    CommonUtil.hideViews(inputContentLayout, courseContentLayout);
                    courseIcon.setSelected(false);
                } else {
                    CommonUtil.hideKeyboard(contentEdit);
                    courseIcon.setSelected(true);
                    imageIcon.setSelected(false);
                    emojiIcon.setSelected(false);
                    atIcon.setSelected(false);
                    recordingIcon.setSelected(false);
                    CommonUtil.showViews(inputContentLayout, courseContentLayout);
                    CommonUtil.hideViews(emojiContentLayout, atContentLayout, recordingWidget, imageScrollView);
                }
                break;
            case R.id.ll_recording:
                // Here the recording widget itself is the panel shown inside the input container.
                if (CommonUtil.isVisible(inputContentLayout) && CommonUtil.isVisible(recordingWidget)) {
                    CommonUtil.hideViews(inputContentLayout, recordingWidget);
                    recordingIcon.setSelected(false);
                } else {
                    CommonUtil.hideKeyboard(contentEdit);
                    recordingIcon.setSelected(true);
                    imageIcon.setSelected(false);
                    courseIcon.setSelected(false);
                    emojiIcon.setSelected(false);
                    atIcon.setSelected(false);
                    CommonUtil.showViews(inputContentLayout, recordingWidget);
                    CommonUtil.hideViews(emojiContentLayout, atContentLayout, courseContentLayout, imageScrollView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When recording, leaving needs confirmation, and confirming saves the draft and calls
     * finish() directly rather than the default back handling. When not recording, the draft is
     * saved before the default back behavior.
     */
    @Override
    public void onBackPressed() {
        boolean isShow = false;
        if (recordingWidget.recording) {
            isShow = true;
            new ConfirmDialog(this, "当前正在录音，确定退出吗？", new ConfirmListener2() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onSure() {
                    saveDraft();
                    finish();
                }
            }).show();
        }

        if (!isShow) {
            saveDraft();
            super.onBackPressed();
        }
    }

    /**
     * Set when the camera is launched and saved in onSaveInstanceState, so that after the activity
     * is recreated, result code 2 can still rebuild the photo's path.
     */
    String photoFileName;

    /**
     * Request codes: 1 friend picker, 2 camera, 3 course collection, 4 course library. Results
     * other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The picker's result is read under the key "choose", and both invitee lists are
            // replaced wholesale rather than merged.
            FriendListBean receiver = (FriendListBean) (data.getExtras().getSerializable("choose"));
            if (receiver != null) {

                selectedInvitees.clear();
                inviteeUserIds.clear();

                selectedInvitees.addAll(receiver.getChosenList());
                inviteeUserIds.addAll(receiver.getChosenUserIdList());

                refreshAtNames();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Rebuilds the same temp-dir path that was given to the camera as EXTRA_OUTPUT and
            // appends it after the existing images.
            imagePaths.add(StorageUtils2.getTempDir() + "/" + photoFileName);
            refreshImageViews();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {

            // Replaces the course list with the picker's checked courses. The refresh then adds
            // the add cell back when fewer than 3 are chosen.
            CoursePickUtilsVo coursePickUtilsVo = (CoursePickUtilsVo) data.getSerializableExtra("pick_course_vo");
            courses.clear();
            courses.addAll(coursePickUtilsVo.getCheckedCourseList());
            refreshCourseViews();

        } else if (requestCode == 4 && resultCode == RESULT_OK) {

            // Same handling as code 3 for a selection coming back from the course library.
            CoursePickUtilsVo coursePickUtilsVo = (CoursePickUtilsVo) data.getSerializableExtra("pick_course_vo");

            courses.clear();
            courses.addAll(coursePickUtilsVo.getCheckedCourseList());
            refreshCourseViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFileName", photoFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoFileName = savedInstanceState.getString("photoFileName");
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initListeners. The recording widget is reset as the screen
        // goes away.
        EventBus.getDefault().unregister(this);
        CommonUtil.hideKeyboard(titleEdit);
        recordingWidget.reset();
        super.onDestroy();
    }

    /**
     * Only events tagged with this class's name are taken, which is the tag this class passes to
     * PictureSelectActivity and ShowImageActivity. The whole image list is replaced by the event's
     * pictures.
     */
    public void onEventMainThread(PictureSelectedEvent event) {
        if (CommonUtil.isEqual(event.tag, this.getClass().getName())) {
            this.imagePaths.clear();
            this.imagePaths.addAll(event.pictures);
            refreshImageViews();
        }
    }

    /**
     * Closes the progress dialog in both outcomes. On failure the screen stays open for another
     * try; on success the draft keys are removed, a toast is shown for new topics only, and
     * RESULT_OK is returned before finishing.
     */
    public void onEventMainThread(SendEvent event) {
        MessageUtil.dismissDialog();
        if (!event.isSucceed()) {
            RateLimiter.recordCooldown("", 0);
            return;
        }
        UserPrefs.remove2("V4U028");
        UserPrefs.remove2("V4U029");
        UserPrefs.remove2("V4U032");

        if (topic == null) {
            MessageUtil.showToast(getString(R.string.circle_circlePost_releaseOk));
        }

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Checked uses the theme's checked primary color for background and border with white text.
     * Unchecked uses a white background, grey text and a light border.
     */
    private void setAnonymousStyle(boolean checked) {
        if (checked) {
            anonymousToggle.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
            anonymousToggle.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
            anonymousToggle.setBorderColorAll(ThemeUtils.getPrimaryColorChecked());
        } else {
            anonymousToggle.setBackgroundColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
            anonymousToggle.setTextColorAll(ContextCompat.getColor(context, R.color.v4_text_999999));
            anonymousToggle.setBorderColorAll(ContextCompat.getColor(context, R.color.v4_sup_ced1d7));
        }

    }

    // 编辑已有话题时回填原有内容
    private void loadTopicData() {
        // Only acts when editing, and is called once from initListeners.
        if (topic == null)
            return;

        RateLimiter.recordCooldown("", 0);

        // Keeps the loaded invitees as the baseline that sendEditTopic diffs against.
        if (topic.getInviteeUsers() != null) {
            originalInvitees.addAll(topic.getInviteeUsers());
        }

        titleEdit.setText(topic.getTitle());
        SmileUtils.transSmils(context, titleEdit);
        contentEdit.setText(topic.getContent());
        SmileUtils.transSmils(context, contentEdit);

        // 邀请好友
        List<UserInfo3rdVo> originalInvitees = topic.getInviteeUsers();
        // This local reads the same topic list as the field above, and each user is copied into
        // both selection lists so they start out equal to the baseline.
        if (!CommonUtil.isCollectionEmpty(originalInvitees)) {
            int length = originalInvitees.size();
            for (int i = 0; i < length; i++) {
                UserInfo3rdVo user = originalInvitees.get(i);
                selectedInvitees.add(user);
                inviteeUserIds.add(user.getUserId());
            }
            refreshAtNames();
        }
        // A flag value of 1 means anonymous; any other value leaves it off.
        anonymous = (1 == topic.getAnonymousFlag());
        setAnonymousStyle(anonymous);

        // 图片
        if (topic.getImgURLs() != null) {
            // The topic's existing image URLs join imagePaths, so on send they go through
            // PictureCompressor together with any newly added local files.
            imagePaths.addAll(topic.getImgURLs());
        }
        refreshImageViews();

    }

    /**
     * With no images it publishes at once with an empty list. Otherwise the publish only happens
     * when compression reports zero errors and a non-empty result; on any failure the loading
     * indicator is dismissed, a toast is shown, and nothing is sent.
     */
    final void submitPost() {

        if (imagePaths == null || imagePaths.isEmpty()) {
            startPublish(new ArrayList<String>());
        } else {
            showLoading();
            new PictureCompressor(this, imagePaths, new PictureCompressor.CompressCallback() {

                @Override
                public void onResult(List<String> resultList, int errorCount) {
                    if (errorCount <= 0 && resultList != null && !resultList.isEmpty()) {
                        startPublish(resultList);
                    } else {
                        dismissLoading();
                        MessageUtil.showToast("部分图片压缩失败，请重试");
                    }
                }
            }).compress();
        }
    }

    /**
     * Packs the validated title and content, the anonymous flag as "1" or "0", and the compressed
     * image list into the bean sent to CircleSendTopicService.
     */
    private void startPublish(List<String> imageList) {
        Intent intent = new Intent(context, CircleSendTopicService.class);

        ImgUrlVo bean = new ImgUrlVo();
        bean.setTitle(title);
        bean.setContent(content);
        bean.setAnonymousFlag(anonymous ? "1" : "0");
        bean.setLocalUrls(imageList);

        // A new recording takes priority: its duration is converted from milliseconds to whole
        // seconds, so 2600 ms becomes 3. Otherwise, when editing and the widget's needsReset is
        // false, the topic's existing audio fields are carried over; in every other case the bean
        // carries no audio.
        if (recordingWidget.getRecordingFile() != null) {
            bean.setAudioURL(recordingWidget.getFilePath());
            bean.setAudioDuration(Math.round(recordingWidget.getRecordTime() * 1.0 / 1000));
        } else if (topic != null && !recordingWidget.needsReset) {
            bean.setAudioId(topic.getAudioId());
            bean.setAudioURL(topic.getAudioUrl());
            bean.setAudioDuration(topic.getAudioDuration());
        }


        if (topic == null) {
            sendNewTopic(intent, bean);
        } else {
            sendEditTopic(intent, bean);
        }

    }

    /**
     * Copies the boxed invitee ids into a long array in their existing order. If there are no
     * invitees, the bean's ids are left unset.
     */
    private void sendNewTopic(Intent intent, ImgUrlVo bean) {
        if (!inviteeUserIds.isEmpty()) {
            long[] ids = new long[inviteeUserIds.size()];
            for (int i = 0; i < inviteeUserIds.size(); i++) {
                ids[i] = inviteeUserIds.get(i);
            }
            bean.setInviteeUserIds(ids);
        }
        // A circle passed in through the intent takes priority over the picker, and its category
        // id is set only when the circle has a category.
        if (circle != null) {
            bean.setGroupId(circle.getGroupId());
            if (circle.getCategory() != null) {
                bean.setCategoryId(circle.getCategory().getId());
            }
        } else {
            // Without a circle passed in through the intent, the user must have picked one in the
            // CirclePicker. If not, the post is dropped here. The loading indicator shown in
            // submitPost for images is dismissed on this path.
            MyCircleVo selected = circleSelector.getSelected();
            if (selected == null) {
                dismissLoading();
                MessageUtil.showToast("请先选择圈子");
                return;
            }
            bean.setGroupId(selected.getGroupId());
            if (selected.getCategory() != null) {
                bean.setCategoryId(selected.getCategory().getId());
            }
        }

        // Only the picker's selection is remembered as the last used group under V4U031; a circle
        // from the intent is not stored here.
        MyCircleVo circle = circleSelector.getSelected();
        if (circle != null) {
            String groupId = circle.getGroupId();
            if (!TextUtils.isEmpty(groupId)) {
                UserPrefs.putString4("V4U031", groupId);
            }
        }


        // The null add cell is filtered out, so only real courses are sent.
        bean.setAttachCourses(getCheckedCourses());

        intent.putExtra("ImgUrlBean", bean);
        startService(intent);
        showLoading();
    }

    /**
     * Sends only the changes to the invitee list. For example, if the topic was loaded with {A, B}
     * and now has {B, C}, the invitee ids are [C] and the remove ids are [A].
     */
    private void sendEditTopic(Intent intent, ImgUrlVo bean) {
        // 添加邀请好友
        if (!selectedInvitees.isEmpty()) {
            List<Long> originalIds = new ArrayList<>();
            // Starts from the ids of the invitees the topic had when loaded, so people already
            // invited are not sent again.
            for (UserInfo3rdVo user : originalInvitees) {
                originalIds.add(user.getUserId());
            }
            List<UserInfo3rdVo> injectInvitees = new ArrayList<>();
            for (int i = 0; i < selectedInvitees.size(); i++) {
                if (!originalIds.contains(selectedInvitees.get(i).getUserId())) {
                    injectInvitees.add(selectedInvitees.get(i));
                }
            }
            if (!injectInvitees.isEmpty()) {
                long[] ids = new long[injectInvitees.size()];
                for (int i = 0; i < injectInvitees.size(); i++) {
                    ids[i] = injectInvitees.get(i).getUserId();
                }
                bean.setInviteeUserIds(ids);
            }
        }

        // 要移除的邀请的用户
        if (!originalInvitees.isEmpty()) {
            // Anyone in the original list whose id no longer appears in inviteeUserIds is sent for
            // removal. This still runs when the selection was emptied, in which case every
            // original invitee is removed.
            List<UserInfo3rdVo> removes = new ArrayList<>();
            for (int i = 0; i < originalInvitees.size(); i++) {
                if (!inviteeUserIds.contains(originalInvitees.get(i).getUserId())) {
                    removes.add(originalInvitees.get(i));
                }
            }
            if (!removes.isEmpty()) {
                long[] ids = new long[removes.size()];
                for (int i = 0; i < removes.size(); i++) {
                    ids[i] = removes.get(i).getUserId();
                }
                bean.setRemoveInvitee(ids);
            }
        }

        // 添加课程

        bean.setAttachCourses(getCheckedCourses());

        // 分类
        bean.setCategoryId(topic.getSubjectId());

        // The "editTopic" extra set to true marks the request as an edit for the service. The
        // category comes from the topic's subject id set just above.
        intent.putExtra("ImgUrlBean", bean);
        intent.putExtra("editTopic", true);
        startService(intent);
        // The dialog stays up until the SendEvent handler dismisses it.
        MessageUtil.showDialog(this, getString(R.string.loading_tips));
    }

    /**
     * Rebuilds the whole strip each time, so every item's captured index always matches the
     * current list.
     */
    private void refreshImageViews() {
        imageContainer.removeAllViews();
        for (int i = 0; i < (imagePaths.size()); i++) {
            final String imagePath = imagePaths.get(i);
            View item = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
            ImageView mIvImageItem = (ImageView) item.findViewById(R.id.mIvItem);
            ImageView mIvDeleteItem = (ImageView) item.findViewById(R.id.mIvDelete);
            LinearLayout mLLAddItem = (LinearLayout) item.findViewById(R.id.mAddLayout);

            mLLAddItem.setVisibility(View.GONE);

            ImageLoaderUtils.loadImage(mIvImageItem, imagePath);

            final int index = i;
            mIvImageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.hideKeyboard(contentEdit);
                    // Opens the preview at this index, tagged with this class's name so that edits
                    // return as a PictureSelectedEvent.
                    ShowImageActivity.start(activity, index, imagePaths, PostTopicActivity.this.getClass().getName());
                }
            });
            mIvDeleteItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The delete button removes this image and redraws the strip, which renumbers
                    // the remaining items.
                    if (index >= 0 && index < imagePaths.size()) {
                        if (index < imagePaths.size()) {
                            imagePaths.remove(index);
                        }
                        refreshImageViews();
                    }
                }
            });
            imageContainer.addView(item);
        }

        // The add cell appears only while fewer than 9 images are chosen; the tap handler checks
        // the limit again.
        if (imagePaths.size() < 9) {
            View item = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
            ImageView mIvImageItem = (ImageView) item.findViewById(R.id.mIvItem);
            ImageView mIvDelete = (ImageView) item.findViewById(R.id.mIvDelete);
            LinearLayout mLLAddItem = (LinearLayout) item.findViewById(R.id.mAddLayout);
            mIvDelete.setVisibility(View.GONE);
            mIvImageItem.setVisibility(View.GONE);
            mLLAddItem.setVisibility(View.VISIBLE);
            mLLAddItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (imagePaths.size() >= 9) {
                        MessageUtil.showToast("最多只能添加9张图片");
                        return;
                    }
                    CommonUtil.hideKeyboard(contentEdit);
                    BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(context,
                            new String[]{"拍照上传", "从图库选择"}, new BottomMenuDialog.BottomMenuListener() {

                        @Override
                        public void onSelect(int position) {
                            if (position == 0) {
                                // Each capture gets a fresh name based on the current time in
                                // milliseconds inside the temp dir, so earlier photos are not
                                // overwritten.
                                photoFileName = System.currentTimeMillis() + ".jpg";
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // From Lollipop on, the output URI comes from the FileProvider
                                // with the authority packageName + ".fileprovider"; older versions
                                // use a plain file URI.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                        ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(StorageUtils2.getTempDir(), photoFileName)) : Uri.fromFile(new File(StorageUtils2.getTempDir(), photoFileName)));
                                startActivityForResult(intent, 2);
                            } else if (position == 1) {
                                // Opens the gallery picker with a limit of 9 and the current
                                // paths. The selection comes back through
                                // onEventMainThread(PictureSelectedEvent).
                                PictureSelectActivity.start(activity, 9, imagePaths, PostTopicActivity.this.getClass().getName());
                            }
                        }
                    });
                    bottomMenuDialog.show();
                }
            });
            imageContainer.addView(item);
        }

        // The count badge is hidden when there are no images and otherwise shows the number of
        // images.
        if (imagePaths.size() <= 0) {
            imageNumText.setVisibility(View.GONE);
        } else {
            imageNumText.setText(String.valueOf(imagePaths.size()));
            imageNumText.setVisibility(View.VISIBLE);
        }
    }

    final void refreshAtNames() {
        atText.setText("");
        if (selectedInvitees.isEmpty()) {
            CommonUtil.hideViews(atNumText, atText);
            return;
        }
        StringBuilder sb = new StringBuilder();
        int length = selectedInvitees.size();
        atNumText.setText(String.valueOf(length));
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                sb.append("    ");
            }
            sb.append("@").append(selectedInvitees.get(i).getNickName());
        }
        CommonUtil.showViews(atNumText, atText);
        atText.setText(sb.toString());
    }

    /**
     * Keeps exactly one trailing null add cell while there are fewer than 3 courses. For example,
     * [A, B] becomes [A, B, null], [A, B, C] gets no cell, and [A, null] is left unchanged.
     */
    final void refreshCourseViews() {
        if (courses.isEmpty()) {
            courses.add(null);
        } else if (courses.get(courses.size() - 1) != null && courses.size() < 3) {
            courses.add(null);
        }
        courseAdapter.notifyDataSetChanged();
        // 显示到已有数字
        int checkedCount = 0;
        // The badge counts only non-null entries, so the add cell never adds to the number.
        for (int i = 0; i < courses.size(); i++) {
            if (courses.get(i) != null) {
                checkedCount++;
            }
        }
        if (checkedCount == 0) {
            CommonUtil.hideViews(courseNumText);
        } else {
            CommonUtil.showViews(courseNumText);
            courseNumText.setText(String.valueOf(checkedCount));
        }
    }

    /**
     * Returns a new list of the non-null courses in order, so callers can read it without touching
     * the adapter's list.
     */
    final List<CourseItemBean> getCheckedCourses() {
        List<CourseItemBean> checkedCourses = new ArrayList<>();
        for (int i = 0, size = courses.size(); i < size; i++) {
            if (courses.get(i) != null) {
                checkedCourses.add(courses.get(i));
            }
        }
        return checkedCourses;
    }

    /**
     * Drafts are kept only for new topics and only when a circle is known, from the intent or from
     * the picker. Without one, nothing is written, not even the title and content.
     */
    final void saveDraft() {
        if (topic != null) {
            return;
        }

        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        int flag = anonymous ? 1 : 0;

        MyCircleVo circle = this.circle;
        if (circle == null) {
            circle = circleSelector.getSelected();
        }
        if (circle == null) {
            return;
        }
        String groupId = circle.getGroupId();


        // Written under the same keys that initListeners reads back and that a successful send
        // removes. The group id is stored only when it is not empty.
        UserPrefs.putInt2("V4U032", flag);
        UserPrefs.putString4("V4U028", title);
        UserPrefs.putString4("V4U029", content);

        if (!TextUtils.isEmpty(groupId)) {
            UserPrefs.putString4("V4U031", groupId);
        }
    }
}
