/*
 * Shows one class discussion topic and lets the viewer act on it. The topic's author, text,
 * pictures, linked courses, optional audio, liked-users row and a paged comment list are shown;
 * the viewer can like, comment, reply and delete comments, and the author can also edit or delete
 * the topic. initViews builds the list header first, then refreshData fetches the topic and the
 * first comment page in the current sort. Comment submission leaves through CommentSubmitListener
 * and ImageCompressListener, which call back into submitReply or uploadCommentImages. The loading
 * flag, pageNo, sortType, imgUrls and imgPaths are shared state that these callbacks read and
 * change.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.list.RefreshListView;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.circle.activity.TopicUpUserActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.AwesomeUserVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassInteractVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayerController;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.event.CloseAudioEvent;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.circle.util.HtmlTextRenderer;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseNavigator;
import com.sylefen.saas_reconfiguration.modules.circle.event.TopicRefreshEvent;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.upload.OssUploader;
import com.sylefen.saas_reconfiguration.function.upload.UploadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class topic detail page.
 */
public class ClassTopicInfoActivity extends BaseActivity
        implements CommentSender.CommentVo2Callback, OnCommentDeleteListener {
    @BindView(id = R.id.mHeader)
    public V4_HeaderViewDark header;

    /**
     * Both ids come from the launch intent and default to 0 when the extra is absent; subjectId
     * keys every topic, comment, like and draft request made here.
     */
    public long classId;
    public long subjectId;
    public ClassInteractVo topic;

    public LinearLayout newView, upView;
    public TextView newText, upText;
    public View newBottomView, upBottomView;
    /**
     * Resolved once in initView; the sort tabs swap these two colors between newText and upText.
     */
    public int colorSelected, colorUnselected;

    public TextView title;
    public ImageView avatar;
    public TextView name;
    public TextView time;
    public TextView commentCount;
    public TextView content;
    public View pictureLayout, picLine02, picLine03;
    /**
     * Nine picture slots laid out as three rows of three, filled in index order by bindImages.
     */
    public List<ImageView> picViews;
    public LinearLayout attachCourse;
    public LinearLayout courseContainer;
    public TextView atUser;
    public View newCourseTitle, audioBar;
    public ImageView voicePlay;
    public SeekBar voiceSeekBar;
    public TextView hasPlayTime, allPlayTime;
    public LinearLayout upUserLayout;
    public View userRow;
    public LinearLayout upUserList;
    public ImageView myHead;
    /**
     * Liked-user avatar views are created only when needed and reused across bindAwesomeUsers
     * calls. avatarMax is recomputed from the row width after layout; the value 6 is used only
     * until then, for example by likeTopic.
     */
    public List<ImageView> upUserAvatars = new ArrayList<>();
    public int avatarMax = 6;

    @BindView(id = R.id.mListView)
    public RefreshListView listView_comment;
    @BindView(id = R.id.mLayoutLike)
    public View like;
    @BindView(id = R.id.mIvLike)
    public View likeImg;
    @BindView(id = R.id.mTvLikeNumber)
    public TextView likeNumber;
    @BindView(id = R.id.mLayoutComment)
    public LinearLayout commentLayout;
    @BindView(id = R.id.mCommentHint, click = true)
    public ColorTextView tvCommentHint;

    /**
     * Shared by the topic load, comment load and comment submit so overlapping requests show the
     * loading dialog once; a callback that finds it set dismisses the dialog and clears it.
     */
    public boolean loading = false;

    public List<CommentVo2> comments = new ArrayList<>();
    /**
     * pageNo is 1-based, and 1 means the next comment response replaces the list instead of
     * appending. totalCount is the number shown in commentCount. sortType is "02" after sortByUp
     * and "01" after sortByNew.
     */
    public int pageNo = 1;
    public int pageSize = 20;
    public int totalCount = 0;
    public String sortType = "02";

    /**
     * Holds the server URLs of pictures already uploaded for the comment being sent; imgPaths
     * holds the local files to upload. Sending starts when both lists have the same size.
     */
    public List<String> imgUrls = new ArrayList<>();
    public CommentAdapter adapter;
    public CommentDialog replyDialog;

    public List<String> imgPaths = new ArrayList<>();

    public AudioPlayerController audioPlayer;
    public Handler mHandler;
    /**
     * Set only when onPause finds audio playing; kept in fields so a CloseAudioEvent can cancel
     * the queued pause.
     */
    public Runnable pausePlayRunnable;

    /**
     * Both ids travel as long extras that initData reads back.
     */
    public static void launch(Context context, long classId, long subjectId) {
        Intent intent = new Intent(context, ClassTopicInfoActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        classId = getIntent().getLongExtra("classId", 0);
        subjectId = getIntent().getLongExtra("subjectId", 0);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.class_topic_info_activity);
    }

    @Override
    public void initViews() {
        super.initViews();

        registerEventBus();

        // initView must run before refreshData, because refreshData's sort methods write to the
        // tab views that initView looks up.
        initView();

        refreshData();
    }

    public final void initView() {
        // A title tap scrolls the comments to the top. The right button does nothing until topic
        // has loaded; after that it opens a two-item menu where item 0 opens the edit screen and
        // any other item asks for confirmation and then calls deleteTopic.
        header.initHeader(getString(R.string.circle_topic_info_activity_001), new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                CommonUtil.scrollToTop(listView_comment);
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                if (topic == null) {
                    return;
                }

                new BottomMenuDialog(context,
                        new String[]{getString(R.string.circle_topic_info_activity_002),
                                getString(R.string.circle_topic_info_activity_003)},
                        new Integer[]{R.color.v4_text_111111, R.color.v4_sup_fb4e4e},
                        new BottomMenuDialog.BottomMenuListener() {
                            @Override
                            public void onSelect(int index) {
                                if (index == 0) {
                                    if (topic != null) {
                                        ClassPostTopicActivity.startForEdit(context, classId, topic);
                                    }
                                } else {
                                    new ConfirmDialog(context,
                                            getString(R.string.circle_topic_info_activity_004),
                                            new ConfirmDialog.ConfirmListener() {
                                                @Override
                                                public void onCancel(boolean showCheckBox) {
                                                }

                                                @Override
                                                public void onConfirm(boolean isChecked) {
                                                    deleteTopic();
                                                }
                                            }).prepare().show();
                                }
                            }
                        }).show();
            }
        });

        // Inflated without a parent, then added below with addHeaderView and selectable false, so
        // the whole topic block scrolls with the comments but cannot be clicked as a list row.
        View layout = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.class_question_info_head, null);
        title = (TextView) layout.findViewById(R.id.tv_title);

        avatar = (ImageView) layout.findViewById(R.id.iv_avatar);
        name = (TextView) layout.findViewById(R.id.tv_name);
        time = (TextView) layout.findViewById(R.id.tv_time);
        content = (TextView) layout.findViewById(R.id.tv_content);
        pictureLayout = layout.findViewById(R.id.mLayoutPicture);
        picLine02 = layout.findViewById(R.id.mLayoutPicLine02);
        picLine03 = layout.findViewById(R.id.mLayoutPicLine03);
        picViews = new ArrayList<>();
        picViews.add((ImageView) layout.findViewById(R.id.mIvPic01));
        picViews.add((ImageView) layout.findViewById(R.id.mIvPic02));
        picViews.add((ImageView) layout.findViewById(R.id.mIvPic03));
        picViews.add((ImageView) layout.findViewById(R.id.mIvPic04));
        picViews.add((ImageView) layout.findViewById(R.id.mIvPic05));
        picViews.add((ImageView) layout.findViewById(R.id.mIvPic06));
        picViews.add((ImageView) layout.findViewById(R.id.mIvPic07));
        picViews.add((ImageView) layout.findViewById(R.id.mIvPic08));
        picViews.add((ImageView) layout.findViewById(R.id.mIvPic09));
        attachCourse = (LinearLayout) layout.findViewById(R.id.rl_attach_course);
        courseContainer = (LinearLayout) layout.findViewById(R.id.ll_course_container);
        atUser = (TextView) findView(layout, R.id.mTvAtUser);
        newCourseTitle = layout.findViewById(R.id.new_course_title);
        audioBar = layout.findViewById(R.id.mAudioBar);
        voicePlay = (ImageView) layout.findViewById(R.id.mVoicePlay);
        voiceSeekBar = (SeekBar) layout.findViewById(R.id.mVoiceSeekBar);
        hasPlayTime = (TextView) layout.findViewById(R.id.mHasPlayTime);
        allPlayTime = (TextView) layout.findViewById(R.id.mAllPlayTime);
        upUserLayout = (LinearLayout) layout.findViewById(R.id.ll_up_user);
        userRow = layout.findViewById(R.id.rl_user);
        userRow.setOnClickListener(this);
        upUserList = (LinearLayout) layout.findViewById(R.id.lv_up_user);
        myHead = (ImageView) layout.findViewById(R.id.iv_my_head);
        avatar.setOnClickListener(this);
        name.setOnClickListener(this);

        commentCount = (TextView) layout.findViewById(R.id.tv_comment_count);
        newView = (LinearLayout) layout.findViewById(R.id.new_view);
        upView = (LinearLayout) layout.findViewById(R.id.up_view);
        newView.setOnClickListener(this);
        upView.setOnClickListener(this);
        newText = (TextView) layout.findViewById(R.id.new_text);
        upText = (TextView) layout.findViewById(R.id.up_text);
        newBottomView = layout.findViewById(R.id.new_bottom_view);
        upBottomView = layout.findViewById(R.id.up_bottom_view);
        colorSelected = getResources().getColor(R.color.v4_sup_373d49);
        colorUnselected = getResources().getColor(R.color.v4_text_999999);

        // The theme color is read from the stored preference (default 0) and applied only to the
        // title and body text.
        TextSizeUtils.setThemeColor(UserPrefs.getInt("V4U034", 0));
        TextSizeUtils.applyThemeColor(title);
        TextSizeUtils.applyThemeColor(content);

        listView_comment.addHeaderView(layout, null, false);
        // The same subjectId string is the draft key in DraftHelper everywhere in this
        // class. Changing it in one place would orphan the saved drafts.
        DraftHelper.loadDraft(tvCommentHint, String.valueOf(subjectId));
        // The adapter shares the same comments list instance, so every change to comments must be
        // followed by notifyDataSetChanged. Its reply and delete callbacks come back to
        // onCommentReceived and onDelete.
        adapter = new CommentAdapter(context, comments, String.valueOf(subjectId), classId);
        adapter.commentListener = this;
        adapter.deleteListener = this;
        listView_comment.setAdapter(adapter);

        // Pull-to-refresh restarts at page 1 and reloads the topic as well as the comments.
        // Load-more increments pageNo before fetching, so each scroll to the end asks for the next
        // page in the current sort.
        listView_comment.setRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                refreshData();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadComments(subjectId, sortType);
            }
        });
        listView_comment.setEmptyView(2);
    }

    /**
     * Drops the pause that onPause queued, if any; the player itself is not touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseAudioEvent event) {
        if (mHandler != null && pausePlayRunnable != null)
            mHandler.removeCallbacks(pausePlayRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRefreshEvent event) {
        if (event != null) {
            refreshData();
        }
    }

    /**
     * Audio that is playing is rewound, paused and its icon reset before release, because
     * bindTopicInfo builds a new AudioPlayerController for the reloaded topic; a player that is
     * not playing is only released. Then the topic and page 1 of the comments are requested, and
     * the sort tab highlight is reapplied.
     */
    public final void refreshData() {
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.seekTo(0);
                audioPlayer.pause();
                onAudioStop();
            }
            audioPlayer.release();
        }

        loadTopicDetail();

        if ("02".equals(sortType))
            sortByUp();
        else
            sortByNew();
    }

    /**
     * Each call highlights its tab, resets to page 1 and fetches, so switching tabs never appends
     * one order's results to the other's list. sortByNew mirrors this with "01".
     */
    public final void sortByUp() {
        newText.setTextColor(colorUnselected);
        newBottomView.setVisibility(View.INVISIBLE);
        upBottomView.setVisibility(View.VISIBLE);
        upText.setTextColor(colorSelected);
        pageNo = 1;
        sortType = "02";
        loadComments(subjectId, sortType);
    }

    public final void sortByNew() {
        newText.setTextColor(colorSelected);
        upBottomView.setVisibility(View.INVISIBLE);
        newBottomView.setVisibility(View.VISIBLE);
        upText.setTextColor(colorUnselected);
        pageNo = 1;
        sortType = "01";
        loadComments(subjectId, sortType);
    }

    /**
     * Failure shows the reason and closes the page, since nothing can be shown without the topic.
     * Success binds the header first, then the author menu and the liked-users row, because both
     * read the topic field set here.
     */
    public final void loadTopicDetail() {
        if (!loading) {
            showLoading();
            loading = true;
        }
        ApiClient.getSubjectInfo(subjectId, new ApiCallback() {
            @Override
            public void onFailure(int statusCode, String reason) {
                showToast(reason);
                if (loading) {
                    dismissLoading();
                    loading = false;
                }
                finish();
            }

            @Override
            public void onSuccess(String jsonString, int statusCode, String reason) {
                // The field is replaced on every load; a body that parses to null leaves topic
                // null, shows a message and skips all binding.
                topic = JsonUtils.parseObject(jsonString, ClassInteractVo.class);
                if (topic == null) {
                    showToast(getString(R.string.class_question_info_activity_006));
                    return;
                }

                bindTopicInfo(topic);
                updateOwnerMenu();

                loadAwesomeUsers();

                if (loading) {
                    dismissLoading();
                    loading = false;
                }
            }
        });
    }

    /**
     * Requests liked users from start 1 with a limit of 10, keyed by the topic's interactId rather
     * than subjectId. Failure hides the whole row.
     */
    public final void loadAwesomeUsers() {
        if (topic == null) return;
        int start = 1;
        int limit = 10;
        long topicId = topic.getInteractId();
        ApiClient.getAwesomeUsers(topicId, start, limit, new ApiCallback() {
            @Override
            public void onFailure(int statusCode, String reason) {
                upUserLayout.setVisibility(View.GONE);
                showToast(reason);
            }

            @Override
            public void onSuccess(String jsonString, int statusCode, String reason) {
                List<AwesomeUserVo> users = JsonUtils.parseList(jsonString, AwesomeUserVo[].class);
                bindAwesomeUsers(users);
            }
        });
    }

    /**
     * The more icon is set only when the stored user id equals the author's id turned into a
     * string; it is never cleared here.
     */
    public final void updateOwnerMenu() {
        if (topic != null && topic.getUser() != null) {
            if (UserPrefs.getUserId()
                    .equals(String.valueOf(topic.getUser().getUserId()))) {
                header.setRightImage(R.drawable.v4_pic_circle_icon_more);
            }
        }
    }

    /**
     * Fills the header from the topic and uses fallbacks for missing fields. With no user, the
     * avatar and name are blank; empty content or an empty title hides that view; a null or empty
     * image list hides the picture block.
     */
    public final void bindTopicInfo(final ClassInteractVo topic) {
        if (topic == null) {
            showToast(getString(R.string.circle_topic_info_activity_016));
            return;
        }

        if (topic.getUser() != null) {
            ImageLoader.loadAvatar(avatar, topic.getUser().getAvasterURL(),
                    topic.getUser().getSex());
            name.setText(topic.getUser().getNickName());
        } else {
            ImageLoader.loadAvatar(avatar, "", 0);
            name.setText("");
        }
        if (TextUtils.isEmpty(topic.getContent())) {
            content.setVisibility(View.GONE);
        } else {
            HtmlTextRenderer.render(content, topic.getContent());
            content.setVisibility(View.VISIBLE);
        }
        atUser.setVisibility(View.GONE);
        // The like click is wired only here, so the like bar does nothing until a topic has been
        // bound.
        like.setOnClickListener(this);
        likeImg.setSelected(topic.isDoYouAwesomed());
        likeNumber.setText(CommonUtil.formatCount(topic.getAwesomeCount()));

        time.setText(TimeUtils.formatTime(this.context, topic.getCreateDate()));

        bindImages(topic.getImgURLs());
        bindAttachCourses(topic);

        if (topic.isDoYouAwesomed())
            likeImg.setSelected(true);

        if (TextUtils.isEmpty(topic.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(topic.getTitle());
        }

        listView_comment.setVisibility(View.VISIBLE);

        // A non-blank audio URL shows the bar and creates a fresh controller tied to the bar's
        // seek bar, time labels and button. Completion resets the button icon. A positive known
        // duration fills the total-time label before any playback.
        if (!CommonUtil.isBlank(topic.getAudioUrl())) {
            audioBar.setVisibility(View.VISIBLE);
            audioPlayer = new AudioPlayerController(voiceSeekBar, allPlayTime, hasPlayTime, voicePlay);
            audioPlayer.completionListener = (new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onAudioStop();
                }
            });
            if (topic.getAudioDuration() > 0)
                allPlayTime.setText(TimeUtils.formatDuration(topic.getAudioDuration()));
            voiceSeekBar.setOnSeekBarChangeListener(new SeekListener());
            voicePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // States 2, 3 and 4 only show a message. For any other state, a prepared
                    // player is reset, reloaded from the URL and marked playing; a playing one is
                    // paused; anything else starts playing. The icon is switched to match in each
                    // branch.
                    int playState = topic.getAudioState();
                    switch (playState) {
                        case 2:
                            showToast(getString(R.string.circle_topic_info_activity_020));
                            break;
                        case 3:
                        case 4:
                            showToast(getString(R.string.circle_topic_info_activity_021));
                            break;
                        default:
                            if (audioPlayer.isPrepared) {
                                audioPlayer.reset();
                                audioPlayer.loadSource(topic.getAudioUrl());
                                onAudioPlay();
                            } else if (audioPlayer.isPlaying()) {
                                onAudioStop();
                                audioPlayer.pause();
                            } else {
                                onAudioPlay();
                                audioPlayer.play();
                            }
                    }
                }
            });
        } else {
            audioBar.setVisibility(View.GONE);
        }

        newCourseTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Slots past the list size become INVISIBLE, so they keep their space in a partly filled row.
     * Rows two and three follow whether slot 3 or slot 6 is filled. With 4 URLs: slots 0 to 3
     * load, picLine02 shows, picLine03 hides, and slots 4 to 8 go invisible. A tap opens the
     * viewer on the full list at that slot's index.
     */
    public final void bindImages(final List<String> imageUrls) {
        if (imageUrls == null || imageUrls.isEmpty()) {
            pictureLayout.setVisibility(View.GONE);
            return;
        }

        pictureLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < picViews.size(); i++) {
            final int index = i;
            if (i < imageUrls.size()) {
                picViews.get(i).setVisibility(View.VISIBLE);
                picViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureViewerActivity.start(activity,
                                imageUrls, index);
                    }
                });

                ImageLoader.loadImage(picViews.get(i),
                        imageUrls.get(i));
                if (i == 3) {
                    picLine02.setVisibility(View.VISIBLE);
                } else if (i == 6) {
                    picLine03.setVisibility(View.VISIBLE);
                }
            } else {
                picViews.get(i).setVisibility(View.INVISIBLE);
                if (i == 3) {
                    picLine02.setVisibility(View.GONE);
                } else if (i == 6) {
                    picLine03.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The container is emptied and rebuilt on every bind, so reloads do not duplicate rows. A
     * course that CourseUtil reports finished for the current user and org gets the lighter grey
     * title color.
     */
    public final void bindAttachCourses(ClassInteractVo topic) {
        List<CourseItemBean> courses = topic.getAttachCourses();
        if (courses == null || courses.isEmpty()) {
            attachCourse.setVisibility(View.GONE);
            return;
        }

        attachCourse.setVisibility(View.VISIBLE);
        courseContainer.removeAllViews();

        String userId = UserPrefs.getUserId();
        String org = AppConfig.getOrgId();
        for (final CourseItemBean course : courses) {
            View view = getLayoutInflater().inflate(R.layout.item_topic_course, null);
            ImageView courseIcon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView courseTitle = (TextView) view.findViewById(R.id.tv_name);
            ImageLoader.loadIcon(courseIcon,
                    course.getSmallIcon());
            courseTitle.setText(course.getTitle());
            if (CourseUtil.isCourseFinished(userId, org,
                    "" + course.getCourseId())) {
                courseTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
            } else {
                courseTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
            }

            // A tap passes the course id and the "topic" flag, together with the bean, to
            // CourseNavigator.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("courseId", course.getCourseId());
                    intent.putExtra("flag", "topic");
                    CourseNavigator.openCourse(context, intent, course);
                }
            });
            courseContainer.addView(view);
        }
    }

    /**
     * Undoes what likeTopic changed: the last avatar it hid is shown again and myHead is hidden.
     * Sizing runs in a posted Runnable so that upUserLayout has been laid out and getWidth returns
     * its real width.
     */
    public final void bindAwesomeUsers(final List<AwesomeUserVo> users) {
        if (CommonUtil.isEmptyList(users)) {
            upUserLayout.setVisibility(View.GONE);
            return;
        }

        if (!CommonUtil.isEmptyList(upUserAvatars)) {
            upUserAvatars.get((upUserAvatars.size() - 1)).setVisibility(View.VISIBLE);
        }
        myHead.setVisibility(View.GONE);
        upUserLayout.setVisibility(View.VISIBLE);
        upUserLayout.post(new Runnable() {
            @Override
            public void run() {
                // How many avatars fit into the row.
                avatarMax = (upUserLayout.getWidth() - CommonUtil.dp2px(context, 130.0F))
                        / CommonUtil.dp2px(context, 35.0F);
                // Worked example: with a dp2px factor of 1, a 400-pixel row gives (400 - 130) / 35
                // = 7 by integer division, so 10 users show 7 avatars while 3 users show 3.
                int count = avatarMax > users.size() ? users.size() : avatarMax;
                // Views that already exist are refilled first. Views beyond count are hidden.
                for (int i = 0; i < upUserAvatars.size(); i++) {
                    if (i >= count) {
                        upUserAvatars.get(i).setVisibility(View.GONE);
                        continue;
                    }
                    upUserAvatars.get(i).setVisibility(View.VISIBLE);
                    ImageLoader.loadAvatar(upUserAvatars.get(i), users.get(i)
                            .getAvatarUrl(), users.get(i).getGender());
                }
                // Only the shortfall is inflated; for example, 4 reused views with count 7 adds 3.
                // The new views are kept in upUserAvatars for the next bind.
                for (int i = upUserAvatars.size(); i < count; i++) {
                    LinearLayout upLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                            R.layout.lv_up_user_item1, null);
                    ImageView headImg = (ImageView) upLayout.findViewById(R.id.iv_head_portrait);
                    ImageLoader.loadAvatar(headImg, users.get(i)
                            .getAvatarUrl(), users.get(i).getGender());
                    upUserList.addView(upLayout);
                    upUserAvatars.add(headImg);
                }
            }
        });
    }

    /**
     * Shows the loading dialog only if no other request already set the flag; failure always
     * dismisses it and ends the refresh indicators.
     */
    public final void loadComments(long subjectId, String sortType) {
        if (!loading) {
            showLoading();
            loading = true;
        }
        ApiClient.getSubjectComments(subjectId, sortType,
                pageNo, pageSize, new ApiCallback() {
                    @Override
                    public void onFailure(int statusCode, String reason) {
                        showToast(reason);
                        finishRefresh();
                        dismissLoading();
                        loading = false;
                    }

                    @Override
                    public void onSuccess(String jsonString, int statusCode, String reason) {
                        // A blank body only turns load-more off and leaves the current list as it
                        // is.
                        if (CommonUtil.isBlank(jsonString)) {
                            listView_comment.setLoadMoreAble(false);
                        } else {
                            // The callback's statusCode is taken as the total comment count shown
                            // in commentCount.
                            totalCount = statusCode;
                            List<CommentVo2> dataList = JsonUtils.parseList(
                                    jsonString, CommentVo2[].class);
                            if (1 == pageNo) {
                                comments.clear();
                            }
                            // Load-more stays on only when a full page arrives: 20 comments with
                            // pageSize 20 allows another fetch, while 7 stops it.
                            listView_comment.setLoadMoreAble(dataList.size() >= pageSize);
                            comments.addAll(dataList);
                            adapter.notifyDataSetChanged();
                            commentCount.setText(getString(R.string.answer_detail_activity_004,
                                    totalCount));
                        }
                        finishRefresh();
                        if (loading) {
                            dismissLoading();
                            loading = false;
                        }
                    }
                });
    }

    /**
     * Ends both the pull-to-refresh and load-more indicators and lets the list decide whether to
     * show its empty view; called after every comment response.
     */
    public void finishRefresh() {
        listView_comment.stopRefresh();
        listView_comment.stopLoadMore();
        listView_comment.updateEmptyView();
    }

    /**
     * Playing audio is paused 500 ms after the page pauses, not at once. A new Handler and
     * Runnable are made on each call and replace any earlier ones in the fields.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            mHandler = new Handler();
            pausePlayRunnable = new Runnable() {
                @Override
                public void run() {
                    pauseAudio();
                }
            };
            mHandler.postDelayed(pausePlayRunnable, 500);
        }
    }

    /**
     * Checks the playing state again because it runs after the delay, when the player may already
     * have stopped or been paused.
     */
    public final void pauseAudio() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            onAudioStop();
            audioPlayer.pause();
        }
    }

    /**
     * After the base handling, results are forwarded only while the reply dialog is showing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Covers the views registered with this listener: like bar, comment hint, author avatar and
     * name, both sort tabs, and the liked-users row. The row opens the full liked-user list,
     * passing the topic id and type 1002.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLayoutLike:
                likeTopic();
                break;
            case R.id.mCommentHint:
                showCommentDialog(null);
                break;
            case R.id.iv_avatar:
            case R.id.tv_name:
                if (topic != null && topic.getUser() != null) {
                    Intent intent = new Intent(this, PersonInfoActivity.class);
                    intent.putExtra("userId", topic.getUser().getUserId() + "");
                    intent.putExtra("name", topic.getUser().getNickName());
                    startActivity(intent);
                }
                break;
            case R.id.new_view:
                sortByNew();
                break;
            case R.id.up_view:
                sortByUp();
                break;
            case R.id.rl_user:
                Intent intent = new Intent(this, TopicUpUserActivity.class);
                intent.putExtra("topicId", String.valueOf(topic.getInteractId()));
                intent.putExtra("type", 1002);
                startActivity(intent);
                break;
        }
    }

    /**
     * On success the body is parsed with Integer.parseInt as the new like count, the button
     * becomes selected and the viewer's own avatar appears at the head of the liked row. When the
     * row already holds avatarMax avatars, the last one is hidden so the row does not grow: with
     * avatarMax 7 and 7 avatars, the seventh is hidden.
     */
    public final void likeTopic() {
        ApiClient.likeSubject(subjectId, new ApiCallback() {
            @Override
            public void onFailure(int statusCode, String reason) {
                showToast(reason);
            }

            @Override
            public void onSuccess(String jsonString, int statusCode, String reason) {
                showToast(getString(R.string.circle_topic_info_activity_012));
                likeImg.setSelected(true);
                likeNumber.setText(CommonUtil.formatCount(Integer.parseInt(jsonString)));
                if (topic != null) {
                    topic.setDoYouAwesomed(true);
                }
                ImageLoader.loadAvatar(myHead, UserPrefs.getAvatarUrl(), UserPrefs.getSex());
                upUserLayout.setVisibility(View.VISIBLE);
                myHead.setVisibility(View.VISIBLE);
                if (upUserAvatars.size() >= avatarMax && upUserAvatars.get(upUserAvatars.size() - 1)!=null) {
                    upUserAvatars.get((upUserAvatars.size() - 1)).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A null vo means a comment on the topic itself, so any earlier reply hint and target are
     * cleared. A non-null vo from the adapter is the comment being answered, named in the hint
     * unless it was posted anonymously. A saved draft is put back into the dialog after it is
     * shown.
     */
    public final void showCommentDialog(CommentVo2 vo) {
        if (topic == null) {
            return;
        }

        replyDialog = new CommentDialog(this,
                new com.sylefen.saas_reconfiguration.modules.project.activity.CommentSubmitListener(this, vo));
        // On cancel the typed text is saved as the draft, or the draft is deleted if the text is
        // empty. The bottom comment bar, hidden while the dialog is open, comes back showing that
        // text.
        replyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                String comment = replyDialog.getContent();
                if (TextUtils.isEmpty(comment)) {
                    DraftHelper.deleteDraft(String.valueOf(subjectId));
                } else {
                    DraftHelper.saveDraft(String.valueOf(subjectId), comment);
                }
                DraftHelper.setDraftText(tvCommentHint, comment);
                commentLayout.setVisibility(View.VISIBLE);
            }
        });
        if (vo == null) {
            replyDialog.resetReplyHint();
            replyDialog.resetReplyTarget();
        }
        replyDialog.show();
        commentLayout.setVisibility(View.GONE);

        if (vo != null && vo.getAnonymousFlag() == 0)
            replyDialog.setHint(getString(R.string.scho_reply) + vo.getUser().getUserName());

        String commentText = DraftHelper.getDraftContent(String.valueOf(subjectId));
        if (!TextUtils.isEmpty(commentText))
            replyDialog.setContent(commentText);
    }

    /**
     * commentId is empty for a topic comment and holds the target id for a reply. The spam check
     * reads the dialog's text rather than the content argument and returns before the loading flag
     * is touched.
     */
    public final void submitComment(final String content, final String commentId) {
        if (RateLimiter.isSpamBlocked(replyDialog.getContent())) {
            dismissLoading();
            showToast(getString(R.string.circle_topic_info_activity_024));
            return;
        }

        if (!loading) {
            showLoading();
            loading = true;
        }

        CircleCommentVo vo = new CircleCommentVo();
        vo.setContent(content);
        // The anonymous choice is read from the dialog's menu view and sent as "1" or "0"; the
        // courses picked in the dialog are sent along.
        vo.setAnonymousFlag(String.valueOf(replyDialog.anonymousMenuView.isSelected() ? 1 : 0));
        vo.setSubjectId(String.valueOf(subjectId));
        vo.setUserId(UserPrefs.getUserId());
        vo.setAttachCourses(replyDialog.selectedCourses);
        // All uploaded URLs are joined into one string and sent as a single-element array.
        if (imgUrls != null && imgUrls.size() != 0)
            vo.setImgURLs(new String[]{CommonUtil.joinToString(imgUrls)});

        // Serialise the comment and submit it.
        String jsonString = JsonUtils.toJson(vo);

        ApiClient.postComment(subjectId, commentId,
                jsonString, new ApiCallback() {
                    @Override
                    public void onFailure(int statusCode, String reason) {
                        dismissLoading();
                        loading = false;
                        showToast(reason);
                    }

                    @Override
                    public void onSuccess(String jsonString, int statusCode, String reason) {
                        showToast(getString(R.string.class_question_info_activity_010));
                        if (loading) {
                            dismissLoading();
                            loading = false;
                        }
                        imgUrls.clear();
                        comments.clear();
                        DraftHelper.deleteDraft(String.valueOf(subjectId));
                        pageNo = 1;
                        loadComments(subjectId, sortType);
                        if (replyDialog != null && replyDialog.isShowing()) {
                            replyDialog.clearContent();
                            replyDialog.cancel();
                        }
                    }
                });
    }

    /**
     * Adapter callback: opens the reply dialog aimed at that comment.
     */
    @Override
    public void onCommentReceived(CommentVo2 vo) {
        showCommentDialog(vo);
    }

    /**
     * position indexes comments both when the request is made and when the success arrives, so the
     * list must not change in between. The item is removed and the count decremented only after
     * the server confirms.
     */
    @Override
    public void onDelete(final int position) {
        CommentVo2 vo = comments.get(position);
        ApiClient.deleteComment(vo.getCommentId(), new ApiCallback() {
            @Override
            public void onFailure(int statusCode, String reason) {
                showToast(reason);
            }

            @Override
            public void onSuccess(String jsonString, int statusCode, String reason) {
                showToast(getString(R.string.circle_topic_info_activity_022));
                comments.remove(position);
                commentCount.setText(getString(R.string.answer_detail_activity_004,
                        --totalCount));
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void deleteTopic() {
        showLoading();
        // The second argument is 1. On success, EventBusUtils.notifyDataChanged tells other screens
        // before this page closes.
        ApiClient.deleteSubject(subjectId, 1, new ApiCallback() {
            @Override
            public void onFailure(int statusCode, String reason) {
                showToast(reason);
                dismissLoading();
            }

            @Override
            public void onSuccess(String jsonString, int statusCode, String reason) {
                showToast(getString(R.string.class_question_info_activity_013));
                EventBusUtils.notifyDataChanged();
                finish();
            }
        });
    }

    /**
     * Uploads one local file. Each success appends its URL to imgUrls, and when imgUrls reaches
     * the size of imgPaths the comment is sent. With 3 pictures, the third success calls
     * submitReply; a failure shows the reason, the count never reaches 3, and nothing is sent.
     */
    public final void uploadCommentImage(final CommentVo2 reply, String item) {
        OssUploader fileUploader = new OssUploader(this.context,
                new File(item), "3");
        fileUploader.upload(new UploadListener() {

            @Override
            public void onFailure(int statusCode, String reason) {
                showToast(reason);
                dismissLoading();
            }

            @Override
            public void onSuccess(String fileUrl) {
                imgUrls.add(fileUrl);
                if (imgUrls.size() == imgPaths.size()) {
                    try {
                        dismissLoading();
                        submitReply(reply);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(long current, long count) {
            }
        });
    }

    /**
     * Sends the dialog's current text, or gives up with a message if no dialog exists. A null
     * reply sends a topic comment with an empty comment id.
     */
    public final void submitReply(CommentVo2 reply) {
        if (replyDialog == null) {
            dismissLoading();
            showToast(getString(R.string.circle_topic_info_activity_023));
            return;
        }

        if (reply != null)
            submitComment(replyDialog.getContent(), reply.getCommentId());
        else
            submitComment(replyDialog.getContent(), "");
    }

    /**
     * Starts one upload per path; the comment is sent from uploadCommentImage's callback only once
     * every upload has succeeded.
     */
    public final void uploadCommentImages(CommentVo2 reply, String[] imagePaths) {
        showLoading();
        for (String path : imagePaths) {
            uploadCommentImage(reply, path);
        }
    }

    public void onAudioPlay() {
        voicePlay.setImageResource(R.drawable.v4_pic_course_frequency_icon_pause);
    }

    public void onAudioStop() {
        voicePlay.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
    }

    // Lets the comment listeners of this package reach the inherited helpers.
    void showMessage(String message) {
        showToast(message);
    }

    Context getPageContext() {
        return context;
    }

    /**
     * Records the latest progress on every change but seeks the player only when the user lets go
     * of the thumb.
     */
    public class SeekListener implements SeekBar.OnSeekBarChangeListener {
        public int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            audioPlayer.seekTo(progress);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitPage, which only calls finish.
        exitPage();
    }

    @Override
    public void finish() {
        // Hides the keyboard through the header view before closing, on every exit path that calls
        // finish, including back and topic deletion.
        CommonUtil.hideKeyboard(header);
        super.finish();
    }

    public void exitPage() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets the icon, pauses and releases any player so audio stops with the page.
        if (audioPlayer != null) {
            onAudioStop();
            audioPlayer.pause();
            audioPlayer.release();
        }
    }
}
