/*
 * Shows the detail page for one library item fetched by the id in the launching Intent. One
 * request fills a list header with the title, author, cover, an optional video or audio player, a
 * link to the resource viewer and a toolbar for like, collect and reward; the comment list below
 * it then loads page by page. Most handlers read the shared libraryDetail field that this fetch
 * sets. Reading progress is kept in readTimerStarted, readTime and a delayed Runnable that reports
 * the item as read, driven by audio play, the video watch threshold and results from the resource
 * viewers. Comments are written in a dialog that keeps a per-item draft.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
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
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.video.MyVideoView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.activity.AwardActivity;
import com.sylefen.saas_reconfiguration.modules.circle.event.GoldAwardEvent;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter2;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtml5Activity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayImageActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowVideoActivity;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.StudyTimer;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayerController;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.OffLineLibrary;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryDetailVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.offline.OnlineLibraryCallback;
import com.sylefen.saas_reconfiguration.statistics.Behavior;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the video player callbacks, the adapter's delete callback and the reply callback, so
 * the video view and the comment adapter call back into this screen.
 */
public class DataInfoActivity extends BaseActivity implements MyVideoView.PlayerCallback, OnCommentDeleteListener, CommentSender.NewCommentCallback {

    //公用
    int fromWhere = 0;
    /**
     * Bound through the BindView annotation rather than findViewById; initListeners attaches the
     * title bar callbacks to it.
     */
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark headerView;

    //标题栏
    private View listHeaderView;
    /**
     * The views from here to the comment section are looked up inside listHeaderView, which
     * becomes the header row of the comment list, so they scroll together with the comments.
     */
    private View courseHeader;
    TextView titleText;
    ImageView userIcon;
    TextView usernameText;
    TextView publicTimeText;

    //内容栏
    private View courseContent;
    private LinearLayout descriptionView;
    TextView descriptionText;
    ImageView contentImage;
    ImageView videoPlayIcon;
    /**
     * Unlike the header views, the video view and its container are looked up on the activity
     * layout itself, so fullscreen and back handling show and hide them outside the scrolling
     * list.
     */
    MyVideoView videoView;
    View videoLayout;
    ImageView lookIcon;
    TextView contentText;

    //音频
    View audioProgressLayout;
    ImageView audioPlayIcon;
    SeekBar audioSeekBar;
    TextView playedTimeText;
    TextView totalTimeText;

    //评论
    @BindView(click = true, id = R.id.mCommentHint)
    private ColorTextView commentHintView;
    /**
     * The comment list carries all of the detail content as its header, so making it visible after
     * a successful fetch reveals the whole page body.
     */
    @BindView(id = R.id.lv_comment)
    XListView listView;
    /**
     * Backing list shared with commentAdapter. It is changed in place (cleared, appended to, items
     * removed) and the adapter is then notified, so it must keep the same instance.
     */
    ArrayList<NewCommentVo> commentList = new ArrayList<NewCommentVo>();
    private CommentAdapter2 commentAdapter;

    private RelativeLayout commentHeader;
    private TextView commentTitle;
    @BindView(id = R.id.mLayoutComment)
    private LinearLayout commentLayout;

    /**
     * One-based index of the next comment page to request. It is reset to 1 on refresh or after
     * posting and advances only when a full page of pageSize arrives. Example: pages of 10, 10 and
     * 4 items leave it at 3 and turn off pull-to-load after the third page.
     */
    int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Passed unchanged to every fetchComments call.
     */
    private int commentOrder = 1;// 评论排序规则
    /**
     * Set from the server total on each page load and decremented locally after a delete, so the
     * title stays correct without a reload.
     */
    private int commentCount = 0;// 总评论数

    //    底部工具栏
    View interactionView;
    LinearLayout zanLayout;
    ImageView zanIcon;
    TextView zanNumText;
    LinearLayout collectLayout;
    private ImageView collectIcon;
    private TextView collectText;
    LinearLayout shareLayout;
    private ImageView shareIcon;
    private TextView shareNumText;
    LinearLayout downLayout;
    private ImageView downIcon;
    private TextView downText;
    LinearLayout awardLayout;
    ImageView awardIcon;
    TextView awardSizeText;
    private LinearLayout upUserLayout;
    private RelativeLayout userRelativeLayout;// 头像栏
    private LinearLayout upUserListLayout;// 头像的列表的容器
    private ImageView myHeadIcon;// 我的头像

    /**
     * True when a reward icon file for the organization exists in storage. In that case the loaded
     * image is kept and the icon is never switched to the highlighted drawable.
     */
    boolean hasAwardIcon = false;

    //    跟业务相关的内容
    String libraryId;
    /**
     * Null until the detail fetch succeeds. The click handlers check it, while loadComments, the
     * reward event and the result handler assume it is already set.
     */
    UserLibraryDetailVo libraryDetail;
    /**
     * Created only for resource type 9, inside the fetch callback.
     */
    AudioPlayerController audioPlayer;
    /**
     * Created, together with readTimerHandler, only when the fetched item is not yet marked read.
     * startReadTimer returns while the handler is null, so an item that is already read never
     * reports again from here.
     */
    Runnable readTimerTask;
    Handler readTimerHandler;
    /**
     * Study timer bound to libraryId. It is restarted when video or audio plays and stopped on
     * pause, back and destroy.
     */
    StudyTimer playbackTracker;
    /**
     * Opens the item's attachment in a viewer chosen by resource type, then marks the read timer
     * as started. Type 8 may open without a resource URL; any other type with an empty URL returns
     * at once without touching the read state.
     */
    View.OnClickListener resourceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long resTypeId = libraryDetail.getResTypeId();
            if (resTypeId != 8L && CommonUtil.isNullOrEmptyString(libraryDetail.getResUrl()))
                return;

            // The item's fields are copied into a string map and read back below; the keys,
            // spelling included, are used only inside this listener.
            Map<String, String> m = new HashMap<String, String>();
            m.put("resType", String.valueOf(resTypeId));
            m.put("courseId", "" + libraryDetail.getLibraryId());
            m.put("coueseTitle", libraryDetail.getTitle());
            m.put("resUrl", libraryDetail.getResUrl());
            m.put("pages", "" + libraryDetail.getPages());
            m.put("resName", libraryDetail.getResName());
            // "2" is both passed as an extra and parsed as the request code; onActivityResult
            // looks for request code 2 to apply the reading time that the viewer returns.
            m.put("fromwhere", "2");
            if (!CommonUtil.isNullOrEmptyString(libraryDetail.getContents())) {
                m.put("contents", libraryDetail.getContents());
            }

            // 查看附件
            Context context = DataInfoActivity.this;
            if (context != null && !TextUtils.isEmpty(m.get("courseId")) && !TextUtils.isEmpty(m.get("resType"))) {
                if (TextUtils.isEmpty(m.get("coueseTitle"))) {

                }
                // Type 8 opens even without a URL, matching the early return above.
                if ((Integer.parseInt(m.get("resType")) == 8) ||
                        !TextUtils.isEmpty(m.get("resUrl"))) {

                    Intent intent = new Intent();
                    intent.putExtra("courseId", m.get("courseId"));
                    intent.putExtra("title", m.get("coueseTitle"));
                    intent.putExtra("fromwhere", m.get("fromwhere"));

                    // Types 3 and 4 share the page-image viewer and also pass the page count. Type
                    // 6 opens the URL directly in the HTML viewer, and type 8 uses the HTML5
                    // viewer. Any type without a case shows a toast and opens nothing.
                    switch (Integer.parseInt(m.get("resType"))) {
                        case 1:// 视频
                            intent.putExtra("resUrl", m.get("resUrl"));
                            intent.setClass(context, ShowVideoActivity.class);
                            ((Activity) context).startActivityForResult(intent, Integer.parseInt(m.get("fromwhere")));
                            break;
                        case 2:// 图片
                            intent.putExtra("resUrl", m.get("resUrl"));
                            intent.setClass(context, ShowImgActivity.class);
                            ((Activity) context).startActivityForResult(intent, Integer.parseInt(m.get("fromwhere")));
                            break;
                        case 3:
                        case 4:
                            intent.putExtra("resUrl", m.get("resUrl"));
                            intent.putExtra("resType", m.get("resType"));
                            intent.putExtra("pages", m.get("pages"));
                            intent.setClass(context, DisplayImageActivity.class);
                            ((Activity) context).startActivityForResult(intent, Integer.parseInt(m.get("fromwhere")));
                            break;
                        case 5:
                            // The HTML path joins the URL, the resource name and ".html"; for
                            // example, URL "/a" and name "b" give "/a/b.html".
                            intent.putExtra("resUrl", m.get("resUrl") + "/" + m.get("resName") + ".html");
                            intent.putExtra("resType", m.get("resType"));
                            intent.setClass(context, DisplayHtmlActivity.class);
                            ((Activity) context).startActivityForResult(intent, Integer.parseInt(m.get("fromwhere")));
                            break;
                        case 6:
                            intent.putExtra("resUrl", m.get("resUrl"));
                            intent.putExtra("resType", m.get("resType"));
                            intent.setClass(context, DisplayHtmlActivity.class);
                            ((Activity) context).startActivityForResult(intent, Integer.parseInt(m.get("fromwhere")));
                            break;
                        case 8:
                            intent.putExtra("resUrl", m.get("resUrl"));
                            intent.setClass(context, DisplayHtml5Activity.class);
                            ((Activity) context).startActivityForResult(intent, Integer.parseInt(m.get("fromwhere")));
                            break;
                        default:
                            MessageUtil.showToast(context.getString(R.string.dataUtil_noDataType));
                            break;
                    }
                }
            }

            // For any type other than video, the first open gives readTime a 15000 budget if it is
            // still unset, which onActivityResult then counts down. For video, only the started
            // flag is set here, and the budget comes from the video result instead.
            if (resTypeId != 1L) {
                if (!readTimerStarted) {
                    readTimerStarted = true;
                    if (readTime == Long.MAX_VALUE)
                        readTime = 15000L;
                }
            } else {
                readTimerStarted = true;
            }
        }
    };

    /**
     * Prevents the read report from being scheduled twice. It is set by startReadTimer and by the
     * resource click, and cleared by onActivityResult while some budget remains.
     */
    boolean readTimerStarted = false;
    /**
     * Long.MAX_VALUE means no budget has been set yet. The first resource open, or the first video
     * result, replaces it; viewer results then subtract from it.
     */
    public long readTime = Long.MAX_VALUE;// 记录用户需要阅读的剩余时长

    @Override
    public final void initLayout() {
        // Only sets the layout; views are looked up in initListeners.
        setContentView(R.layout.act_data_info);
    }

    @Override
    public void initData() {
        super.initData();

        libraryId = getIntent().getStringExtra("libraryId");
        // Defaults to 0. Value 0 shows the publish time and uses the first set of module switches;
        // 1 shows the creation date and uses the second set. Any other value shows no time and
        // hides like, collect and reward.
        fromWhere = getIntent().getIntExtra("fromWhere", 0);

        playbackTracker = new StudyTimer(libraryId);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Needed for onEventMainThread to receive GoldAwardEvent; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);

        headerView.setTitleAndCallback("内容详情", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // Tapping the title scrolls the comment list, with the detail header, back to the
                // top.
                CommonUtil.scrollListToTop(listView);
            }
        });

        // Inflated without a parent because the header is later added to listView as a header
        // view.
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.header_data_info, null);
        courseHeader = listHeaderView.findViewById(R.id.course_header);
        titleText = (TextView) courseHeader.findViewById(R.id.tv_content_title);
        userIcon = (ImageView) courseHeader.findViewById(R.id.iv_user_icon);
        usernameText = (TextView) courseHeader.findViewById(R.id.tv_username);
        publicTimeText = (TextView) courseHeader.findViewById(R.id.public_time);

        courseContent = listHeaderView.findViewById(R.id.course_content);
        descriptionView = (LinearLayout) courseContent.findViewById(R.id.course_description_view);
        descriptionText = (TextView) courseContent.findViewById(R.id.course_description);
        contentImage = (ImageView) courseContent.findViewById(R.id.iv_image);
        videoPlayIcon = (ImageView) courseContent.findViewById(R.id.iv_video_play);
        videoView = (MyVideoView) findViewById(R.id.my_video);
        videoLayout = findViewById(R.id.ll_video);
        lookIcon = (ImageView) courseContent.findViewById(R.id.iv_look);
        contentText = (TextView) courseContent.findViewById(R.id.tv_content);

        // 更改字体
        TextSizeUtils.setTextSizeOffset(UserPrefs.getInt4("V4U034", 0));
        TextSizeUtils.applyTextSizeOffset(titleText);
        TextSizeUtils.applyTextSizeOffset(contentText);
        TextSizeUtils.applyTextSizeOffset(descriptionText);

        // 音频
        audioProgressLayout = listHeaderView.findViewById(R.id.progress_bar);
        audioPlayIcon = (ImageView) audioProgressLayout.findViewById(R.id.voice_course_play);
        audioSeekBar = (SeekBar) audioProgressLayout.findViewById(R.id.voice_seekbar);
        playedTimeText = (TextView) audioProgressLayout.findViewById(R.id.course_has_play_tv);
        totalTimeText = (TextView) audioProgressLayout.findViewById(R.id.course_all_play_tv);

//        工具栏
        interactionView = listHeaderView.findViewById(R.id.course_interaction);
        zanLayout = (LinearLayout) interactionView.findViewById(R.id.layout_zan);
        zanIcon = (ImageView) interactionView.findViewById(R.id.zan);
        // The like, collect and download icons take the checked primary theme color as their
        // background.
        zanIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
        zanNumText = (TextView) interactionView.findViewById(R.id.zan_num);
        collectLayout = (LinearLayout) interactionView.findViewById(R.id.layout_colect);
        collectIcon = (ImageView) interactionView.findViewById(R.id.iv_collect);
        collectIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
        collectText = (TextView) interactionView.findViewById(R.id.colect_text);
        shareLayout = (LinearLayout) interactionView.findViewById(R.id.layout_share);
        shareIcon = (ImageView) interactionView.findViewById(R.id.share);
        shareNumText = (TextView) interactionView.findViewById(R.id.share_num);
        downLayout = (LinearLayout) interactionView.findViewById(R.id.layout_down);
        downIcon = (ImageView) interactionView.findViewById(R.id.down_btn);
        downIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
        downText = (TextView) interactionView.findViewById(R.id.down_text);
        awardLayout = (LinearLayout) interactionView.findViewById(R.id.layout_award);
        awardIcon = (ImageView) interactionView.findViewById(R.id.iv_award_icon);
        awardSizeText = (TextView) interactionView.findViewById(R.id.tv_award_size);
        // If a reward icon file exists for the organization id, that image is loaded, with the
        // default reward drawable as placeholder and as error image; otherwise the icon only gets
        // the theme color.
        if (StorageUtils2.isFileExists(CourseUtil.getOrgId())) {
            hasAwardIcon = true;
            ImageLoaderUtils.loadImageFaded(awardIcon, CourseUtil.getOrgId(),
                    R.drawable.v4_pic_circle_icon_reward_nor,
                    R.drawable.v4_pic_circle_icon_reward_nor);
        } else {
            hasAwardIcon = false;
            awardIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
        }
        upUserLayout = (LinearLayout) interactionView.findViewById(R.id.ll_up_user);
        userRelativeLayout = (RelativeLayout) interactionView.findViewById(R.id.rl_user);
        upUserListLayout = (LinearLayout) interactionView.findViewById(R.id.lv_up_user);
        myHeadIcon = (ImageView) interactionView.findViewById(R.id.iv_my_head);

        // 评论
        commentHeader = (RelativeLayout) listHeaderView.findViewById(R.id.comment_header);
        commentTitle = (TextView) listHeaderView.findViewById(R.id.comment_title);
        // Restores any saved draft for this item into the hint bar, so an unfinished comment shows
        // before the dialog is opened.
        DraftHelper.loadDraft(commentHintView, libraryId);
        commentAdapter = new CommentAdapter2(context, commentList);
        // The activity handles both deletes and replies that start from a comment row.
        commentAdapter.deleteListener = this;
        commentAdapter.replyListener = this;
        listView.setAdapter(commentAdapter);
        listView.addHeaderView(listHeaderView);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1; loadComments clears the old rows when the page
                // arrives.
                pageIndex = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // Load more asks for the current pageIndex, which loadComments already advanced
                // after the last full page.
                loadComments();
            }
        });

        readTimerStarted = false;

        logBehavior("资料详情", "");

        // The dialog is dismissed in the fetch callback's onFinish, whether the request succeeds
        // or fails.
        MessageUtil.showDialog(context, getString(R.string.loading_tips));
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                super.onSuccess(response);
                // Every handler from here on relies on this field being set.
                libraryDetail = JsonUtils.fromJson2(response.toString(), UserLibraryDetailVo.class);
                logBehavior("资料详情", "拿到ID：" + libraryDetail.getLibraryId());

                // State 1 shows the item. States 2, 3 and 4 show the server's reason or a
                // processing message and close the screen. Any other value does nothing more.
                switch (libraryDetail.getOssState()) {
                    case 1:

                        titleText.setText(libraryDetail.getTitle());
                        ImageLoaderUtils.loadAvatar(userIcon, libraryDetail.getCreator().getAvasterURL(), libraryDetail.getCreator().getSex());
                        usernameText.setText(libraryDetail.getCreator().getNickName());
                        // Origin 0 shows the time since publishing, origin 1 the time since
                        // creation.
                        if (fromWhere == 0) {
                            publicTimeText.setText(TimeUtils.formatTimeAgo(libraryDetail.getPubTime()));
                        } else if (fromWhere == 1) {
                            publicTimeText.setText(TimeUtils.formatTimeAgo(libraryDetail.getCreateDate()));
                        }

                        if (!TextUtils.isEmpty(libraryDetail.getMinDescription())) {
                            descriptionText.setText(libraryDetail.getMinDescription());
                            descriptionText.setVisibility(View.VISIBLE);
                        }

                        // 普通的封面图片
                        if (libraryDetail.getMiddleIcon() != null) {
                            ImageLoaderUtils.loadImage(contentImage, libraryDetail.getMiddleIcon());
                            contentImage.setVisibility(View.VISIBLE);
                        }

                        // Video: the URL is set now, but playback starts only when the play icon
                        // is tapped.
                        if (libraryDetail.getResTypeId() == 1L) {
                            ImageLoaderUtils.loadImage(contentImage, libraryDetail.getMiddleIcon());
                            contentImage.setVisibility(View.VISIBLE);
                            videoPlayIcon.setVisibility(View.VISIBLE);
                            videoView.setVideoUrl(libraryDetail.getResUrl());
                            videoPlayIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    videoPlayIcon.setVisibility(View.GONE);
                                    // Registers this activity for watch events, so
                                    // onWatchThreshold can mark the item read.
                                    videoView.setSendWatchEven(DataInfoActivity.this);
                                    videoView.play();

                                    videoView.setVisibility(View.VISIBLE);
                                    videoLayout.setVisibility(View.VISIBLE);

                                    //开始播放，启动计时
                                    playbackTracker.reportBehavior();
                                    playbackTracker.restartTimer();
                                }
                            });

                        } else if (libraryDetail.getResTypeId() == 9L) {
                            audioProgressLayout.setVisibility(View.VISIBLE);
                            audioPlayer = new AudioPlayerController(audioSeekBar, totalTimeText, playedTimeText, audioPlayIcon);
                            // The stored length is shown only when positive; otherwise the label
                            // is left to the controller.
                            if (libraryDetail.getAudioTime() > 0)
                                totalTimeText.setText(TimeUtils.formatDate(libraryDetail.getAudioTime()));
                            audioSeekBar.setOnSeekBarChangeListener(new AudioSeekListener());
                            audioPlayIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Audio schedules the read report only on the first tap. The
                                    // delay is half the stored length, treated as seconds and
                                    // turned into milliseconds with integer division: 125 gives 62
                                    // and then 62000. A length of zero or less falls back to
                                    // 15000.
                                    if (!readTimerStarted) {
                                        if (libraryDetail.getAudioTime() <= 0) {// 此音频时长异常
                                            startReadTimer(15000);
                                        } else {
                                            startReadTimer(libraryDetail.getAudioTime() / 2 * 1000);
                                        }
                                    }

                                    String url = libraryDetail.getResUrl();
                                    // While isPrepared is true the tap loads the URL and starts
                                    // tracking; after that, each tap toggles between pause and
                                    // play, and the study timer follows the same state.
                                    if (audioPlayer.isPrepared) {
                                        audioPlayer.showLoading();
                                        audioPlayer.loadSource(url);

                                        playbackTracker.reportBehavior();
                                        playbackTracker.restartTimer();

                                        logBehavior("资料详情", "播放音频");
                                    } else {
                                        if (audioPlayer.isPlaying()) {

                                            audioPlayer.pause();

                                            playbackTracker.stopTimer();

                                            logBehavior("资料详情", "音频暂停");
                                        } else {
                                            audioPlayer.play();

                                            playbackTracker.reportBehavior();
                                            playbackTracker.restartTimer();

                                            logBehavior("资料详情", "音频继续");
                                        }
                                    }

                                    logBehavior("资料详情", "在线音频");
                                }
                            });
                        } else if (libraryDetail.getResTypeId() != 7L) {
                            lookIcon.setVisibility(View.VISIBLE);
                            lookIcon.setOnClickListener(resourceClickListener);
                        }

                        // The long description is hidden for type 8 even when it is present.
                        if (!TextUtils.isEmpty(libraryDetail.getDescription())
                                && libraryDetail.getResTypeId() != 8L) {
                            contentText.setText(libraryDetail.getDescription());
                            contentText.setVisibility(View.VISIBLE);
                        }

                        //点赞
                        if ((fromWhere == 0 && ModulePrefs.getBoolean2("V4M095", true))
                                || (fromWhere == 1 && ModulePrefs.getBoolean2("V4M098", true))) {
                            zanLayout.setVisibility(View.VISIBLE);
                            zanIcon.setOnClickListener(DataInfoActivity.this);
                            // An item already liked starts with the icon selected and the liked
                            // label; either label includes the like count.
                            if (libraryDetail.isAppraiseFlag()) {
                                zanIcon.setSelected(true);
                                zanNumText.setText("已赞·" + libraryDetail.getAppraiseNum());
                            } else {
                                zanNumText.setText("点赞·" + libraryDetail.getAppraiseNum());
                            }

                        } else {
                            zanLayout.setVisibility(View.GONE);
                        }

                        //收藏
                        if ((fromWhere == 0 && ModulePrefs.getBoolean2("V4M097", true))
                                || (fromWhere == 1 && ModulePrefs.getBoolean2("V4M100", true))) {

                            collectLayout.setVisibility(View.VISIBLE);
                            collectIcon.setOnClickListener(DataInfoActivity.this);
                            if (libraryDetail.isCollectFlag()) {
                                collectIcon.setSelected(true);
                                collectText.setText(getString(R.string.study_courseinfo_collected));
                            } else {
                                collectIcon.setSelected(false);
                                collectText.setText(getString(R.string.study_courseinfo_collect));
                            }

                        } else {
                            collectLayout.setVisibility(View.GONE);
                        }

                        //分享
                        shareLayout.setVisibility(View.GONE);
                        downLayout.setVisibility(View.GONE);

                        //打赏
                        if ((fromWhere == 0 && ModulePrefs.getBoolean2("V4M096", true))
                                || (fromWhere == 1 && ModulePrefs.getBoolean2("V4M099", true))) {

                            awardLayout.setVisibility(View.VISIBLE);
                            awardIcon.setOnClickListener(DataInfoActivity.this);
                            if (libraryDetail.isRewardFlag()) {
                                awardSizeText.setText("已打赏·" + libraryDetail.getObtainCoin());
                                if (!hasAwardIcon) {
                                    awardIcon.setImageResource(R.drawable.v4_pic_circle_icon_reward_hl);
                                }
                            } else {
                                awardSizeText.setText("打赏·" + libraryDetail.getObtainCoin());
                            }

                        } else {
                            awardLayout.setVisibility(View.GONE);
                        }

                        // 底部工具栏,根据模块设置显示
                        interactionView.setVisibility(View.VISIBLE);

                        // 加载评论区
                        loadComments();
                        listView.setVisibility(View.VISIBLE);

                        //执行阅读倒计时
                        if (!libraryDetail.isReadFlag()) {// 未读
                            readTimerHandler = new Handler();
                            readTimerTask = new Runnable() {
                                @Override
                                public void run() {
                                    if (CommonUtil.isNullOrEmptyString(String.valueOf(libraryId)))
                                        return;
                                    long sId = System.currentTimeMillis();
                                    long tmpLibId = Long.parseLong(libraryId);

                                    // The task records the current time as the read time with send
                                    // state 0, passes that record to the callback, saves a
                                    // behavior row and sends the status request.
                                    OffLineLibrary offln = new OffLineLibrary();
                                    offln.setLibraryId(tmpLibId);
                                    offln.setReadTime(sId);
                                    offln.setSendState(0);

                                    OnlineLibraryCallback callback = new OnlineLibraryCallback(offln);
                                    DbHelper.saveBehavior(new Behavior("资料已读接口", String.valueOf(tmpLibId)));
                                    ApiRequests.fetchLibraryUserStatus(tmpLibId, callback);
                                }
                            };

                            // Type 7 has no viewer or player to start the count, so its 15000
                            // delay begins as soon as the page loads.
                            if (libraryDetail.getResTypeId() == 7L
                                    && !readTimerStarted) {
                                startReadTimer(15000);
                            }
                        }

                        break;
                    case 2:
                        // The server supplies the reason text shown before closing.
                        MessageUtil.showToast(libraryDetail.getDisplayReason());
                        finish();
                        break;
                    case 3:
                        MessageUtil.showToast("资料转换处理中，请稍后再查看");
                        finish();
                        break;
                    case 4:
                        MessageUtil.showToast("资料等待处理中，请稍后再查看");
                        finish();
                        break;
                    default:
                        break;
                }
            }

            // Nothing beyond the base handling; the loading dialog still closes in onFinish.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                MessageUtil.dismissDialog();
            }
        };

        // All page content waits for this request.
        ApiRequests.fetchLibrary(libraryId, callback);
    }

    /**
     * Kept in a field so the send callbacks, the result handler and the fullscreen handler can
     * reach the open dialog; each call to showCommentDialog replaces it.
     */
    CommentDialog commentDialog;

    /**
     * Opens the composer for a new top-level comment when comment is null, or for a reply to that
     * comment otherwise. Both paths send with type "8" and the item id, using parent "0" for top
     * level or the comment's id for a reply. Posting reloads comments from page 1.
     */
    private void showCommentDialog(final NewCommentVo comment) {
        commentDialog = new CommentDialog(this, new CommentDialog.CommentSubmitListener() {
            @Override
            public void onSubmit(final String content, List<String> photoUris, boolean anonymous) {
                //显示等待框
                MessageUtil.showDialog(context, "发表中...");

                if (comment == null) {
                    if (libraryDetail != null) {
                        CommentSender.sendComment(DataInfoActivity.this, content,
                                "8", "" + libraryDetail.getLibraryId(), "0",
                                new CommentSender.SendSuccessCallback() {
                                    @Override
                                    public void onSuccess() {
                                        pageIndex = 1;
                                        //删除草稿
                                        DraftHelper.deleteDraft(libraryId);
                                        // Clearing first and reloading page 1 puts the new comment
                                        // in its server position rather than adding it locally.
                                        commentList.clear();
                                        loadComments();
                                        MessageUtil.dismissDialog();
                                        if (commentDialog != null && commentDialog.isShowing()) {
                                            // Content is cleared before cancel so that the cancel
                                            // listener sees empty text and deletes the draft
                                            // instead of saving the text that was just sent.
                                            commentDialog.clearContent();
                                            commentDialog.cancel();
                                        }
                                    }
                                });
                    } else {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast(getString(R.string.data_is_null));
                    }
                } else {
                    if (libraryDetail != null) {
                        CommentSender.sendComment(DataInfoActivity.this, content,
                                "8", "" + libraryDetail.getLibraryId(),
                                comment.getCommentId(), new CommentSender.SendSuccessCallback() {
                                    @Override
                                    public void onSuccess() {
                                        pageIndex = 1;
                                        //删除草稿
                                        DraftHelper.deleteDraft(libraryId);
                                        commentList.clear();
                                        loadComments();
                                        MessageUtil.dismissDialog();
                                        if (commentDialog != null && commentDialog.isShowing()) {
                                            commentDialog.clearContent();
                                            commentDialog.cancel();
                                        }
                                    }
                                });
                    } else {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast(getString(R.string.data_is_null));
                    }
                }
            }
        });
        // Cancelling saves non-empty text as the item's draft or deletes the draft when the text
        // is empty, copies the text to the hint bar and brings the bottom comment bar back.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                String content = commentDialog.getContent();
                if (TextUtils.isEmpty(content)) {
                    DraftHelper.deleteDraft(libraryId);
                } else {
                    DraftHelper.saveDraft(libraryId, content);
                }
                DraftHelper.setDraftText(commentHintView, content);
                commentLayout.setVisibility(View.VISIBLE);
            }
        });
        commentDialog.show();

        // Hides the bottom bar while the dialog is open; the cancel listener shows it again.
        commentLayout.setVisibility(View.GONE);

        if (comment != null) {
            // Replies show the target user's name in the hint.
            commentDialog.setHint("回复" + comment.getUserName());
        }

        // A saved draft is put back into the dialog after it is shown.
        String content = DraftHelper.getDraftContent(libraryId);
        if (!TextUtils.isEmpty(content)) {
            commentDialog.setContent(content);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_award_icon) {
            if (libraryDetail != null) {

                // Compares the stored user id preference with the creator's id, so users cannot
                // reward their own item.
                if (UserPrefs.getString4("V4U002", "").equals(libraryDetail.getCreator().getUserId())) {
                    MessageUtil.showToast("亲，你只能打赏他人的资料。");
                    return;
                }

                if (!libraryDetail.isRewardFlag()) {
                    // Opens the reward screen with the creator and the item's id, title and object
                    // type; the result comes back through GoldAwardEvent.
                    Intent intent = new Intent(this, AwardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", libraryDetail.getCreator());
                    bundle.putString("objId", "" + libraryDetail.getLibraryId());
                    bundle.putString("objName", libraryDetail.getTitle());
                    bundle.putString("objType", "DSZL");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    MessageUtil.showToast("已经打赏过了，亲");
                }
            }
        } else if (id == R.id.mCommentHint) {
            showCommentDialog(null);
        } else if (id == R.id.iv_collect) {
            if (libraryDetail != null) {
                // Toggles collection. A collected item sends a request through fetchObjectComments
                // with type "5" and sets the flag false on success; otherwise fetchObjectDetail
                // with type "5" sets it true. The flag changes only after a non-empty response
                // whose "msg" can be read, because a JSONException from getString skips the
                // update.
                if (libraryDetail.isCollectFlag()) {
                    ResponseCallback callback = new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jsonObject = JsonUtils
                                        .parseJsonObject(response);
                                try {
                                    MessageUtil.showToast(jsonObject
                                            .getString("msg"));

                                    libraryDetail.setCollectFlag(false);

                                    if (libraryDetail.isCollectFlag()) {
                                        collectIcon.setSelected(true);
                                        collectText
                                                .setText(getString(R.string.data_collected));
                                    } else {
                                        collectIcon.setSelected(false);
                                        collectText
                                                .setText(getString(R.string.data_collect));
                                    }
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            MessageUtil.showToast(getString(R.string.netWork_error));
                        }
                    };

                    ApiRequests.fetchObjectComments("" + libraryDetail.getLibraryId(), "5", callback);
                } else {
                    ResponseCallback callback = new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);

                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jsonObject = JsonUtils
                                        .parseJsonObject(response);
                                try {
                                    MessageUtil.showToast(jsonObject
                                            .getString("msg"));

                                    libraryDetail.setCollectFlag(true);

                                    if (libraryDetail.isCollectFlag()) {
                                        collectIcon.setSelected(true);
                                        collectText
                                                .setText(getString(R.string.data_collected));
                                    } else {
                                        collectIcon.setSelected(false);
                                        collectText
                                                .setText(getString(R.string.data_collect));
                                    }
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            MessageUtil.showToast(getString(R.string.netWork_error));
                        }
                    };

                    ApiRequests.fetchObjectDetail("" + libraryDetail.getLibraryId(), "5", callback);
                }
            } else {
                MessageUtil.showToast(getString(R.string.data_is_null));
            }

        } else if (id == R.id.zan) {
            if (libraryDetail != null) {
                // An item that is already liked only shows a toast and sends no request.
                if (libraryDetail.isAppraiseFlag()) {
                    MessageUtil.showToast(getString(R.string.circle_topicInfo_praiseNoNeed));
                    return;
                }
                ResponseCallback responseCallback = new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = JsonUtils.parseJsonObject(response);
                                // On success, the count shown comes from the response "result"
                                // rather than from adding one locally.
                                if (jsonObject.getBoolean("flag")) {// SUCCESS
                                    zanNumText.setText("已赞·"
                                            + jsonObject.getString("result"));
                                    zanNumText.setSelected(true);
                                    libraryDetail.setAppraiseFlag(true);
                                    zanIcon.setSelected(true);
                                    MessageUtil.showToast("点赞成功");
                                } else {// FAILURE
                                    MessageUtil.showToast("点赞失败");
                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        MessageUtil.showToast(getString(R.string.netWork_error));
                    }
                };
                // The like request is sent with the item id, and the response is handled by the
                // callback above.
                ApiRequests.fetchLibraryDetail(libraryDetail.getLibraryId(), responseCallback);
            }
        }
    }

    @Override
    public void onNewCommentSent(NewCommentVo commentVo) {
        showCommentDialog(commentVo);
    }

    /**
     * Requests the page at pageIndex with pageSize and commentOrder. On success it replaces the
     * list when pageIndex is 1 and appends otherwise, then updates the title count and whether
     * pull-to-load is allowed.
     */
    final void loadComments() {
        ApiCallback2 callback = new ApiCallback2() {
            @Override
            public void onSuccess(String response, int total, String totalPage) {
                // Refresh does not clear the list before the request, so the first page replaces
                // the old rows here.
                if (pageIndex == 1)
                    commentList.clear();

                commentCount = total;
                List<NewCommentVo> list = JsonUtils.fromJsonArray(response, NewCommentVo[].class);

                commentTitle.setText("评论(" + commentCount + ")");

                // An empty page turns off load-more and leaves the list as it was.
                if (!list.isEmpty()) {
                    int size = list.size();

                    if (size < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else if (size == pageSize) {
                        listView.setPullLoadEnable(true);
                        pageIndex++;
                    }

                    commentList.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                }

                // The comment header row shows only when at least one comment is loaded.
                commentHeader.setVisibility(CommonUtil.isCollectionEmpty(commentList) ? View.GONE : View.VISIBLE);

                listView.stopRefresh();
                listView.stopLoadMore();
                // Also closes the loading and posting dialogs that were shown before the reload.
                MessageUtil.dismissDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // pageIndex moves on only with a full page, so a failure leaves it on the page to ask again.
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
            }
        };

        ApiRequests.fetchComments(libraryDetail.getLibraryId(), pageIndex, pageSize, commentOrder, callback);
    }

    /**
     * EventBus calls this on the main thread. When the coin is not -1, it adds the coin to
     * obtainCoin parsed as an int; for example, "12" and 5 show 17. The reward flag is set in
     * every case, so a later tap reports that the item is already rewarded.
     */
    public void onEventMainThread(GoldAwardEvent event) {
        if (event.coin != -1) {
            int newSize = Integer.parseInt(libraryDetail.getObtainCoin()) + event.coin;
            awardSizeText.setText("已打赏·" + newSize);
            if (!hasAwardIcon) {
                awardIcon.setImageResource(R.drawable.v4_pic_circle_icon_reward_hl);
            }
        }
        libraryDetail.setRewardFlag(true);
    }

    @Override
    public void onDelete(final int position) {
        ApiRequests.deleteBasicCourseComment(commentList.get(position).getCommentId(), new ApiCallback2() {
            @Override
            public void onSuccess(String response, int total, String totalPage) {

                MessageUtil.showToast("删除成功");
                commentList.remove(position);
                commentTitle.setText("评论(" + (--commentCount) + ")");
                commentHeader.setVisibility(CommonUtil.isCollectionEmpty(commentList) ?
                        View.GONE : View.VISIBLE);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MessageUtil.showToast(strMsg);
            }

        });
    }

    /**
     * Remembers the latest progress and seeks only when the drag ends, so the player is not moved
     * on every step of the drag.
     */
    public final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {

        int progress;

        /**
         * 拖动
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * 停止拖动
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the last value seen by onProgressChanged.
            audioPlayer.seekTo(progress);

            logBehavior("资料详情", "调整视频进度");
        }
    }

    @Override
    public void onWatchThreshold() {
        startReadTimer(0);// 立即通知服务器，资料已读。
        logBehavior("资料详情", "标记已读");
    }

    @Override
    public void onBackPressed2() {
        videoPlayIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEnterFullScreen() {
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.cancel();
        }
        commentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onExitFullScreen() {
        commentLayout.setVisibility(View.VISIBLE);
    }

    //视频播放被暂停
    @Override
    public void onPlayPaused() {
        // Stops study time while the video is paused.
        playbackTracker.stopTimer();
        logBehavior("资料详情", "视频暂停");
    }

    //视频播放继续
    @Override
    public void onPlayStarted() {
        // Restarts study time when video playback resumes.
        playbackTracker.restartTimer();
        logBehavior("资料详情", "视频继续");
    }

    /**
     * 启动阅读计时
     */
    private void startReadTimer(int duration) {
        if (readTimerHandler == null)
            return;

        readTimerHandler.postDelayed(readTimerTask, duration);
        readTimerStarted = true;
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);

        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.handleActivityResult(arg0, arg1, arg2);
        }

        if (arg0 == Integer.parseInt("2") &&
                arg1 == -1) {
            long tmpLong = 0;

            // For video, an unset budget becomes half the returned video_time, for example 60000
            // gives 30000, or 15000 when no time is returned.
            if (libraryDetail.getResTypeId() == 1L) {
                tmpLong = arg2.getIntExtra("video_time", 0);
                if (readTime == Long.MAX_VALUE) {
                    if (tmpLong > 0)
                        readTime = tmpLong / 2;
                    else
                        readTime = 15000L;
                }
            }

            // The viewer's read_time is subtracted from the budget. Example: a budget of 15000 and
            // a returned 9000 leave 6000, and the started flag is cleared; a later open that
            // returns 7000 gives -1000, which clamps to 0 and posts the report at once.
            tmpLong = arg2.getLongExtra("read_time", 0);
            readTime -= tmpLong;

            if (readTimerStarted) {
                if (readTime <= 0) {
                    readTime = 0;
                    startReadTimer(0);
                    return;
                }
                readTimerStarted = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        //停止视频播放
        videoView.release();
        //停止视频的计时
        playbackTracker.stopTimer();

        //暂停阅读计时
        if (readTimerHandler != null && readTimerTask != null) {
            readTimerHandler.removeCallbacks(readTimerTask);
        }

        //暂停音频播放
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.release();
        }

        MessageUtil.dismissDialog();

        logBehavior("资料详情", "页面关闭");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the video to its saved position when the screen returns.
        videoView.seekToSavedPosition();
    }

    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.exitFullScreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && videoView.getVisibility() == View.VISIBLE) {
            playbackTracker.reportBehavior();
            playbackTracker.stopTimer();
            videoView.pause();
            onBackPressed2();
        } else {
            super.onBackPressed();
        }
    }
}
