/*
 * Shows one circle topic, identified by the "SubjectId" intent extra, above a paged list of its
 * comments. The topic's author, text, pictures, attached courses, audio, likes, awards, favourite
 * state and liker avatars sit in a header inflated into the list. initListeners builds that header
 * and the adapter, then calls refresh, which loads the topic and the comment tab named by
 * orderType; both loads share the loading flag, so one progress dialog covers them. Comments and
 * replies go through a CommentDialog, with chosen pictures compressed and uploaded before posting.
 * EventBus events and activity results feed back into refresh and the counters, and a wake lock is
 * held only while audio plays.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.AwesomeUserVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleJoinEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleStatusEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.GoldAwardEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.TopicAwesomeEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.TopicDeleteEvent;
import com.sylefen.saas_reconfiguration.modules.circle.util.AnonymousUser;
import com.sylefen.saas_reconfiguration.modules.circle.util.ContentLengthLimit;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseNavigator;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayerController;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnCommentDeleteListener so the adapter's delete action lands in onDelete. It also
 * implements CommentVo2Callback so tapping a comment opens the comment dialog in reply mode
 * through onCommentReceived.
 */
public class CircleTopicInfoActivity extends BaseActivity implements OnCommentDeleteListener, CommentSender.CommentVo2Callback
{
    /**
     * Topic id read from the intent in initData. Every topic, comment, like, favourite and delete
     * request, and the draft store, are keyed by it, so it must be set before initListeners runs.
     */
    String               subjectId;
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.list_topic_desc)
    XListView                listView;
    @BindView(id = R.id.mLayoutComment)
    private LinearLayout     commentLayout;
    /**
     * Last parsed topic. It is null until fetchSubjectDetail succeeds, and again if the response
     * parses to null. Click handlers check it before reading its fields.
     */
    TopicVo              topic;
    /**
     * Backing list handed to commentAdapter as the same object. loadComments clears it on page 1
     * and appends later pages, a successful reply clears it, and onDelete removes entries by
     * adapter position.
     */
    List<CommentVo2> comments = new ArrayList<>();
    private CommentAdapter commentAdapter = null;
    /**
     * One-based page of the comment list. showNewComments, showUpComments and pull-to-refresh
     * reset it to 1, load more increments it, and a failed load more steps it back.
     */
    int  pageIndex = 1;
    private int pageSize  = 15;
    /**
     * Selects the comment tab: showNewComments sets "01" and showUpComments sets "02". Starting at
     * "02" makes the first refresh open the up tab, and the reply success path reloads "01" as the
     * new tab and any other value as the up tab.
     */
    String  orderType = "02";
    /**
     * 0 or 1, sent as a string in CircleCommentVo and as an int to sendReply. It is set from the
     * dialog's anonymous choice just before sending and put back to 0 after a successful send.
     */
    int     anonymousFlag = 0;
    /**
     * Uploaded picture addresses for the comment being sent. The upload loop sends only once this
     * list is as long as picturePaths, and every send path clears it afterwards.
     */
    List<String> imageUrls   = new ArrayList<>();
    /**
     * Paths of the compressed pictures for the pending comment; its size is the target the upload
     * loop counts toward.
     */
    List<String> picturePaths = new ArrayList<>();
    private int   selectedColor;
    private int   unselectedColor;
    private ImageView  voicePlay;
    private SeekBar    voiceSeekBar;
    private TextView   playedTime;
    private TextView   totalTime;
    LinearLayout    upUserLayout;
    private RelativeLayout userLayout;
    LinearLayout    upUserList;
    ImageView    myHead;
    MyCircleVo circle;
    /**
     * Read in initData. When true, showCommentDialog turns on the dialog's anonymous option.
     */
    private boolean commentAllowed = false;
    AudioPlayerController audioPlayer;
    /**
     * True when the award icon came from a stored file. Both the topic load and a GoldAwardEvent
     * then leave it alone instead of swapping in the highlighted reward drawable.
     */
    private boolean awardIconLoaded = false;
    private TextView  commentCount;
    private View      picContainer;
    private LinearLayout    courseContainer;
    private LinearLayout attachCourseLayout;
    @BindView(click = true, id = R.id.mCommentHint)
    private ColorTextView commentHintView;
    //新评,知名的tab
    private LinearLayout newTab;
    private LinearLayout upTab;
    //新评的tab
    private TextView newTabText;
    private View newTabIndicator;
    //知名的tab
    private TextView upTabText;
    private View upTabIndicator;
    //打赏
    private LinearLayout awardLayout;
    private ImageView  awardIcon;
    private TextView   awardCount;
    ImageView    zanIcon;              //点赞
    TextView     zanNum;               //赞的数量
    private View zanLayout;
    //来自哪个圈子
    private View fromCircleLayout;
    private TextView  fromCircleName;
    //标题
    private TextView  titleView;
    private ImageView avatar;         //用户头像
    private TextView  nameText;       //用户昵称
    private TextView  timeText;       //时间
    private TextView  contentText;    //内容
    //图片
    private ImageView   picture01;
    private ImageView   picture02;
    private ImageView   picture03;
    private ImageView   picture04;
    private ImageView   picture05;
    private ImageView   picture06;
    private ImageView   picture07;
    private ImageView   picture08;
    private ImageView   picture09;
    private ImageView   singlePic;
    private View      newCourseTitle;
    //音频
    private View      audioBar;
    //收藏
    private LinearLayout collectLayout;
    ImageView  collectIcon;
    TextView   collectText;
    /**
     * Liker avatar views, created lazily and reused across topic reloads. A like hides the last
     * one to make room for the current user's head, and the next liker load shows it again.
     */
    List<ImageView> avatarViews  = new ArrayList<>();
    /**
     * Upper bound on visible liker avatars. It is 6 until a liker load recomputes it from the
     * screen width, and the like handler compares the number of views against it.
     */
    int             maxAvatarCount = 6;
    /**
     * Shared guard so overlapping requests show a single progress dialog. Whichever request starts
     * first shows it, and whichever finishes first dismisses it and clears the flag. For example,
     * refresh starts loadTopic (which shows the dialog) and then loadComments (which sees the flag
     * and shows nothing).
     */
    boolean         loading;
    CommentDialog   commentDialog;        //评论对话框
    /**
     * Number shown in the comment count label. It is taken from the totalPages argument of the
     * list callback and decremented by one on each successful delete.
     */
    private int          commentTotal = 0;
    private PowerManager powerManager; //电源管理对象
    /**
     * Created in initListeners with reference counting off, so a single release undoes any number
     * of acquire calls made by repeated play taps.
     */
    PowerManager.WakeLock wakeLock;

    @Override
    public final void initLayout()
    {
        setContentView(R.layout.act_circle_topic_desc);
    }

    @Override
    public final void initData()
    {
        super.initData();
        // Must be set before initListeners, which keys the draft, the adapter and the first
        // refresh by this id.
        subjectId = getIntent().getStringExtra("SubjectId");
        // Preference read with a default of true; it decides whether the comment dialog offers
        // anonymous posting.
        commentAllowed = ModulePrefs.getBoolean2("", true);
    }

    @Override
    public final void initListeners()
    {
        super.initListeners();
        // Registered here and unregistered in onDestroy. The onEventMainThread methods receive
        // award, send and circle events on the main thread.
        EventBus.getDefault().register(this);
        powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // The lock is acquired only by the audio play button and released on pause, completion,
        // refresh, onPause and onDestroy.
        wakeLock = powerManager.newWakeLock(268435482, "AUDIO");
        wakeLock.setReferenceCounted(false);
        // Header callbacks: left finishes the screen, the title scrolls the list back to the top,
        // and the right button opens the owner menu.
        headerView.setTitleAndCallback("", new TitleBar.TitleBarCallback()
        {
            @Override
            public final void onLeftClick()
            {
                finish();
            }

            @Override
            public final void onRightClick()
            {
                super.onRightClick();
                // loadTopic sets the right image only for the topic's author, but a tap can arrive
                // before the topic loads, so a null topic ends the handler.
                if(CircleTopicInfoActivity.this.topic == null)
                {
                    return;
                }
                // Two-entry menu. Position 0 opens the topic editor, and any other position asks
                // for delete confirmation.
                new BottomMenuDialog(CircleTopicInfoActivity.this.context, new String[]{"", ""}, new Integer[]{R.color.v4_text_111111, R.color.v4_sup_fb4e4e}, new BottomMenuDialog.BottomMenuListener()
                {
                    @Override
                    public final void onSelect(int position)
                    {
                        if(position == 0)
                        {
                            if(CircleTopicInfoActivity.this.topic != null)
                            {
                                Intent intent = new Intent(CircleTopicInfoActivity.this, PostTopicActivity.class);
                                intent.putExtra("topic", CircleTopicInfoActivity.this.topic);
                                // Request code 200 is matched in onActivityResult, which refreshes
                                // the page when the editor returns RESULT_OK.
                                CircleTopicInfoActivity.this.startActivityForResult(intent, 200);
                            }
                            return;
                        }
                        new ConfirmDialog(CircleTopicInfoActivity.this.context, "确认删除这个话题吗?", new ConfirmDialog.ConfirmListener2()
                        {
                            @Override
                            public final void onCancel()
                            {
                            }

                            @Override
                            public final void onSure()
                            {
                                // The loading dialog stays up until the request answers. On
                                // success it is dismissed after finish has been called, and on
                                // failure after the server message toast.
                                MessageUtil.showDialog(CircleTopicInfoActivity.this, CircleTopicInfoActivity.this.getString(R.string.loading_tips));
                                ApiRequests.fetchSubjectAssets(CircleTopicInfoActivity.this.subjectId, new ApiCallback2()
                                {
                                    @Override
                                    public final void onSuccess(String data, @SuppressWarnings("unused") int totalPages, @SuppressWarnings("unused") String extra)
                                    {
                                        // Other screens receive the id through TopicDeleteEvent
                                        // before this one closes, so they can drop the deleted
                                        // topic.
                                        EventBus.getDefault().post(new TopicDeleteEvent(CircleTopicInfoActivity.this.subjectId));
                                        CircleTopicInfoActivity.this.finish();
                                        MessageUtil.dismissDialog();
                                    }

                                    @Override
                                    public final void onFailure(@SuppressWarnings("unused") int code, String msg)
                                    {
                                        MessageUtil.showToast(msg);
                                        MessageUtil.dismissDialog();
                                    }
                                });
                            }
                        }).show();
                    }
                }).show();
            }

            @Override
            public final void onTitleClick()
            {
                super.onTitleClick();
                CommonUtil.scrollListToTop(CircleTopicInfoActivity.this.listView);
            }
        });
        // Inflated without a parent, then added to the list with isSelectable false, so the topic
        // scrolls with the comments but is never treated as a selectable row.
        View headView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.circle_topic_head_info, null);
        this.fromCircleLayout = headView.findViewById(R.id.ll_from_circle);
        this.fromCircleName = (TextView)headView.findViewById(R.id.tv_from_circle_name);
        this.titleView = (TextView)headView.findViewById(R.id.tv_title);
        this.avatar = (ImageView)headView.findViewById(R.id.iv_avatar);
        this.nameText = (TextView)headView.findViewById(R.id.tv_name);
        this.timeText = (TextView)headView.findViewById(R.id.tv_time);
        this.contentText = (TextView)headView.findViewById(R.id.tv_content);
        this.picContainer = headView.findViewById(R.id.ll_pic_container);
        this.picture01 = (ImageView)headView.findViewById(R.id.iv_pic_01);
        this.picture02 = (ImageView)headView.findViewById(R.id.iv_pic_02);
        this.picture03 = (ImageView)headView.findViewById(R.id.iv_pic_03);
        this.picture04 = (ImageView)headView.findViewById(R.id.iv_pic_04);
        this.picture05 = (ImageView)headView.findViewById(R.id.iv_pic_05);
        this.picture06 = (ImageView)headView.findViewById(R.id.iv_pic_06);
        this.picture07 = (ImageView)headView.findViewById(R.id.iv_pic_07);
        this.picture08 = (ImageView)headView.findViewById(R.id.iv_pic_08);
        this.picture09 = (ImageView)headView.findViewById(R.id.iv_pic_09);
        this.singlePic = (ImageView)headView.findViewById(R.id.iv_pic_one);
        this.attachCourseLayout = (LinearLayout)headView.findViewById(R.id.rl_attach_course);
        this.courseContainer = (LinearLayout)headView.findViewById(R.id.ll_course_container);
        this.zanNum = (TextView)headView.findViewById(R.id.zan_num);
        this.zanLayout = headView.findViewById(R.id.layout_zan);
        this.zanIcon = (ImageView)headView.findViewById(R.id.zan);
        // The like and favourite icons take the theme's primary colour as background; their
        // selected state is switched later by loadTopic and the click handlers.
        this.zanIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
        this.newCourseTitle = headView.findViewById(R.id.new_course_title);
        this.zanLayout.setOnClickListener(this);
        this.collectLayout = (LinearLayout)headView.findViewById(R.id.layout_collect);
        this.collectIcon = (ImageView)headView.findViewById(R.id.iv_collect);
        this.collectIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
        this.collectText = (TextView)headView.findViewById(R.id.collect_text);
        this.collectLayout.setOnClickListener(this);
        this.audioBar = headView.findViewById(R.id.mAudioBar);
        this.voicePlay = (ImageView)headView.findViewById(R.id.mVoicePlay);
        this.voiceSeekBar = (SeekBar)headView.findViewById(R.id.mVoiceSeekBar);
        this.playedTime = (TextView)headView.findViewById(R.id.mHasPlayTime);
        this.totalTime = (TextView)headView.findViewById(R.id.mAllPlayTime);
        this.upUserLayout = (LinearLayout)headView.findViewById(R.id.ll_up_user);
        this.userLayout = (RelativeLayout)headView.findViewById(R.id.rl_user);
        // The liker row, the circle link, the avatar, the name, the like, favourite and award
        // blocks, and both tabs all send taps to onClick.
        this.userLayout.setOnClickListener(this);
        this.upUserList = (LinearLayout)headView.findViewById(R.id.lv_up_user);
        this.myHead = (ImageView)headView.findViewById(R.id.iv_my_head);
        this.fromCircleLayout.setOnClickListener(this);
        this.avatar.setOnClickListener(this);
        this.nameText.setOnClickListener(this);
        this.commentCount = (TextView)headView.findViewById(R.id.tv_comment_count);
        this.newTab = (LinearLayout)headView.findViewById(R.id.new_view);
        this.upTab = (LinearLayout)headView.findViewById(R.id.up_view);
        this.newTab.setOnClickListener(this);
        this.upTab.setOnClickListener(this);
        this.newTabText = (TextView)headView.findViewById(R.id.new_text);
        this.upTabText = (TextView)headView.findViewById(R.id.up_text);
        this.newTabIndicator = headView.findViewById(R.id.new_bottom_view);
        this.upTabIndicator = headView.findViewById(R.id.up_bottom_view);
        // Tab text colours; showNewComments and showUpComments swap them between the two tab
        // labels.
        this.selectedColor = this.getResources().getColor(R.color.v4_sup_373d49);
        this.unselectedColor = this.getResources().getColor(R.color.v4_text_999999);
        this.awardLayout = (LinearLayout)headView.findViewById(R.id.lv_award);
        this.awardIcon = (ImageView)headView.findViewById(R.id.iv_award_icon);
        this.awardLayout.setOnClickListener(this);
        this.awardCount = (TextView)headView.findViewById(R.id.tv_award_size);
        // When StorageUtils2 reports a file for the value from CourseUtil.getOrgId, that value is
        // loaded as the award icon and awardIconLoaded is set. Otherwise the icon gets the theme
        // colour and may later switch to the highlighted drawable.
        if(StorageUtils2.isFileExists(CourseUtil.getOrgId()))
        {
            this.awardIconLoaded = true;
            ImageLoaderUtils.loadImageFaded(this.awardIcon, CourseUtil.getOrgId(), R.drawable.v4_pic_circle_icon_reward_nor, R.drawable.v4_pic_circle_icon_reward_nor);
        }
        else
        {
            this.awardIconLoaded = false;
            this.awardIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
        }
        // Sets the offset from a stored user preference (default 0), then applies it to the title
        // and body views only.
        TextSizeUtils.setTextSizeOffset(UserPrefs.getInt4("", 0));
        TextSizeUtils.applyTextSizeOffset(titleView);
        TextSizeUtils.applyTextSizeOffset(contentText);
        // The header must be in place before setAdapter so the list shows it above the first
        // comment.
        this.listView.addHeaderView(headView, null, false);
        // Shows any saved draft for this topic in the hint bar, so an unfinished comment is
        // visible before the dialog is reopened.
        DraftHelper.loadDraft(this.commentHintView, this.subjectId);
        // The adapter holds the same comments list, so changes made here appear after
        // notifyDataSetChanged. This activity is both its reply listener and its delete listener.
        this.commentAdapter = new CommentAdapter(this.context, this.comments, this.subjectId);
        this.commentAdapter.commentListener = this;
        this.commentAdapter.deleteListener = this;
        this.listView.setAdapter(this.commentAdapter);
        this.listView.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public final void onRefresh()
            {
                // Pull-to-refresh restarts at page 1 and reloads both the topic header and the
                // current tab.
                CircleTopicInfoActivity.this.pageIndex = 1;
                refresh();
            }

            @Override
            public final void onLoadMore()
            {
                // Load more asks for the next page of the tab in orderType; loadComments appends
                // it to the list.
                ++CircleTopicInfoActivity.this.pageIndex;
                CircleTopicInfoActivity.this.loadComments(CircleTopicInfoActivity.this.subjectId, CircleTopicInfoActivity.this.orderType);
            }
        });
        // First load, made only after every header view has been found, because loadTopic fills
        // those views.
        this.refresh();
    }

    /**
     * Opens the comment dialog for a new top-level comment when currentComment is null, or for a
     * reply to that comment otherwise. Submit checks the length, then either sends at once or
     * compresses and uploads the chosen pictures first. Every path ends in CommentSender.sendReply
     * for replies, or in ApiRequests.favoriteSubject with a serialized CircleCommentVo for new
     * comments. Cancelling stores or clears the draft and brings the hint bar back.
     */
    private void showCommentDialog(final CommentVo2 currentComment)
    {
        this.commentDialog = new CommentDialog(this, new CommentDialog.CommentSubmitListener()
        {
            @Override
            public final void onSubmit(String content, List<String> selectedPictures, boolean anonymous)
            {
                // Length is counted in chars of the submitted text. Fewer than 5 is rejected, and
                // so is anything over ContentLengthLimit.getMaxLength(): if that returned 500, 4
                // and 501 chars fail while 5 to 500 pass.
                int mTitleNum = content.length();
                int maxContentSize = ContentLengthLimit.getMaxLength();
                if((mTitleNum < 5))
                {
                    MessageUtil.showToast(CircleTopicInfoActivity.this.getString(R.string.study_searchResult_simple));
                    return;
                }
                if(mTitleNum > maxContentSize)
                {
                    MessageUtil.showToast("输入内容字数最多为 " + maxContentSize + "");
                    return;
                }
                showLoading();
                // One-element final array, so the compressor callback can still read the anonymous
                // choice made at submit time.
                final boolean[] anonymousType = {anonymous};
                // Without pictures the comment is sent right away. imageUrls is cleared first so
                // no earlier upload is attached.
                if(CommonUtil.isCollectionEmpty(selectedPictures))
                {
                    CircleTopicInfoActivity.this.anonymousFlag = (anonymousType[0] ? 1 : 0);
                    imageUrls.clear();
                    if(commentDialog == null)
                    {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast("发送失败，请重试");
                        return;
                    }
                    // Reply branch. The text is reread from the dialog and sent against the tapped
                    // comment's id, together with the topic id and the anonymous flag.
                    if(currentComment != null)
                    {
                        String reply = commentDialog.getContent();
                        String commentId = currentComment.getCommentId();
                        // RateLimiter judges from the text whether sending is too fast. When it
                        // blocks, the loading dialog is dismissed, nothing is sent and the dialog
                        // keeps its text.
                        if(RateLimiter.isSpamBlocked(reply))
                        {
                            MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                            MessageUtil.dismissDialog();
                            return;
                        }
                        // Shows the progress dialog only if no other request has already shown it;
                        // the success callback clears it again.
                        if(!loading)
                        {
                            MessageUtil.showDialog(CircleTopicInfoActivity.this, getString(R.string.xlistview_header_hint_loading));
                            loading = true;
                        }
                        // After a successful reply the list is emptied, pageIndex returns to 1 and
                        // the current tab reloads. The topic's draft is deleted, and the dialog is
                        // cleared and cancelled if still showing.
                        CommentSender.sendReply(CircleTopicInfoActivity.this, reply, commentId, CircleTopicInfoActivity.this.subjectId, CircleTopicInfoActivity.this.anonymousFlag, new CommentSender.SendSuccessCallback()
                        {
                            @Override
                            public final void onSuccess()
                            {
                                if(loading)
                                {
                                    MessageUtil.dismissDialog();
                                    loading = false;
                                }
                                anonymousFlag = 0;
                                imageUrls.clear();
                                comments.clear();
                                DraftHelper.deleteDraft(subjectId);
                                pageIndex = 1;
                                if(orderType.equals("01"))
                                {
                                    showNewComments();
                                }
                                else
                                {
                                    showUpComments();
                                }
                                if(commentDialog != null && commentDialog.isShowing())
                                {
                                    commentDialog.clearContent();
                                    commentDialog.cancel();
                                }
                            }
                        });
                        return;
                    }
                    String commentText = commentDialog.getContent();
                    //发送频率控制
                    if(RateLimiter.isSpamBlocked(commentText))
                    {
                        MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                        MessageUtil.dismissDialog();
                        return;
                    }
                    if(!loading)
                    {
                        MessageUtil.showDialog(CircleTopicInfoActivity.this, getString(R.string.xlistview_header_hint_loading));
                        loading = true;
                    }
                    // New comment body: text, anonymous flag, topic id, stored user id, courses
                    // picked in the dialog and, when present, the uploaded picture addresses. It
                    // is sent as JSON built by JsonUtils.toJson2.
                    CircleCommentVo vo = new CircleCommentVo();
                    vo.setContent(commentText);
                    vo.setAnonymousFlag(String.valueOf(anonymousFlag));
                    vo.setSubjectId(String.valueOf(subjectId));
                    vo.setUserId(UserPrefs.getString4("", ""));
                    //将评论与课程相关联
                    vo.setAttachCourses(commentDialog.selectedCourses);
                    if(imageUrls != null && imageUrls.size() != 0)
                    {
                        vo.setImgURLs(imageUrls.toArray(new String[imageUrls.size()]));
                    }
                    String voString = JsonUtils.toJson2(vo);
                    ApiRequests.favoriteSubject(subjectId, voString, new ApiCallback2()
                    {
                        @Override
                        public final void onSuccess(@SuppressWarnings("unused") String data, @SuppressWarnings("unused") int totalPages, @SuppressWarnings("unused") String extra)
                        {
                            MessageUtil.showToast(getString(R.string.topic_info_commint_success));
                            anonymousFlag = 0;
                            imageUrls.clear();
                            DraftHelper.deleteDraft(subjectId);
                            // The topic is reloaded only when its stored comment count parses to
                            // zero or less. Either way the list then switches to the new tab from
                            // page 1.
                            if(topic != null && Integer.parseInt(topic.getCountOfComments()) <= 0)
                            {
                                loadTopic(subjectId);
                            }
                            showNewComments();
                            if(commentDialog != null && commentDialog.isShowing())
                            {
                                commentDialog.clearContent();
                                commentDialog.cancel();
                            }
                            // Dismisses the progress dialog only if this request still owns the
                            // loading flag; another finished request may already have cleared it.
                            if(loading)
                            {
                                hideLoading();
                                loading = false;
                            }
                        }

                        @Override
                        public final void onFailure(@SuppressWarnings("unused") int code, String msg)
                        {
                            // RateLimiter.recordSpam runs before the failure toast. The dialog is
                            // not cancelled, so the typed text stays for another try.
                            RateLimiter.recordSpam("", 0L);
                            MessageUtil.showToast(getString(R.string.study_searchResult_sendFailed));
                            if(loading)
                            {
                                hideLoading();
                                loading = false;
                            }
                        }
                    });
                    return;
                }
                // With pictures, compression runs first. Any error, or an empty or null result,
                // ends with a toast and nothing is sent.
                new PictureCompressor(context, selectedPictures, new PictureCompressor.CompressCallback()
                {
                    @Override
                    public final void onResult(List<String> compressedPicturePaths, int errorCount)
                    {
                        hideLoading();
                        if(errorCount > 0 || compressedPicturePaths == null || compressedPicturePaths.isEmpty())
                        {
                            MessageUtil.showToast("");
                            return;
                        }
                        // The anonymous choice is applied only after compression succeeds, from
                        // the value captured at submit time.
                        anonymousFlag = (anonymousType[0] ? 1 : 0);
                        if(CommonUtil.isCollectionEmpty(compressedPicturePaths))
                        {
                            if(commentDialog == null)
                            {
                                MessageUtil.dismissDialog();
                                MessageUtil.showToast("发送失败，请重试");
                                return;
                            }
                            if(currentComment != null)
                            {
                                String reply = commentDialog.getContent();
                                String commentId = currentComment.getCommentId();
                                if(RateLimiter.isSpamBlocked(reply))
                                {
                                    MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                                    return;
                                }
                                if(!loading)
                                {
                                    MessageUtil.showDialog(CircleTopicInfoActivity.this, getString(R.string.xlistview_header_hint_loading));
                                    loading = true;
                                }
                                CommentSender.sendReply(CircleTopicInfoActivity.this, reply, commentId, CircleTopicInfoActivity.this.subjectId, CircleTopicInfoActivity.this.anonymousFlag, new CommentSender.SendSuccessCallback()
                                {
                                    @Override
                                    public final void onSuccess()
                                    {
                                        if(loading)
                                        {
                                            MessageUtil.dismissDialog();
                                            loading = false;
                                        }
                                        anonymousFlag = 0;
                                        imageUrls.clear();
                                        comments.clear();
                                        DraftHelper.deleteDraft(subjectId);
                                        pageIndex = 1;
                                        if(orderType.equals("01"))
                                        {
                                            showNewComments();
                                        }
                                        else
                                        {
                                            showUpComments();
                                        }
                                        if(commentDialog != null && commentDialog.isShowing())
                                        {
                                            commentDialog.clearContent();
                                            commentDialog.cancel();
                                        }
                                    }
                                });
                                return;
                            }
                            String content = commentDialog.getContent();
                            //发送频率控制
                            if(RateLimiter.isSpamBlocked(content))
                            {
                                MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                                return;
                            }
                            if(!loading)
                            {
                                MessageUtil.showDialog(CircleTopicInfoActivity.this, getString(R.string.xlistview_header_hint_loading));
                                loading = true;
                            }
                            CircleCommentVo vo = new CircleCommentVo();
                            vo.setContent(content);
                            vo.setAnonymousFlag(String.valueOf(anonymousFlag));
                            vo.setSubjectId(String.valueOf(subjectId));
                            vo.setUserId(UserPrefs.getString4("", ""));
                            //将评论与课程相关联
                            vo.setAttachCourses(commentDialog.selectedCourses);
                            if(imageUrls != null && imageUrls.size() != 0)
                            {
                                vo.setImgURLs(imageUrls.toArray(new String[imageUrls.size()]));
                            }
                            String voString = JsonUtils.toJson2(vo);
                            ApiRequests.favoriteSubject(subjectId, voString, new ApiCallback2()
                            {
                                @Override
                                public final void onSuccess(@SuppressWarnings("unused") String data, @SuppressWarnings("unused") int totalPages, @SuppressWarnings("unused") String extra)
                                {
                                    MessageUtil.showToast(getString(R.string.topic_info_commint_success));
                                    anonymousFlag = 0;
                                    imageUrls.clear();
                                    DraftHelper.deleteDraft(subjectId);
                                    if(topic != null && Integer.parseInt(topic.getCountOfComments()) <= 0)
                                    {
                                        loadTopic(subjectId);
                                    }
                                    showNewComments();
                                    if(commentDialog != null && commentDialog.isShowing())
                                    {
                                        commentDialog.clearContent();
                                        commentDialog.cancel();
                                    }
                                    if(loading)
                                    {
                                        hideLoading();
                                        loading = false;
                                    }
                                }

                                @Override
                                public final void onFailure(@SuppressWarnings("unused") int code, String msg)
                                {
                                    RateLimiter.recordSpam("", 0L);
                                    MessageUtil.showToast(getString(R.string.study_searchResult_sendFailed));
                                    if(loading)
                                    {
                                        hideLoading();
                                        loading = false;
                                    }
                                }
                            });
                            return;
                        }
                        // Compressed paths replace picturePaths and each file is uploaded on its
                        // own. Uploads can finish in any order, so the send waits until imageUrls
                        // holds one entry per path. With 3 pictures the send starts on the third
                        // success; if any upload fails, its message is shown, the count never
                        // reaches 3, and this path sends nothing.
                        picturePaths = compressedPicturePaths;
                        imageUrls.clear();
                        // The upload dialog stays up until hideLoading runs on the last success or
                        // on a failure.
                        MessageUtil.showDialog(CircleTopicInfoActivity.this, getString(R.string.circle_circlePost_uploadPicture));
                        for(String path : picturePaths.toArray(new String[picturePaths.size()]))
                        {
                            ApiRequests.uploadFileToOss(new File(path), "3", new OssUploadCallback()
                            {
                                @Override
                                public final void onSuccess(OSSSignatureBean ossBean)
                                {
                                    // Each entry is the host joined with the dir of the returned
                                    // OSSSignatureBean. Entries are added in completion order, not
                                    // in the order the pictures were chosen.
                                    imageUrls.add(ossBean.getHost() + ossBean.getDir());
                                    if(imageUrls.size() == picturePaths.size())
                                    {
                                        // Exceptions while building or sending the comment are
                                        // printed and not rethrown.
                                        try
                                        {
                                            hideLoading();
                                            if(commentDialog == null)
                                            {
                                                MessageUtil.dismissDialog();
                                                MessageUtil.showToast("发送失败，请重试");
                                                return;
                                            }
                                            // Same reply and new-comment steps as the no-picture
                                            // path, now with imageUrls filled, so the new comment
                                            // carries the picture addresses.
                                            if(currentComment != null)
                                            {
                                                String reply = commentDialog.getContent();
                                                String commentId = currentComment.getCommentId();
                                                if(RateLimiter.isSpamBlocked(reply))
                                                {
                                                    MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                                                    return;
                                                }
                                                if(!loading)
                                                {
                                                    MessageUtil.showDialog(CircleTopicInfoActivity.this, getString(R.string.xlistview_header_hint_loading));
                                                    loading = true;
                                                }
                                                CommentSender.sendReply(CircleTopicInfoActivity.this, reply, commentId, CircleTopicInfoActivity.this.subjectId, CircleTopicInfoActivity.this.anonymousFlag, new CommentSender.SendSuccessCallback()
                                                {
                                                    @Override
                                                    public final void onSuccess()
                                                    {
                                                        if(loading)
                                                        {
                                                            MessageUtil.dismissDialog();
                                                            loading = false;
                                                        }
                                                        anonymousFlag = 0;
                                                        imageUrls.clear();
                                                        comments.clear();
                                                        DraftHelper.deleteDraft(subjectId);
                                                        pageIndex = 1;
                                                        if(orderType.equals("01"))
                                                        {
                                                            showNewComments();
                                                        }
                                                        else
                                                        {
                                                            showUpComments();
                                                        }
                                                        if(commentDialog != null && commentDialog.isShowing())
                                                        {
                                                            commentDialog.clearContent();
                                                            commentDialog.cancel();
                                                        }
                                                    }
                                                });
                                                return;
                                            }
                                            String content = commentDialog.getContent();
                                            //发送频率控制
                                            if(RateLimiter.isSpamBlocked(content))
                                            {
                                                MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                                                return;
                                            }
                                            if(!loading)
                                            {
                                                MessageUtil.showDialog(CircleTopicInfoActivity.this, getString(R.string.xlistview_header_hint_loading));
                                                loading = true;
                                            }
                                            CircleCommentVo vo = new CircleCommentVo();
                                            vo.setContent(content);
                                            vo.setAnonymousFlag(String.valueOf(anonymousFlag));
                                            vo.setSubjectId(String.valueOf(subjectId));
                                            vo.setUserId(UserPrefs.getString4("", ""));
                                            //将评论与课程相关联
                                            vo.setAttachCourses(commentDialog.selectedCourses);
                                            if(imageUrls != null && imageUrls.size() != 0)
                                            {
                                                vo.setImgURLs(imageUrls.toArray(new String[imageUrls.size()]));
                                            }
                                            String voString = JsonUtils.toJson2(vo);
                                            ApiRequests.favoriteSubject(subjectId, voString, new ApiCallback2()
                                            {
                                                @Override
                                                public final void onSuccess(@SuppressWarnings("unused") String data, @SuppressWarnings("unused") int totalPages, @SuppressWarnings("unused") String extra)
                                                {
                                                    MessageUtil.showToast(getString(R.string.topic_info_commint_success));
                                                    anonymousFlag = 0;
                                                    imageUrls.clear();
                                                    DraftHelper.deleteDraft(subjectId);
                                                    if(topic != null && Integer.parseInt(topic.getCountOfComments()) <= 0)
                                                    {
                                                        loadTopic(subjectId);
                                                    }
                                                    showNewComments();
                                                    if(commentDialog != null && commentDialog.isShowing())
                                                    {
                                                        commentDialog.clearContent();
                                                        commentDialog.cancel();
                                                    }
                                                    if(loading)
                                                    {
                                                        hideLoading();
                                                        loading = false;
                                                    }
                                                }

                                                @Override
                                                public final void onFailure(@SuppressWarnings("unused") int code, String msg)
                                                {
                                                    RateLimiter.recordSpam("", 0L);
                                                    MessageUtil.showToast(getString(R.string.study_searchResult_sendFailed));
                                                    if(loading)
                                                    {
                                                        hideLoading();
                                                        loading = false;
                                                    }
                                                }
                                            });
                                        }
                                        catch(Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public final void onFailure(String msg)
                                {
                                    MessageUtil.showToast(msg);
                                    hideLoading();
                                }
                            });
                        }
                    }
                }).compress();
            }
        });
        // Runs on any cancel, both a user dismissal and the cancel called after a successful send
        // (after clearContent). Empty text deletes the stored draft, other text is stored, and the
        // hint bar shows the result.
        this.commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public final void onCancel(@SuppressWarnings("unused") final DialogInterface dialog)
            {
                // Save the draft
                String draft = commentDialog.getContent();
                if(TextUtils.isEmpty(draft)){
                    DraftHelper.deleteDraft(subjectId);
                } else {
                    DraftHelper.saveDraft(subjectId, draft);
                }
                DraftHelper.setDraftText(commentHintView, draft);
                commentLayout.setVisibility(View.VISIBLE);
            }
        });
        // Picture and course pickers are offered only for new comments, never for replies.
        if(currentComment == null)
        {
            commentDialog.showPictureMenu = true;
            commentDialog.showCourseMenu = true;
        }
        if(commentAllowed)
        {
            commentDialog.showAnonymousMenu = true;
        }
        this.commentDialog.show();
        // The bottom hint bar is hidden while the dialog is up; the cancel listener shows it
        // again.
        this.commentLayout.setVisibility(View.GONE);
        if(currentComment != null)
        {
            // Only non-anonymous comments put their author's user name into the reply hint.
            if(currentComment.getAnonymousFlag() == 0)
            {
                this.commentDialog.setHint("" + currentComment.getUserName());
            }
        }
        // Restored after show, so reopening the dialog continues the text a previous cancel saved.
        String draftContent = DraftHelper.getDraftContent(subjectId);
        if(!TextUtils.isEmpty(draftContent))
        {
            commentDialog.setContent(draftContent);
        }
    }

    /**
     * 刷新话题内容及评论
     */
    final void refresh()
    {
        // A playing track is rewound, its wake lock released and the track paused, then the player
        // is reset. loadTopic builds a new controller when the topic has audio.
        if(this.audioPlayer != null)
        {
            if(this.audioPlayer.isPlaying())
            {
                this.audioPlayer.seekTo(0);
                this.wakeLock.release();
                this.audioPlayer.pause();
            }
            this.audioPlayer.reset();
        }
        this.loadTopic(this.subjectId);
        // Reloads whichever tab orderType names; both tab methods also reset pageIndex to 1.
        if("02".equals(this.orderType))
        {
            this.showUpComments();
        }
        else
        {
            this.showNewComments();
        }
    }

    /**
     * Handles the hint bar, registered through BindView's click flag, and every header view
     * registered in initListeners.
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.mCommentHint:
                // The hint bar always starts a new top-level comment; replies come through
                // onCommentReceived.
                this.showCommentDialog(null);
                break;
            case R.id.tv_name:
            case R.id.iv_avatar:
            {
                // 点击头像昵称查看个人信息
                if(this.topic != null && this.topic.getUser() != null)
                {
                    // 匿名话题禁止头像昵称的操作
                    if(this.topic.getAnonymousFlag() != 1)
                    {
                        Intent intent = new Intent(this, PersonInfoActivity.class);
                        intent.putExtra("userId", this.topic.getUser().getUserId());
                        intent.putExtra("name", this.topic.getUser().getNickName());
                        this.startActivity(intent);
                    }
                }
                break;
            }
            case R.id.new_view:
                this.showNewComments();
                break;
            case R.id.up_view:
                this.showUpComments();
                break;
            case R.id.lv_award:
            {
                if(this.topic != null && this.topic.getUser() != null)
                {
                    // 不能打赏自己
                    String userId = UserPrefs.getString4("", "");
                    // The stored user id is compared with the topic author's id before any award
                    // screen opens.
                    if(userId.equals(this.topic.getUser().getUserId()))
                    {
                        MessageUtil.showToast("亲，你只能打赏他人的话题。");
                        return;
                    }
                    if(this.topic.isDoYouOffered())
                    {
                        MessageUtil.showToast("已经打赏过了，亲");
                        return;
                    }
                    // AwardActivity receives the author, topic id and title. The outcome comes
                    // back as a GoldAwardEvent, handled by onEventMainThread.
                    Intent goToOfferCoin = new Intent(this, AwardActivity.class);
                    Bundle intentExtras = new Bundle();
                    intentExtras.putSerializable("user", this.topic.getUser());
                    // 对象ID
                    intentExtras.putString("objId", this.topic.getSubjectId());
                    // 对象名称
                    intentExtras.putString("objName", this.topic.getTitle());
                    // 对象类型
                    intentExtras.putString("objType", "");
                    goToOfferCoin.putExtras(intentExtras);
                    this.startActivity(goToOfferCoin);
                }
                break;
            }
            case R.id.ll_from_circle:
            {
                //进入圈子
                if(this.topic != null)
                {
                    // A circle fetched earlier is reused. Otherwise it is fetched by the topic's
                    // group id, cached, and opened only when parsing gives a non-null result; the
                    // circle events keep the cached join status current.
                    if(this.circle != null)
                    {
                        this.startActivity(new Intent(this.context, CircleCircleInfoActivity.class).putExtra("circle", this.circle));
                        return;
                    }
                    if(this.topic != null)
                    {
                        ApiRequests.fetchUserExam(this.topic.getGroupId(), new ApiCallback2()
                        {
                            @Override
                            public final void onSuccess(String data, int totalPages, @SuppressWarnings("unused") String extra)
                            {
                                MyCircleVo circleBean = JsonUtils.fromJson2(data, MyCircleVo.class);
                                if(circleBean != null)
                                {
                                    CircleTopicInfoActivity.this.circle = circleBean;
                                    CircleTopicInfoActivity.this.startActivity(new Intent(CircleTopicInfoActivity.this.context, CircleCircleInfoActivity.class).putExtra("circle", CircleTopicInfoActivity.this.circle));
                                }
                            }

                            @Override
                            public final void onFailure(@SuppressWarnings("unused") int code, String msg)
                            {
                                MessageUtil.showToast(msg);
                            }
                        });
                    }
                }
                break;
            }
            case R.id.layout_zan:
            {
                // The response data is parsed as the new like count, so a non-numeric body throws
                // inside the callback. On success the icon is selected, the topic is marked as
                // liked, and a TopicAwesomeEvent tells other screens about the like.
                ApiRequests.viewSubject(this.subjectId, new ApiCallback2()
                {
                    @Override
                    public final void onSuccess(String data, @SuppressWarnings("unused") int totalPages, @SuppressWarnings("unused") String extra)
                    {
                        MessageUtil.showToast(CircleTopicInfoActivity.this.getString(R.string.circle_topicInfo_praiseSucceed));
                        CircleTopicInfoActivity.this.zanNum.setText("" + Integer.parseInt(data));
                        CircleTopicInfoActivity.this.zanIcon.setSelected(true);
                        if(CircleTopicInfoActivity.this.topic != null)
                        {
                            CircleTopicInfoActivity.this.topic.setDoYouAwesomed(true);
                        }
                        EventBus.getDefault().post(new TopicAwesomeEvent(CircleTopicInfoActivity.this.subjectId));
                        // The current user's head is shown in the liker row. When the row already
                        // has maxAvatarCount or more views, the last one is hidden to keep its
                        // length: with a limit of 6 and 6 avatars, the sixth hides and myHead
                        // takes its place.
                        ImageLoaderUtils.loadAvatar(CircleTopicInfoActivity.this.myHead, UserPrefs.getString4("", ""), UserPrefs.getInt4("", 0));
                        CircleTopicInfoActivity.this.upUserLayout.setVisibility(View.VISIBLE);
                        CircleTopicInfoActivity.this.myHead.setVisibility(View.VISIBLE);
                        if((CircleTopicInfoActivity.this.avatarViews.size() >= CircleTopicInfoActivity.this.maxAvatarCount) && (CircleTopicInfoActivity.this.avatarViews.get(CircleTopicInfoActivity.this.avatarViews.size() - 1) != null))
                        {
                            CircleTopicInfoActivity.this.avatarViews.get(CircleTopicInfoActivity.this.avatarViews.size() - 1).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public final void onFailure(@SuppressWarnings("unused") int code, String msg)
                    {
                        MessageUtil.showToast(msg);
                    }
                });
                break;
            }
            case R.id.rl_user:
            {
                // Opens the full liker list for this topic by its subject id.
                Intent intent = new Intent(this, TopicUpUserActivity.class);
                intent.putExtra("topicId", this.topic.getSubjectId());
                this.startActivity(intent);
                break;
            }
            case R.id.layout_collect:
            {
                if(this.topic == null)
                {
                    return;
                }
                // Topics already in favourites go through fetchObjectComments, the others through
                // fetchObjectDetail, both with type "4". The local flag flips only after the
                // server succeeds, and the server's extra string is shown as the toast.
                if(this.topic.isDoYouFavorite())
                {
                    if(this.topic != null)
                    {
                        ApiRequests.fetchObjectComments(this.topic.getSubjectId(), "4", new ApiCallback2()
                        {
                            @Override
                            public final void onSuccess(String data, int totalPages, String extra)
                            {
                                MessageUtil.showToast(extra);
                                if(topic != null)
                                {
                                    topic.setDoYouFavorite(false);
                                }
                                // The icon and label are re-derived from the flag just set, so
                                // they always match the topic's new state.
                                if(topic != null && topic.isDoYouFavorite())
                                {
                                    collectIcon.setSelected(true);
                                    collectText.setText(getString(R.string.study_courseinfo_collected));
                                }
                                else
                                {
                                    collectIcon.setSelected(false);
                                    collectText.setText(getString(R.string.study_courseinfo_collect));
                                }
                            }

                            @Override
                            public final void onFailure(@SuppressWarnings("unused") int code, String msg)
                            {
                                MessageUtil.showToast(msg);
                            }
                        });
                    }
                }
                else
                {
                    if(this.topic != null)
                    {
                        ApiRequests.fetchObjectDetail(this.topic.getSubjectId(), "4", new ApiCallback2()
                        {
                            @Override
                            public final void onSuccess(String data, int totalPages, String extra)
                            {
                                MessageUtil.showToast(extra);
                                if(topic != null)
                                {
                                    topic.setDoYouFavorite(true);
                                }
                                if(topic != null && topic.isDoYouFavorite())
                                {
                                    collectIcon.setSelected(true);
                                    collectText.setText(getString(R.string.study_courseinfo_collected));
                                }
                                else
                                {
                                    collectIcon.setSelected(false);
                                    collectText.setText(getString(R.string.study_courseinfo_collect));
                                }
                            }

                            @Override
                            public final void onFailure(int code, String msg)
                            {
                                MessageUtil.showToast(msg);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Fetches the topic, fills the header from it, then loads the first page of likers. A null
     * parse shows a toast, and the break out of the do-while(false) skips the header fill but
     * still reaches the liker check and the dialog dismissal. A failed request finishes the
     * activity.
     */
    final void loadTopic(String subjectId)
    {
        if(!this.loading)
        {
            MessageUtil.showDialog(this, "");
            this.loading = true;
        }
        ApiRequests.fetchSubjectDetail(subjectId, new ApiCallback2()
        {
            @Override
            public final void onSuccess(String data, @SuppressWarnings("unused") int totalPages, @SuppressWarnings("unused") String extra)
            {
                // The field is overwritten before the null check, so a null parse leaves topic
                // null and the click handlers ignore taps.
                CircleTopicInfoActivity.this.topic = JsonUtils.fromJson2(data, TopicVo.class);
                do
                {
                    final TopicVo vo = CircleTopicInfoActivity.this.topic;
                    if(vo == null)
                    {
                        MessageUtil.showToast(CircleTopicInfoActivity.this.getString(R.string.loading_dataNull));
                        break;
                    }
                    //设置头像昵称
                    if(vo.getAnonymousFlag() == 1)
                    {
                        // Anonymous topics take their avatar drawable and nickname from
                        // NicknameGenerator, keyed by the topic's getId, instead of from its user.
                        AnonymousUser anonymousUser = NicknameGenerator.getProfile(vo.getId());
                        CircleTopicInfoActivity.this.avatar.setImageResource(anonymousUser.avatarRes);
                        CircleTopicInfoActivity.this.nameText.setText(anonymousUser.nickname);
                    }
                    else
                    {
                        if(vo.getUser() != null)
                        {
                            ImageLoaderUtils.loadAvatar(CircleTopicInfoActivity.this.avatar, vo.getUser().getAvasterURL(), vo.getUser().getSex());
                        }
                        // A missing user leaves the avatar untouched and shows the literal text
                        // "null" as the name.
                        CircleTopicInfoActivity.this.nameText.setText(vo.getUser() != null ? vo.getUser().getNickName() : "null");
                    }
                    //设置内容及被@的用户
                    final String replyString;
                    // Invitees become a suffix of " @" plus each nickname; invitees named A and B
                    // give " @A @B". SmileUtils then processes the content view with this suffix
                    // and the blue colour.
                    StringBuilder sb = new StringBuilder();
                    List<UserInfo3rdVo> inviteeUsers = vo.getInviteeUsers();
                    if(!CommonUtil.isCollectionEmpty(inviteeUsers))
                    {
                        for(UserInfo3rdVo tlv : inviteeUsers)
                        {
                            sb.append(" @");
                            sb.append(tlv.getNickName());
                        }
                    }
                    replyString = sb.toString();
                    CircleTopicInfoActivity.this.contentText.setText(vo.getContent());
                    SmileUtils.transSmilsAndaite(CircleTopicInfoActivity.this, CircleTopicInfoActivity.this.contentText, replyString,CircleTopicInfoActivity.this.getResources().getColor(R.color.blue));
                    // Visibility is decided after SmileUtils, from the text actually in the view;
                    // whitespace-only content hides it.
                    if(TextUtils.isEmpty(CircleTopicInfoActivity.this.contentText.getText().toString().trim()))
                    {
                        CircleTopicInfoActivity.this.contentText.setVisibility(View.GONE);
                    }
                    else
                    {
                        CircleTopicInfoActivity.this.contentText.setVisibility(View.VISIBLE);
                    }
                    //来自哪个圈子
                    CircleTopicInfoActivity.this.fromCircleName.setText(vo.getGroupName() != null ? vo.getGroupName() : "null");
                    //是否能够被赞
                    if(vo.isDoYouOffered())
                    {
                        CircleTopicInfoActivity.this.zanLayout.setClickable(true);
                    }
                    // Both branches write the same count and differ only in selecting the icon;
                    // isHasAppraised below can also select it.
                    if(vo.isDoYouAwesomed())
                    {
                        CircleTopicInfoActivity.this.zanIcon.setSelected(true);
                        CircleTopicInfoActivity.this.zanNum.setText("" + vo.getAwasomCount());
                    }
                    else
                    {
                        CircleTopicInfoActivity.this.zanNum.setText("" + vo.getAwasomCount());
                    }
                    // 是否显示收藏
                    if(ModulePrefs.getBoolean2("", true))
                    {
                        CircleTopicInfoActivity.this.collectLayout.setVisibility(View.VISIBLE);
                        // 是否被收藏
                        if(CircleTopicInfoActivity.this.topic != null && CircleTopicInfoActivity.this.topic.isDoYouFavorite())
                        {
                            CircleTopicInfoActivity.this.collectIcon.setSelected(true);
                            CircleTopicInfoActivity.this.collectText.setText(getString(R.string.study_courseinfo_collected));
                        }
                        else
                        {
                            CircleTopicInfoActivity.this.collectIcon.setSelected(false);
                            CircleTopicInfoActivity.this.collectText.setText(getString(R.string.study_courseinfo_collect));
                        }
                    }
                    else
                    {
                        CircleTopicInfoActivity.this.collectLayout.setVisibility(View.GONE);
                    }
                    //发表时间
                    CircleTopicInfoActivity.this.timeText.setText(TimeUtils.formatTimeAgo(vo.getCreateDate()));
                    // 是否显示打赏
                    if(ModulePrefs.getBoolean2("", false) && vo.getAnonymousFlag() == 0)
                    {
                        CircleTopicInfoActivity.this.awardLayout.setVisibility(View.VISIBLE);
                        // An empty coin count shows an empty label. Otherwise the count is shown,
                        // and a topic already rewarded by this user gets the highlighted icon
                        // unless a stored icon is in use.
                        if(!CommonUtil.isNullOrEmptyString(vo.getOfferedCoinNums()))
                        {
                            //是否打赏过
                            if(vo.isDoYouOffered())
                            {
                                CircleTopicInfoActivity.this.awardCount.setText("" + vo.getOfferedCoinNums());
                                if(!CircleTopicInfoActivity.this.awardIconLoaded)
                                {
                                    CircleTopicInfoActivity.this.awardIcon.setImageResource(R.drawable.v4_pic_circle_icon_reward_hl);
                                }
                            }
                            else
                            {
                                CircleTopicInfoActivity.this.awardCount.setText("" + vo.getOfferedCoinNums());
                            }
                        }
                        else
                        {
                            CircleTopicInfoActivity.this.awardCount.setText("");
                        }
                    }
                    else
                    {
                        CircleTopicInfoActivity.this.awardLayout.setVisibility(View.GONE);
                    }
                    //填充图片信息
                    CircleTopicInfoActivity.this.showPictures(vo.getImgURLs());
                    //显示关联的课程
                    CircleTopicInfoActivity.this.showAttachCourses(vo);
                    // Either isDoYouAwesomed or isHasAppraised marks the like icon as selected.
                    if(vo.isHasAppraised())
                    {
                        CircleTopicInfoActivity.this.zanIcon.setSelected(true);
                    }
                    // 话题标题
                    if(TextUtils.isEmpty(vo.getTitle()))
                    {
                        CircleTopicInfoActivity.this.titleView.setVisibility(View.GONE);
                    }
                    else
                    {
                        CircleTopicInfoActivity.this.titleView.setVisibility(View.VISIBLE);
                        CircleTopicInfoActivity.this.titleView.setText(vo.getTitle());
                    }
                    CircleTopicInfoActivity.this.listView.setVisibility(View.VISIBLE);
                    // 音频初始化
                    if(CommonUtil.isNullOrEmptyString(vo.getAudioUrl()))
                    {
                        CircleTopicInfoActivity.this.audioBar.setVisibility(View.GONE);
                    }
                    else
                    {
                        CircleTopicInfoActivity.this.audioBar.setVisibility(View.VISIBLE);
                        // A new controller is made on every load of a topic with audio. It is
                        // wired to the header's seek bar, time labels and play button, and its
                        // completion listener releases the wake lock when playback ends.
                        CircleTopicInfoActivity.this.audioPlayer = new AudioPlayerController(CircleTopicInfoActivity.this.voiceSeekBar, CircleTopicInfoActivity.this.totalTime, CircleTopicInfoActivity.this.playedTime, CircleTopicInfoActivity.this.voicePlay);
                        CircleTopicInfoActivity.this.audioPlayer.completionListener = new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public final void onCompletion(MediaPlayer mp)
                            {
                                CircleTopicInfoActivity.this.wakeLock.release();
                            }
                        };
                        // The total time label is filled from the topic's duration before any
                        // playback; a duration of zero or less leaves the label as it was.
                        if(vo.getAudioDuration() > 0)
                        {
                            CircleTopicInfoActivity.this.totalTime.setText(TimeUtils.formatMinutesSeconds(vo.getAudioDuration()));
                        }
                        CircleTopicInfoActivity.this.voiceSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
                        CircleTopicInfoActivity.this.voicePlay.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public final void onClick(View view)
                            {
                                // 检测状态
                                switch(vo.getAudioState())
                                {
                                    case 2:
                                        MessageUtil.showToast("文件上传失败");
                                        return;
                                    case 3:
                                    case 4:
                                        MessageUtil.showToast("文件处理中，请稍后再试");
                                        return;
                                }
                                // Depending on isPrepared, the tap either shows the loading
                                // indicator and loads the source, or toggles between pause and
                                // play. The wake lock is acquired for every start and released on
                                // pause.
                                if(CircleTopicInfoActivity.this.audioPlayer.isPrepared)
                                {
                                    CircleTopicInfoActivity.this.audioPlayer.showLoading();
                                    CircleTopicInfoActivity.this.audioPlayer.loadSource(vo.getAudioUrl());
                                    CircleTopicInfoActivity.this.wakeLock.acquire();
                                }
                                else
                                {
                                    if(CircleTopicInfoActivity.this.audioPlayer.isPlaying())
                                    {
                                        CircleTopicInfoActivity.this.wakeLock.release();
                                        CircleTopicInfoActivity.this.audioPlayer.pause();
                                    }
                                    else
                                    {
                                        CircleTopicInfoActivity.this.wakeLock.acquire();
                                        CircleTopicInfoActivity.this.audioPlayer.play();
                                    }
                                }
                            }
                        });
                    }
                }
                while(false);
                // The more button appears only when the topic author's id equals the stored user
                // id; the menu it opens edits or deletes the topic.
                if(CircleTopicInfoActivity.this.topic != null && CircleTopicInfoActivity.this.topic.getUser() != null && CircleTopicInfoActivity.this.topic.getUser().getUserId().equals(UserPrefs.getString4("", "")))
                {
                    CircleTopicInfoActivity.this.headerView.setRightImage(R.drawable.v4_pic_circle_icon_more);
                }
                if(CircleTopicInfoActivity.this.topic != null)
                {
                    // Requests the first page of up to 10 likers, after the header fields are
                    // filled.
                    ApiRequests.fetchSubjectPage2(CircleTopicInfoActivity.this.topic.getSubjectId(), 1, 10, new ApiCallback2()
                    {
                        @Override
                        public final void onSuccess(String data, @SuppressWarnings("unused") int totalPages, @SuppressWarnings("unused") String extra)
                        {
                            List<AwesomeUserVo> datas = JsonUtils.fromJsonArray(data, AwesomeUserVo[].class);
                            if(!CommonUtil.isCollectionEmpty(datas))
                            {
                                // Shows the last avatar view again in case a previous like hid it.
                                if(!CommonUtil.isCollectionEmpty(CircleTopicInfoActivity.this.avatarViews))
                                {
                                    CircleTopicInfoActivity.this.avatarViews.get(CircleTopicInfoActivity.this.avatarViews.size() - 1).setVisibility(View.VISIBLE);
                                }
                                // The server's liker list replaces the local myHead placeholder
                                // that a like showed.
                                CircleTopicInfoActivity.this.myHead.setVisibility(View.GONE);
                                CircleTopicInfoActivity.this.upUserLayout.setVisibility(View.VISIBLE);
                                // The maximum is the screen width minus 130dp, divided by 35dp
                                // with integer division. If the screen is 1080px and dipToPx gives
                                // 390 and 105, this is 690 / 105 = 6.
                                CircleTopicInfoActivity.this.maxAvatarCount = ((CommonUtil.getScreenWidth(CircleTopicInfoActivity.this) - CommonUtil.dipToPx(CircleTopicInfoActivity.this.context, 130.0F)) / CommonUtil.dipToPx(CircleTopicInfoActivity.this.context, 35.0F));
                                // Visible count is the smaller of that maximum and the number of
                                // likers returned; 4 likers with a maximum of 6 gives 4, and 8
                                // likers give 6.
                                int avatarCounts = CircleTopicInfoActivity.this.maxAvatarCount > datas.size() ? datas.size() : CircleTopicInfoActivity.this.maxAvatarCount;
                                for(int i = 0; i < CircleTopicInfoActivity.this.avatarViews.size(); i++)
                                {
                                    // Views beyond a shorter list than the last load hide, as a like hides the last one
                                    CircleTopicInfoActivity.this.avatarViews.get(i).setVisibility(i < avatarCounts ? View.VISIBLE : View.GONE);
                                    if(i < avatarCounts)
                                    {
                                        ImageLoaderUtils.loadAvatar(CircleTopicInfoActivity.this.avatarViews.get(i), datas.get(i).getAvatarUrl(), datas.get(i).getGender());
                                    }
                                }
                                // Only views beyond those already created are inflated. A reload
                                // with 4 existing views and 6 to show adds two, which stay in
                                // avatarViews for later loads.
                                for(int i = CircleTopicInfoActivity.this.avatarViews.size(); i < avatarCounts; i++)
                                {
                                    LinearLayout item = (LinearLayout)LayoutInflater.from(CircleTopicInfoActivity.this.context).inflate(R.layout.lv_up_user_item1, null);
                                    ImageView imgView = (ImageView)item.findViewById(R.id.iv_head_portrait);
                                    ImageLoaderUtils.loadAvatar(imgView, datas.get(i).getAvatarUrl(), datas.get(i).getGender());
                                    CircleTopicInfoActivity.this.upUserList.addView(item);
                                    CircleTopicInfoActivity.this.avatarViews.add(imgView);
                                }
                            }
                            else
                            {
                                // No likers hides the whole row, including any avatars from an
                                // earlier load.
                                CircleTopicInfoActivity.this.upUserLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public final void onFailure(@SuppressWarnings("unused") int code, String msg)
                        {
                            CircleTopicInfoActivity.this.upUserLayout.setVisibility(View.GONE);
                            MessageUtil.showToast(msg);
                        }
                    });
                }
                // Dismisses the shared dialog only if it is still up; loadComments may have
                // finished first and dismissed it.
                if(CircleTopicInfoActivity.this.loading)
                {
                    MessageUtil.dismissDialog();
                    CircleTopicInfoActivity.this.loading = false;
                }
            }

            @Override
            public final void onFailure(int code, String msg)
            {
                MessageUtil.showToast(msg);
                if(CircleTopicInfoActivity.this.loading)
                {
                    MessageUtil.dismissDialog();
                    CircleTopicInfoActivity.this.loading = false;
                }
                // A failed topic request closes the screen after dismissing the dialog, since
                // there is no header to show.
                CircleTopicInfoActivity.this.finish();
            }
        });
    }

    /**
     * Loads page pageIndex of size pageSize in the given order and merges it into comments: page 1
     * replaces the list, later pages append. A full page of 15 keeps load more on, while a shorter
     * page or empty data turns it off. So 32 comments arrive as 15, 15 and 2, and the third page
     * stops paging.
     */
    final void loadComments(String sujectId, String order)
    {
        if(!this.loading)
        {
            MessageUtil.showDialog(this, this.getString(R.string.xlistview_header_hint_loading));
            this.loading = true;
        }
        ApiRequests.listSubjectComments(order, sujectId, String.valueOf(pageIndex), String.valueOf(pageSize), new ApiCallback2()
        {
            @Override
            public final void onSuccess(String data, int totalPages, @SuppressWarnings("unused") String extra)
            {
                if(!CommonUtil.isNullOrEmptyString(data))
                {
                    // commentTotal takes the callback's totalPages value, and the label shows it
                    // followed by ")".
                    commentTotal = totalPages;
                    List<CommentVo2> infos = JsonUtils.fromJsonArray(data, CommentVo2[].class);
                    if(1 == pageIndex)
                    {
                        comments.clear();
                    }
                    int noOfItem = infos.size();
                    if(noOfItem < pageSize)
                    {
                        listView.setPullLoadEnable(false);
                    }
                    else
                        if(noOfItem == pageSize)
                        {
                            listView.setPullLoadEnable(true);
                        }
                    comments.addAll(infos);
                    commentAdapter.notifyDataSetChanged();
                    commentCount.setText(commentTotal + ")");
                }
                else
                {
                    listView.setPullLoadEnable(false);
                }
                // The refresh and load-more indicators stop on every outcome, and the shared
                // dialog is dismissed if this request still owns it.
                stopListRefresh();
                if(loading)
                {
                    MessageUtil.dismissDialog();
                    loading = false;
                }
                // newCourseTitle is shown only while the list holds at least one comment.
                newCourseTitle.setVisibility((comments == null || comments.isEmpty()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public final void onFailure(@SuppressWarnings("unused") int code, String msg)
            {
                MessageUtil.showToast(msg);
                // The next load more asks this page again
                if(pageIndex > 1)
                {
                    --pageIndex;
                }
                stopListRefresh();
                if(loading)
                {
                    MessageUtil.dismissDialog();
                    loading = false;
                }
                newCourseTitle.setVisibility((comments == null || comments.isEmpty()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Deletes the comment at the tapped adapter position on the server. On success the same
     * position is removed locally, the count label drops by one, and newCourseTitle is hidden if
     * no comments remain.
     */
    @Override
    public final void onDelete(final int position)
    {
        ApiRequests.deleteComment(this.comments.get(position).getCommentId(), new ApiCallback2()
        {
            @SuppressWarnings("unused")
            @Override
            public final void onSuccess(String data, int totalPages, String extra)
            {
                MessageUtil.showToast("");
                CircleTopicInfoActivity.this.comments.remove(position);
                commentCount.setText((--commentTotal) + ")");
                newCourseTitle.setVisibility((comments == null || comments.isEmpty()) ? View.GONE : View.VISIBLE);
                CircleTopicInfoActivity.this.commentAdapter.notifyDataSetChanged();
            }

            @SuppressWarnings("unused")
            @Override
            public final void onFailure(int code, String msg)
            {
                MessageUtil.showToast(msg);
            }
        });
    }

    //新评tab页面的加载
    final void showNewComments()
    {
        // Marks the new tab as selected, then reloads from page 1 with order "01".
        this.newTabText.setTextColor(this.selectedColor);
        this.upTabIndicator.setVisibility(View.INVISIBLE);
        this.newTabIndicator.setVisibility(View.VISIBLE);
        this.upTabText.setTextColor(this.unselectedColor);
        this.pageIndex = 1;
        this.orderType = "01";
        this.loadComments(this.subjectId, this.orderType);
    }

    //知名tab页面的加载
    final void showUpComments()
    {
        // Marks the up tab as selected, then reloads from page 1 with order "02".
        this.newTabText.setTextColor(this.unselectedColor);
        this.newTabIndicator.setVisibility(View.INVISIBLE);
        this.upTabIndicator.setVisibility(View.VISIBLE);
        this.upTabText.setTextColor(this.selectedColor);
        this.pageIndex = 1;
        this.orderType = "02";
        this.loadComments(this.subjectId, this.orderType);
    }

    //传入图片参数，显示图片布局
    @SuppressLint("InflateParams")
    private void showPictures(final ArrayList<String> pictures)
    {
        if(pictures == null || pictures.isEmpty())
        {
            this.picContainer.setVisibility(View.GONE);
            return;
        }
        List<ImageView> views = new ArrayList<ImageView>();
        boolean isSingle;
        if(pictures.size() == 1)
        {
            this.singlePic.setVisibility(View.VISIBLE);
            this.picContainer.setVisibility(View.GONE);
            views.add(this.singlePic);
        }
        else
        {
            this.singlePic.setVisibility(View.GONE);
            this.picContainer.setVisibility(View.VISIBLE);
            // Slots 3 to 9 are hidden first because an earlier call may have shown them; slots 1
            // and 2 are always reused when there are two or more pictures.
            this.picture03.setVisibility(View.GONE);
            this.picture04.setVisibility(View.GONE);
            this.picture05.setVisibility(View.GONE);
            this.picture06.setVisibility(View.GONE);
            this.picture07.setVisibility(View.GONE);
            this.picture08.setVisibility(View.GONE);
            this.picture09.setVisibility(View.GONE);
            if(pictures.size() == 2)
            {
                views.add(this.picture01);
                views.add(this.picture02);
            }
            else
                if(pictures.size() == 3)
                {
                    views.add(this.picture01);
                    views.add(this.picture02);
                    views.add(this.picture03);
                }
                else
                    if(pictures.size() < 5)
                    {
                        views.add(this.picture01);
                        views.add(this.picture02);
                        views.add(this.picture04);
                        views.add(this.picture05);
                    }
                    else
                        if(pictures.size() < 7)
                        {
                            views.add(this.picture01);
                            views.add(this.picture02);
                            views.add(this.picture03);
                            views.add(this.picture04);
                            views.add(this.picture05);
                            views.add(this.picture06);
                        }
                        else
                        {
                            views.add(this.picture01);
                            views.add(this.picture02);
                            views.add(this.picture03);
                            views.add(this.picture04);
                            views.add(this.picture05);
                            views.add(this.picture06);
                            views.add(this.picture07);
                            views.add(this.picture08);
                            views.add(this.picture09);
                        }
        }
        isSingle = (views.size() == 1);
        for(int i = 0; i < views.size(); i++)
        {
            // Chosen slots without a picture become INVISIBLE rather than GONE, so they keep their
            // space; 5 pictures fill slots 1–5 and leave slot 6 blank. Beyond 9 pictures, only the
            // first 9 are shown.
            if(i >= pictures.size())
            {
                views.get(i).setVisibility(View.INVISIBLE);
            }
            else
            {
                // Every filled slot first shows pic_load_ing. The single picture then loads
                // without a placeholder, and grid pictures load with one.
                views.get(i).setImageResource(R.drawable.pic_load_ing);
                if(isSingle)
                {
                    ImageLoaderUtils.loadImageNoPlaceholder(views.get(i), pictures.get(i));
                }
                else
                {
                    ImageLoaderUtils.loadImage(views.get(i), pictures.get(i));
                }
                views.get(i).setVisibility(View.VISIBLE);
                final int index = i;
                views.get(i).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v)
                    {
                        // The viewer gets the whole list and the tapped index, so with 12 pictures
                        // it can page through all 12 even though only 9 appear here.
                        PictureViewerActivity.start(CircleTopicInfoActivity.this.activity, pictures, index);
                    }
                });
            }
        }
    }

    public final void stopListRefresh()
    {
        // Ends both the pull-to-refresh and the load-more states of the list, whether the load
        // succeeded or failed.
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }

    /**
     * 拖动条进度改变的监听器
     */
    public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
    {
        /**
         * Last progress seen during a drag. The player seeks only once, when the finger lifts, not
         * on every change.
         */
        int progress;

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, @SuppressWarnings("unused") boolean fromUser)
        {
            this.progress = progress;
        }

        @Override
        public final void onStartTrackingTouch(@SuppressWarnings("unused") SeekBar seekBar)
        {

        }

        @Override
        public final void onStopTrackingTouch(@SuppressWarnings("unused") SeekBar seekBar)
        {
            // audioPlayer is not null here, because this listener is attached only after loadTopic
            // creates the controller.
            CircleTopicInfoActivity.this.audioPlayer.seekTo(this.progress);
        }
    }

    /**
     * A coin count of -1 skips the label update. Any other value is added to the topic's offered
     * count, with an empty count read as 0, so "12" plus 5 shows 17. Either way the topic is
     * marked as rewarded, which makes the award button refuse another award.
     */
    public void onEventMainThread(GoldAwardEvent event)
    {
        if(event.coins != -1)
        {
            if(this.topic != null)
            {
                int count = (CommonUtil.isNullOrEmptyString(this.topic.getOfferedCoinNums()) ? 0 : Integer.parseInt(this.topic.getOfferedCoinNums())) + event.coins;
                this.awardCount.setText("" + count);
                if(!this.awardIconLoaded)
                {
                    this.awardIcon.setImageResource(R.drawable.v4_pic_circle_icon_reward_hl);
                }
            }
        }
        if(this.topic != null)
        {
            this.topic.setDoYouOffered(true);
        }
    }

    @Override
    public final void onCommentReceived(final CommentVo2 currentComment)
    {
        // The adapter calls this when a comment is tapped, so the dialog opens as a reply to it.
        this.showCommentDialog(currentComment);
    }

    /**
     * A SendEvent that reports success reloads the topic and the current comment tab; a failed one
     * changes nothing.
     */
    public void onEventMainThread(SendEvent event)
    {
        if(event.isSucceed())
        {
            this.refresh();
        }
    }

    @Override
    public void finish()
    {
        // Hides the keyboard before closing. The header back button and onBackPressed both come
        // through here.
        CommonUtil.hideKeyboard(this.headerView);
        super.finish();
    }

    @Override
    protected void onPause()
    {
        // Pausing the screen pauses playing audio and releases the wake lock, so neither outlasts
        // the foreground.
        super.onPause();
        if(this.audioPlayer != null && this.audioPlayer.isPlaying())
        {
            this.wakeLock.release();
            this.audioPlayer.pause();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Releases the lock and resets the player when a topic with audio was loaded, then
        // unregisters from EventBus to match the register call in initListeners.
        super.onDestroy();
        if(this.audioPlayer != null)
        {
            this.wakeLock.release();
            this.audioPlayer.pause();// 停止播放
            this.audioPlayer.reset();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are first passed to an open comment dialog through handleActivityResult.
        if(this.commentDialog != null && this.commentDialog.isShowing())
        {
            this.commentDialog.handleActivityResult(requestCode, resultCode, data);
        }

        // 编辑话题返回
        if(requestCode == 200 && resultCode == RESULT_OK)
        {
            // A result with request code 200 and RESULT_OK comes from the topic editor started by
            // the owner menu, and the page reloads from page 1.
            this.pageIndex = 1;
            this.refresh();
        }
    }

    //传入课程参数，显示关联课程布局
    @SuppressLint("InflateParams")
    private void showAttachCourses(TopicVo topicBean)
    {
        List<CourseItemBean> courses = topicBean.getAttachCourses();
        if(courses == null || courses.isEmpty())
        {
            this.attachCourseLayout.setVisibility(View.GONE);
        }
        else
        {
            this.attachCourseLayout.setVisibility(View.VISIBLE);
            this.courseContainer.removeAllViews();
            String userId = UserPrefs.getString4("", "");
            String orgId = CompanyPrefs.getString2("", "");
            for(final CourseItemBean course : courses)
            {
                View item = this.getLayoutInflater().inflate(R.layout.item_topic_course, null);
                ImageView icon = (ImageView)item.findViewById(R.id.iv_icon);
                TextView name = (TextView)item.findViewById(R.id.tv_name);
                ImageLoaderUtils.loadImage(icon, course.getSmallIcon());
                name.setText(course.getTitle());
                if(CourseUtil.isCourseFinished(userId, orgId, "" + course.getCourseId()))
                {
                    name.setTextColor(ContextCompat.getColor(this.context, R.color.v4_text_999999));
                }
                else
                {
                    name.setTextColor(ContextCompat.getColor(this.context, R.color.v4_text_666666));
                }
                item.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(@SuppressWarnings("unused") View v)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("courseId", course.getCourseId());
                        intent.putExtra("flag", "topic");
                        CourseNavigator.openCourse(CircleTopicInfoActivity.this.context, intent, course);
                    }
                });
                this.courseContainer.addView(item);
            }
        }
    }

    /**
     * Keeps the cached circle's join status current, so opening the circle from the header shows
     * joins made elsewhere; nothing happens before a circle is cached.
     */
    public void onEventMainThread(final CircleJoinEvent event)
    {
        if(this.circle != null)
        {
            if(event.circle != null)
            {
                this.circle.setJoinStatus(event.circle.getJoinStatus());
            }
        }
    }

    /**
     * Same update as the join event, driven by a circle status change.
     */
    public void onEventMainThread(final CircleStatusEvent event)
    {
        if(this.circle != null)
        {
            if(event.circle != null)
            {
                this.circle.setJoinStatus(event.circle.getJoinStatus());
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Routes back through finish, so the keyboard is hidden on this path too.
        this.finish();
    }
}
