/*
 * Shows one answer with its question, author, rich content and attached courses above a paged list
 * of first-level comments, plus a bottom bar for commenting, rewarding, liking and collecting.
 * initViews reads subjectId, wires the header view and the refresh list, then calls loadAnswer;
 * its success stores `answer` and calls refreshAnswerViews, which either empties the comment list
 * or starts loadCommentPage at page 1. Posting runs from CommentDialog through
 * PostCommentCallback's checks, an optional image upload that collects remote URLs in `images`
 * until their count matches `imagePaths`, and then postCommentOrReply. The handlers share
 * `answer`, `page`, `comments`, `commentCount` and `commentDialog`, and most of them do nothing
 * until `answer` has been loaded.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.list.RefreshListView;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.lib.color.ColorImageView;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussAnswerVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussQuestionMinVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.DiscussRootCommentVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.view.V4_NewHotSwitchView;

import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.upload.ImageUploader;
import com.sylefen.saas_reconfiguration.function.share.ShareDialog;
import com.sylefen.saas_reconfiguration.function.upload.OssUploader;
import com.sylefen.saas_reconfiguration.function.upload.UploadListener;
import com.sylefen.saas_reconfiguration.lib.color.helper.ViewColorHelper;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.function.span.CenteredImageSpan;
import com.sylefen.saas_reconfiguration.modules.circle.util.HtmlTextRenderer;
import com.sylefen.saas_reconfiguration.modules.circle.event.SubjectRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.circle.util.ContentLengthLimit;
import com.sylefen.saas_reconfiguration.modules.circle.util.UserInfoBinder;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentItemCallbacks;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseNavigator;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 答案详情
 */
public class AnswerDetailActivity extends BaseActivity implements CommentSender.CommentVo2Callback, OnCommentDeleteListener {

    /**
     * Annotated fields are looked up by the ids in their annotations; initViews touches them only
     * after calling bindViews.
     */
    @BindView(id = R.id.mHeader)
    private TitleBar header;
    @BindView(id = R.id.mListView)
    private RefreshListView listView;
    @BindView(id = R.id.mViewDivider)
    private View dividerView;
    @BindView(id = R.id.mLayoutBottom)
    private LinearLayout bottomLayout;
    @BindView(id = R.id.mTvCommentHint)
    private TextView commentHint;
    @BindView(id = R.id.mLayoutReward)
    private LinearLayout rewardLayout;
    @BindView(id = R.id.mLayoutLike)
    private LinearLayout likeLayout;
    @BindView(id = R.id.mIvLike)
    private ColorImageView likeIcon;
    @BindView(id = R.id.mTvLikeNumber)
    private TextView likeNumber;
    @BindView(id = R.id.mLayoutCollect)
    private LinearLayout collectLayout;
    @BindView(id = R.id.mIvCollect)
    private ColorImageView collectIcon;

    /* 头部控件 */
    private View headerView;
    /**
     * These header widgets live in headerView, which is inflated on its own and added to the list,
     * so they are found with findView(headerView, ...) rather than through bindViews.
     */
    private ColorTextView postAnswerView;
    private TextView questionTitle, answerNumber, userName, answerTime, commentNumber;
    private ImageView userHead, expertIcon, teacherBadge;
    private LinearLayout answerTextLayout;//回答内容
    private LinearLayout courseListLayout, courseListContainer;// 资源列表
    private View hotAnswerTag, featuredTag, adoptedIcon;// 标签
    private TextView acceptAnswer;
    private View commentHeadLayout, rootLayout;
    private V4_NewHotSwitchView hotSwitch;
    /* 头部控件 */

    private DiscussAnswerVo answer;// 答案详情
    private CommentDialog commentDialog;// 评论对话框
    /**
     * Read from module prefs in initViews; when true the comment dialog offers the anonymous
     * option.
     */
    private boolean featureFlag;
    private CommentAdapter commentAdapter;
    /**
     * Comes from the launch extra, and values below 1 close the screen at start. Its string form
     * keys comment requests, drafts, collect and like calls.
     */
    private long subjectId = 0;// 帖子id，也就是答案id
    /**
     * page is reset to 1 on refresh, on a sort switch, after a new answer load and after a post.
     * Load more raises it, and a failed load lowers it again only when above 1. A result shorter
     * than pageSize turns off load more.
     */
    private int page = 1, pageSize = 20;
    /**
     * Shared by reference with commentAdapter, so it is only changed in place (clear, addAll,
     * remove) and then followed by notifyDataSetChanged.
     */
    private final List<CommentVo2> comments = new ArrayList<CommentVo2>();// 一级评论
    /**
     * Set from the total count passed to the comment-list callback and lowered by one locally
     * after each delete.
     */
    private int commentCount = 0;// 评论总数
    /**
     * Remote URLs are appended here as each upload finishes; uploadImages posts once this list is
     * as long as imagePaths.
     */
    private List<String> images = new ArrayList<>();//上传图片返回的地址
    /**
     * Replaced by the ImageUploader result; its size is the number of uploads that must succeed
     * before posting.
     */
    private List<String> imagePaths = new ArrayList<String>();//上传图片的本地地址
    /**
     * Makes updateTitleOnScroll call header.setTitle only when the state flips, not on every
     * scroll event.
     */
    private boolean titleShown = false;// 顶部提问标题是否显示出来了

    // 通过subjectId启动
    public static void launch(final Context context, final long subjectId) {
        // The extra is read back in initViews, where a missing or non-positive id shows an error
        // toast and finishes the activity.
        final Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.answer_detail_activity);
    }

    @Override
    public void initViews() {
        super.initViews();
        initData();
        // 是否显示匿名
        this.featureFlag = ModulePrefs.isEnabled("V4M035", true);
        // A missing extra defaults to 0, which the check below rejects.
        subjectId = getIntent().getLongExtra("subjectId", 0);
        if (subjectId < 1) {
            showToast(getString(R.string.scho_data_error));
            finish();
            return;
        }
        // Must run before the header and other annotated fields are used below.
        bindViews();
        header.setTitleAndCallback(getString(R.string.answer_detail_activity_001), new TitleBar.TitleBarListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {//展示更多
                super.onRightClick();
                showAnswerActionMenu();
            }

            @Override
            public void onTitleClick() {// 返回顶部
                super.onTitleClick();
                CommonUtil.scrollToTop(listView);
            }

        });
        // Inflated with no parent; the list owns it once addHeaderView is called.
        headerView = LayoutInflater.from(context).inflate(R.layout.answer_detail_activity_header, null);
        rootLayout = findView(headerView, R.id.mLayoutRoot);
        questionTitle = (TextView) findView(headerView, R.id.mTvQuestionTitle);
        postAnswerView = (ColorTextView) findView(headerView, R.id.mTvPostAnswer);
        answerNumber = (TextView) findView(headerView, R.id.mTvAnswerNum);
        userHead = (ImageView) findView(headerView, R.id.mIvUserHead);
        userName = (TextView) findView(headerView, R.id.mTvUserName);
        expertIcon = (ImageView) findView(headerView, R.id.mIvExpert);
        teacherBadge = (ImageView) findView(headerView, R.id.mIvTeacherBadge1);
        answerTime = (TextView) findView(headerView, R.id.mTvTime);
        hotAnswerTag = findView(headerView, R.id.mTvHotAnswer);
        featuredTag = findView(headerView, R.id.mTvFeaturedAnswer);
        answerTextLayout = (LinearLayout) findView(headerView, R.id.mLayoutAnswerText);
        courseListLayout = (LinearLayout) findView(headerView, R.id.mLayoutAnswerCourseList);
        courseListContainer = (LinearLayout) findView(headerView, R.id.mLayoutAnswerCourseListContainer);
        commentNumber = (TextView) findView(headerView, R.id.mTvCommentNumber);
        acceptAnswer = (TextView) findView(headerView, R.id.mTvAcceptAnswer);
        commentHeadLayout = findView(headerView, R.id.mLayoutCommentHead);
        adoptedIcon = findView(headerView, R.id.mIvAdopted);
        hotSwitch = (V4_NewHotSwitchView) findView(headerView, R.id.mNewHotSwitch);

        // 主题设置
        ViewColorHelper.applyColor(postAnswerView, ThemeUtils.getThemeColor(), true);
        ViewColorHelper.applyBackground(postAnswerView, ThemeUtils.getThemeColor(), true);
        // The whole answer header scrolls with the comments as a list header, which
        // updateTitleOnScroll uses to swap the bar title.
        listView.addHeaderView(headerView);

        listView.setEmptyView(2);
        listView.setEmptyViewBgColor(R.color.v4_sup_ffffff);
        // The adapter gets the shared comments list and the subject id as a string. This activity
        // handles its delete taps in onDelete and its reply taps in onCommentReceived.
        commentAdapter = new CommentAdapter(context, comments, String.valueOf(subjectId));
        commentAdapter.deleteListener = this;
        commentAdapter.commentListener = this;
        commentAdapter.setLikeEnabled(ModulePrefs.isEnabled("V4M171", true));
        commentAdapter.setAnswerMode(true);
        listView.setAdapter(commentAdapter);
        // Refresh sets page back to 1 so the success handler clears the list before appending;
        // load more only advances the page and appends.
        listView.setRefreshListener(new RefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                showLoading();
                page = 1;
                loadCommentPage();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadCommentPage();
            }
        });

        listView.addScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, so updateTitleOnScroll keeps its work small and
                // uses titleShown to skip repeated title changes.
                updateTitleOnScroll(firstVisibleItem);
            }
        });

        // 皮肤主题
        TextSizeUtils.setTheme(UserPrefs.getThemeMode("V4U034", 0));
        TextSizeUtils.applyTheme(questionTitle);

        // All these taps land in onClick(View), which picks the action by comparing the view
        // reference.
        postAnswerView.setOnClickListener(this);
        answerNumber.setOnClickListener(this);
        userHead.setOnClickListener(this);
        commentHint.setOnClickListener(this);
        rewardLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        acceptAnswer.setOnClickListener(this);
        // Changing the sort reloads from page 1; loadCommentPage reads hotSwitch.isChecked() to
        // choose the sort code it sends.
        hotSwitch.setCallback(new V4_NewHotSwitchView.SwitchCallback() {

            @Override
            public void onSwitch(final boolean isChecked) {
                showLoading();
                page = 1;
                loadCommentPage();
            }
        });

        showLoading();
        // Comments are not requested here; loadAnswer's success path calls refreshAnswerViews,
        // which starts the first comment page.
        loadAnswer();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the comment dialog only while it is showing; otherwise only the base class
        // handles them.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch that reads `answer` checks it for null first, since taps can arrive before
        // loadAnswer succeeds.
        super.onClick(v);
        if (v == postAnswerView) {// 我也要答
            if (answer != null && answer.getQuestionVo() != null) {
                PostAnswerActivity.launch(context, answer.getQuestionVo().getSubjectId(), answer.getQuestionVo().getTitle());
            }
        } else if (v == answerNumber) {// 查看问题详情
            if (answer != null && answer.getQuestionVo() != null) {
                CircleQuestionInfoActivity.launch(context, answer.getQuestionVo().getSubjectId());
            }
        } else if (v == userHead) {
            if (answer != null && answer.getUser() != null) {
                openUserProfile(answer.getUser());
            }
        } else if (v == commentHint) {// 评论
            if (answer != null) {
                // A value of 1 blocks commenting: a toast is shown instead of the dialog.
                if (answer.getUnableComment() == 1) {
                    showToast(getString(R.string.answer_detail_activity_002));
                } else {
                    showCommentDialog(null);
                }
            }
        } else if (v == rewardLayout) {// 打赏
            if (answer != null) {
                showShareDialog();
            }
        } else if (v == likeLayout) {// 点赞
            // Like, collect and adopt skip the request when CommonUtil.isFastClick() reports a
            // repeated tap.
            if (!CommonUtil.isFastClick()) {
                if (answer != null) {
                    // Liking is one-way here: an already liked answer only gets a toast and no
                    // request.
                    if (answer.isDoYouAwesomed()) {
                        showToast(getString(R.string.topic_adapter_005));
                    } else {
                        likeAnswer();
                    }
                }
            }
        } else if (v == collectLayout) {// 收藏
            if (!CommonUtil.isFastClick()) {
                if (answer != null) {
                    // The local favorite flag decides whether this tap collects or cancels; both
                    // callbacks update the flag on success.
                    if (answer.isDoYouFavorite()) {
                        cancelCollect();
                    } else {
                        collectAnswer();
                    }
                }
            }
        } else if (v == acceptAnswer) {// 采纳
            if (!CommonUtil.isFastClick()) {
                if (answer != null) {
                    // Opens the adopt confirmation, whose confirm button calls deleteAnswer.
                    confirmDeleteAnswer();
                }
            }
        }
    }

    /**
     * Delivered on the main thread so loadAnswer's view updates run there; events for any other
     * subject id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SubjectRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.getSubjectId() == subjectId) {
            loadAnswer();
        }
    }

    /**
     * 显示打赏对话框
     */
    private void showShareDialog() {
        final UserInfo3rdVo userInfo3rdVo = answer.getUser();
        if (userInfo3rdVo == null) {
            return;
        }
        // The logged-in user id string is compared with the author's id turned into a string; on a
        // match the dialog is not opened.
        if (UserPrefs.getUserId().equals(String.valueOf(userInfo3rdVo.getUserId()))) {// 自己不能打赏自己
            showToast(getString(R.string.answer_detail_activity_014));
            return;
        }

        ShareDialog dialog = new ShareDialog(context);
        dialog.setUserInfo(userInfo3rdVo.getAvasterURL(), userInfo3rdVo.getNickName(), userInfo3rdVo.getRemark(),
                userInfo3rdVo.getSex());
        // The reward amount comes from module prefs with a default of 20, and the answer id and
        // content go to the dialog.
        dialog.setRewardInfo(ModulePrefs.getInt("V4M178", 20), "DSHD", "" + answer.getSubjectId(),
                answer.getContent());
        dialog.setRewardListener(new ShareDialog.RewardListener() {

            @Override
            public void onRewarded(final int rewardCount) {
                // Only the local answer fields change after a reward; no view is refreshed here.
                answer.setDoYouOffered(true);
                answer.setOfferedCount(answer.getOfferedCount() + rewardCount);
            }
        });
        dialog.show();
    }

    /**
     * 展示更多
     */
    private void showAnswerActionMenu() {
        // Positions map to these arrays: 0 is edit and 1 is delete, and delete needs a second
        // confirmation.
        final String[] items = new String[]{getString(R.string.answer_detail_activity_005), getString(R.string.answer_detail_activity_006)};
        final Integer[] itemColors = new Integer[]{R.color.v4_text_111111, R.color.v4_sup_fb4e4e};
        new BottomMenuDialog(context, items, itemColors, new BottomMenuDialog.BottomMenuListener() {

            @Override
            public void onSelect(int position) {
                if (position == 0) {// 修改
                    PostAnswerActivity.launchEdit(context, answer);
                } else if (position == 1) {// 删除
                    new ConfirmDialog(context, getString(R.string.answer_detail_activity_007),
                            new ConfirmDialog.ConfirmListener2() {

                                @Override
                                public void onConfirm() {
                                    deleteQuestion();
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show();
                }
            }
        }).show();
    }

    /**
     * 显示评论对话框
     */
    private void showCommentDialog(final DiscussRootCommentVo vo) {
        if (answer == null) {
            return;
        }
        // 传入发送式回调
        commentDialog = new CommentDialog(this, new PostCommentCallback(this, vo));
        // 取消事件，用于保存草稿
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                String draftContent = commentDialog.getContent();
                if (TextUtils.isEmpty(draftContent)) {
                    DraftHelper.deleteDraft(String.valueOf(subjectId));
                } else {
                    DraftHelper.saveDraft(String.valueOf(subjectId), draftContent);
                }
                DraftHelper.setDraftText(commentHint, draftContent);
            }
        });
        // Attachments and invitees are cleared only when starting a top-level comment, not a
        // reply.
        if (vo == null) {
            commentDialog.clearAttachments();
            commentDialog.clearInvitees();
        }
        // Same publish-type check as in refreshAnswerViews: only these two types give the dialog a
        // group id and show its group view.
        if (!TextUtils.isEmpty(answer.getPublishType()) && (answer.getPublishType().equals("OPB01")
                || answer.getPublishType().equals("OPV02"))) {
            commentDialog.setGroupId(answer.getGroupId());
            commentDialog.showGroupView();
        }
        // 匿名
        if (featureFlag) {
            commentDialog.showAnonymousMenu = true;
        }
        commentDialog.show();

        // The reply hint names the target user only when that comment is not anonymous (flag 0).
        // vo.getUser() must then be non-null.
        if (vo != null && vo.getAnonymousFlag() == 0) {
            commentDialog.setHint(getString(R.string.scho_reply) + vo.getUser().getUserName());
        }

        // The draft is keyed by subjectId alone, so the same saved text is restored for a
        // top-level comment and for any reply.
        String draftContent = DraftHelper.getDraftContent(String.valueOf(subjectId));
        if (!TextUtils.isEmpty(draftContent)) {
            commentDialog.setContent(draftContent);
        }
    }

    @Override
    public void onCommentReceived(final CommentVo2 vo) {
        // The cast relies on the list holding DiscussRootCommentVo items, which is the only type
        // loadCommentPage adds.
        showCommentDialog((DiscussRootCommentVo) vo);
    }

    /**
     * 发布评论
     */
    private void postComment() {
        // commentDialog must be non-null here; postCommentOrReply checks that before calling.
        final String content = commentDialog.getContent();
        // Content blocked by RateLimiter never reaches the server; loading is hidden and a toast
        // is shown.
        if (RateLimiter.isSpamBlocked(content)) {
            hideLoading();
            showToast(getString(R.string.circle_topic_info_activity_024));
            return;
        }

        showLoading();
        final CircleCommentVo circleCommentVo = new CircleCommentVo();
        circleCommentVo.setContent(content);
        circleCommentVo.setSubjectId(String.valueOf(subjectId));
        circleCommentVo.setUserId(UserPrefs.getUserId());
        circleCommentVo.setAttachCourses(commentDialog.selectedCourses);
        // Anonymity is read from the dialog's menu selection, sent as the string "1" or "0".
        circleCommentVo.setAnonymousFlag(commentDialog.anonymousMenuView.isSelected() ? "1" : "0");
        circleCommentVo.setInviteeUserIds(commentDialog.getInviteeIds());
        // images holds the remote URLs from uploadImages; it is cleared when a submit starts and
        // after a successful post or reply.
        if (images != null && images.size() != 0) {
            circleCommentVo.setImgURLs(images.toArray(new String[images.size()]));
        }

        final String json = JsonUtils.toJson(circleCommentVo);
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                hideLoading();
                // After a failure the error toast from the server is shown.
                RateLimiter.recordSpam("", 0L);
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(final String response, final int responseCode, final String msg) {
                hideLoading();
                showToast(getString(R.string.circle_topic_info_activity_025));
                // Clearing images and the draft after success keeps the next submit from reusing
                // old URLs or text.
                images.clear();
                DraftHelper.deleteDraft(String.valueOf(subjectId));
                // The checked state picks the sort code for the page-1 reload that follows.
                hotSwitch.setChecked(true);
                page = 1;
                loadCommentPage();
                if (commentDialog != null && commentDialog.isShowing()) {
                    // Content is cleared before cancel so the cancel listener sees empty text and
                    // deletes the draft instead of saving it again.
                    commentDialog.clearContent();
                    commentDialog.cancel();
                }
            }
        };

        ApiClient.submitComment(String.valueOf(subjectId), json, callback);
    }

    /**
     * 收藏回答
     */
    private void collectAnswer() {
        // Success sets the local favorite flag and the icon state; no count is shown or changed.
        ApiClient.collect(String.valueOf(subjectId), "4", new ApiCallback() {

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(final String response, final int responseCode, final String msg) {
                showToast(getString(R.string.circle_question_info_activity_011));
                answer.setDoYouFavorite(true);
                collectIcon.setSelected(true);
            }
        });
    }

    /**
     * 取消收藏回答
     */
    private void cancelCollect() {
        ApiClient.cancelCollect(String.valueOf(subjectId), "4", new ApiCallback() {

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(final String response, final int responseCode, final String msg) {
                showToast(getString(R.string.circle_question_info_activity_003));
                answer.setDoYouFavorite(false);
                collectIcon.setSelected(false);
            }
        });
    }

    /**
     * 点赞回答
     */
    private void likeAnswer() {
        // Success raises the local like count by one and updates icon and number without
        // reloading, e.g. 9 becomes 10.
        ApiClient.likeAnswer(String.valueOf(subjectId), new ApiCallback() {

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(final String response, final int responseCode, final String msg) {
                showToast(getString(R.string.topic_adapter_004));
                answer.setDoYouAwesomed(true);
                answer.setAwesomeCount(answer.getAwesomeCount() + 1);
                likeIcon.setSelected(true);
                likeNumber.setSelected(true);
                likeNumber.setText(CommonUtil.formatCount(answer.getAwesomeCount()));
            }
        });
    }

    @Override
    public void onDelete(final int position) {
        // position indexes the comments list at request time, and the same index is removed on
        // success.
        ApiClient.deleteComment(String.valueOf(comments.get(position).getCommentId()), new ApiCallback() {
            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(final String response, final int responseCode, final String msg) {
                showToast(getString(R.string.circle_topic_info_activity_022));
                comments.remove(position);
                // The count drops by one locally, e.g. 12 becomes 11, instead of being read again
                // from the server.
                commentNumber.setText(String.valueOf(--commentCount));
                commentAdapter.notifyDataSetChanged();
                finishListRefresh();
            }
        });
    }

    /**
     * 请求答案详情
     */
    private void loadAnswer() {
        // On failure only loading is hidden and a toast is shown; rootLayout stays hidden because
        // it is made visible only in refreshAnswerViews.
        ApiClient.getAnswerDetail(subjectId, new ApiCallback() {

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                hideLoading();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(final String response, final int responseCode, final String msg) {
                // The parsed object replaces the old answer, and refreshAnswerViews redraws the
                // header and reloads comments from page 1.
                answer = JsonUtils.parseObject(response, DiscussAnswerVo.class);
                refreshAnswerViews();
            }
        });
    }

    /**
     * 分页请求评论数据
     */
    private void loadCommentPage() {
        // The request is built from the current page, pageSize and a sort code taken from
        // hotSwitch, so callers set page before calling.
        showLoading();
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                // Rolling back a failed later page lets the next load more ask for the same page
                // again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                finishListRefresh();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(final String discussCommentsJson, final int totalCount, final String msg) {
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    comments.clear();
                }
                final List<DiscussRootCommentVo> newComments = JsonUtils.parseList(discussCommentsJson,
                        DiscussRootCommentVo[].class);
                // A full page of 20 keeps load more available; a short page such as 7 items turns
                // it off.
                listView.setLoadMoreAble(newComments.size() < pageSize ? false : true);
                comments.addAll(newComments);
                commentAdapter.notifyDataSetChanged();
                commentCount = totalCount;
                commentNumber.setText(String.valueOf(commentCount));
                finishListRefresh();
            }
        };
        final String sort = hotSwitch.isChecked() ? "01" : "02";
        ApiClient.getCommentList(sort, String.valueOf(subjectId), page, pageSize, callback);
    }

    /**
     * 根据滚动状态变化顶部标题
     */
    private void updateTitleOnScroll(final int currentStart) {
        // The divider shows once the first visible list item is past position 0.
        final boolean showDividerView = currentStart > 0;
        CommonUtil.setVisible(dividerView, showDividerView);

        if (answer == null) {
            return;
        }
        if (answer.getQuestionVo() == null) {
            return;
        }

        // 显示大标题
        boolean showTitle = currentStart > 1;
        if (!showTitle) {
            showTitle = currentStart > 0 && Math.abs(headerView.getTop()) > questionTitle.getBottom();
        }

        if (showTitle) {// 显示标题
            if (!titleShown) {
                titleShown = true;
                header.setTitle(answer.getQuestionVo().getTitle());
            }
        } else {// 显示答案
            if (titleShown) {
                titleShown = false;
                header.setTitle(getString(R.string.answer_detail_activity_001));
            }
        }
    }

    /**
     * 刷新答案界面
     */
    private void refreshAnswerViews() {
        // 问题标题和回答数量
        DiscussQuestionMinVo question = answer.getQuestionVo();
        // answer must be non-null here; this runs only after a successful parse in loadAnswer.
        if (question != null) {
            int adoptAward = question.getAdoptAward();
            if (adoptAward > 0) {// 悬赏金额
                // With an award of 50 and title T the text is "ICON50 T": chars 0 to 4 are
                // replaced by the coin image and chars 4 to 6, the digits, are colored.
                String coin = "ICON" + adoptAward + " ";// ICON为图标占位
                String imageTitle = coin + question.getTitle();
                SpannableString spannableString = new SpannableString(imageTitle);
                Drawable drawable = getResources().getDrawable(R.drawable.circle_answer_icon_coin);
                if (drawable != null) {
                    int s = (int) questionTitle.getTextSize();
                    // The coin image is sized to the title's text size in pixels, so it scales
                    // with the theme's text size.
                    drawable.setBounds(0, 0, s, s);
                    spannableString.setSpan(new CenteredImageSpan(drawable), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Index 4 is the length of the "ICON" placeholder, so the colored range starts at
                // the first digit and spans as many chars as the award has digits.
                int coinColorIndex = 4;
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FEB244")), coinColorIndex,
                        coinColorIndex + String.valueOf(adoptAward).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                questionTitle.setText(spannableString);
            } else {
                questionTitle.setText(question.getTitle());
            }
            answerNumber.setText(getString(R.string.answer_detail_activity_020, question.getAnswerCount()));
        }

        // 更多
        if (answer.getCanEditFlag() == 1) {
            header.setRightImage(R.drawable.v4_pic_circle_icon_more);
        } else {
            header.setRightImage(0);
        }

        // 用户头像、姓名、身份
        UserInfoBinder.bind(context, answer.getUser(), answer.getAnonymousFlag(), answer.getSubjectId(),
                userHead, userName, expertIcon, teacherBadge);
        answerTime.setText(TimeUtils.formatTime(context, answer.getCreateDate()));
        CommonUtil.setVisible(adoptedIcon, answer.isAdopted());// 已采纳
        CommonUtil.setVisible(hotAnswerTag, answer.getHotAnswer() == 1);// 热门回答标签
        CommonUtil.setVisible(featuredTag, answer.getRecommend() == 1);// 精选答案标签
        // 采纳
        if (answer.isAdopted()) {
            acceptAnswer.setVisibility(View.GONE);
        } else {
            CommonUtil.setVisible(acceptAnswer, answer.getCanAdoptFlag() == 1);
        }

        // 回答内容
        renderContent(answerTextLayout, answer.getContent());
        renderCourses();
        // The header root becomes visible only here, after the first successful load.
        rootLayout.setVisibility(View.VISIBLE);

        // 获取评论热门列表
        if (answer.getUnableComment() == 1) {
            hideLoading();
            comments.clear();
            commentAdapter.notifyDataSetChanged();
            listView.stopLoading();
        } else {
            page = 1;
            loadCommentPage();
        }
        // Comment hint, refresh ability and the bottom bar depend on the flags set just above, so
        // this runs after them.
        refreshActionButtons();

        // 设置分组id
        if (!TextUtils.isEmpty(answer.getPublishType()) && (answer.getPublishType().equals("OPB01")
                || answer.getPublishType().equals("OPV02"))) {
            commentAdapter.setGroupId(answer.getGroupId());
        }
    }

    /**
     * 刷新三个按钮状态
     */
    private void refreshActionButtons() {
        // 评论
        if (answer.getUnableComment() == 1) {
            // Turning off refresh when comments are disabled means pull-to-refresh cannot start a
            // comment load.
            commentHint.setHint(getString(R.string.answer_detail_activity_002));
            commentHeadLayout.setVisibility(View.GONE);
            listView.setRefreshAble(false);
        } else {
            listView.setRefreshAble(true);
            commentHint.setHint(getString(R.string.answer_detail_activity_018));
            commentHeadLayout.setVisibility(View.VISIBLE);
        }

        // 打赏
        if (ModulePrefs.isEnabled("V4M033", false)) {
            rewardLayout.setVisibility(View.VISIBLE);
        } else {
            rewardLayout.setVisibility(View.GONE);
        }

        // 点赞
        likeIcon.setSelected(answer.isDoYouAwesomed());
        likeNumber.setSelected(answer.isDoYouAwesomed());
        likeNumber.setText(CommonUtil.formatCount(answer.getAwesomeCount()));

        // 收藏
        if (ModulePrefs.isEnabled("V4M036", true)) {
            collectIcon.setSelected(answer.isDoYouFavorite());
            collectLayout.setVisibility(View.VISIBLE);
        } else {
            collectLayout.setVisibility(View.GONE);
        }

        // 操作按钮
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 完成列表刷新
     */
    private void finishListRefresh() {
        // Used after every comment load and after a delete. answer must be non-null here; load
        // more is re-enabled only while comments are allowed.
        hideLoading();
        listView.finishRefresh();
        listView.finishLoadMore();
        if (answer.getUnableComment() != 1) {
            listView.enableLoadMore();
        }
    }

    /**
     * 打开用户界面
     */
    private void openUserProfile(final UserInfo3rdVo userInfo3rdVo) {
        // Nothing opens for a null user, before the answer loads, or when the anonymous flag is 1
        // or 2.
        if (userInfo3rdVo == null || answer == null) {
            return;
        }
        if (answer.getAnonymousFlag() == 1 || answer.getAnonymousFlag() == 2) {
            return;
        }
        // Experts open the teacher page by teacher id; everyone else opens the person page with
        // user id and nickname extras.
        if (userInfo3rdVo.isCircleExpert()) {// 专家
            TeacherDetailInfoActivity.launch(context, userInfo3rdVo.getTeacherId());
        } else {// 普通用户
            Intent intent = new Intent(context, PersonInfoActivity.class);
            intent.putExtra("userId", String.valueOf(userInfo3rdVo.getUserId()));
            intent.putExtra("name", userInfo3rdVo.getNickName());
            startActivity(intent);
        }
    }

    /**
     * 评论-发送后操作
     */
    public class PostCommentCallback implements CommentDialog.CommentSubmitListener {
        /**
         * Holds the activity and the comment being replied to, which is null for a top-level
         * comment, so the later steps post to the right target.
         */
        private final AnswerDetailActivity activity;
        private final DiscussRootCommentVo vo;

        public PostCommentCallback(final AnswerDetailActivity activity, final DiscussRootCommentVo vo) {
            this.activity = activity;
            this.vo = vo;
        }

        @Override
        public void onSubmit(String content,
                             List<String> images,
                             List<CourseItemBean> attachCourses,
                             List<Long> inviteeIds,
                             boolean isAnonymous) {
            // 校验
            final int length = content.length();
            final int maxLength = ContentLengthLimit.getMaxLength();
            if (length < 5) {
                activity.showToast(activity.getString(R.string.circle_topic_info_activity_005));
                return;
            }
            if (length > maxLength) {
                activity.showToast(activity.getString(R.string.circle_topic_info_activity_006, maxLength));
                return;
            }

            // 校验成功，开始提交
            activity.showLoading();
            // The activity's URL list is cleared because the images parameter here holds the
            // dialog's local picks and shadows that field. Starting from empty lets uploadImages
            // compare counts from zero.
            activity.images.clear();

            // 上传图片
            if (CommonUtil.isEmpty(images)) {
                activity.postCommentOrReply(vo);
            } else {
                ImageUploader helper = new ImageUploader(activity.context, images, new ImageUploadCallback(this));
                helper.upload();
            }
        }
    }

    /**
     * 图片上传-回调
     */
    private class ImageUploadCallback implements ImageUploader.ImageUploadListener {
        /**
         * Keeps the PostCommentCallback so the target comment and the activity reach the upload
         * and post steps.
         */
        private final PostCommentCallback callback;

        public ImageUploadCallback(final PostCommentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(final List<String> result, final int errorCode) {
            callback.activity.hideLoading();
            // An error code above 0, a null list or an empty list all end the attempt with a toast
            // and no post.
            if (errorCode > 0 || result == null || result.isEmpty()) {
                callback.activity.showToast(callback.activity.getString(R.string.circle_topic_info_activity_007));
            } else {
                if (CommonUtil.isEmpty(result)) {
                    callback.activity.postCommentOrReply(callback.vo);
                } else {
                    // Stored on the activity because uploadImages compares its finished URL count
                    // with this list's size.
                    imagePaths = result;
                    callback.activity.uploadImages(callback.vo, imagePaths.toArray(new String[imagePaths.size()]));
                }
            }
        }
    }

    /**
     * 回复-校验条件
     */
    private void postCommentOrReply(DiscussRootCommentVo vo) {
        // The reply or comment text is read from commentDialog, so a missing dialog ends with a
        // toast.
        if (commentDialog == null) {
            hideLoading();
            showToast(getString(R.string.circle_topic_info_activity_023));
            return;
        } else if (vo != null) {// 回复
            // The comment id is parsed as a long; Long.parseLong throws if it is not numeric.
            postReply(commentDialog.getContent(), Long.parseLong(vo.getCommentId()));
        } else {
            postComment();
        }
    }

    /**
     * 评论-提交回复
     */
    private void postReply(String commentContent, long parentId) {
        // Same rate-limit check as postComment: blocked text shows a toast and is not sent.
        if (RateLimiter.isSpamBlocked(commentContent)) {
            hideLoading();
            showToast(getString(R.string.circle_topic_info_activity_024));
            return;
        }

        showLoading();
        // Anonymity is sent as 1 or 0 from the dialog's menu, along with the invitee ids.
        CommentItemCallbacks.submitReply(this, commentContent, parentId, String.valueOf(subjectId),
                commentDialog.anonymousMenuView.isSelected() ? 1 : 0, commentDialog.getInviteeIds(), new CommentItemCallbacks.ReplyDoneCallback() {

                    @Override
                    public void onDone() {
                        hideLoading();
                        images.clear();
                        DraftHelper.deleteDraft(String.valueOf(subjectId));
                        page = 1;
                        loadCommentPage();
                        if (commentDialog != null && commentDialog.isShowing()) {
                            commentDialog.clearContent();
                            commentDialog.cancel();
                        }
                    }
                });
    }

    /**
     * 上传图片
     */
    private void uploadImages(final DiscussRootCommentVo vo, String[] filePathList) {
        // One OssUploader starts per file, all at once, and URLs are appended in the order uploads
        // finish, not in file order.
        showLoading(getString(R.string.circle_topic_info_activity_027));
        for (String filePath : filePathList) {
            UploadListener listener = new UploadListener() {

                @Override
                public void onProgress(final long fileSize, final long uploadSize) {
                }

                @Override
                public void onFailure(final int errorNo, final String errorMsg) {
                    // A failure shows a toast and hides loading. The count can then no longer
                    // reach imagePaths.size(), so this attempt does not post.
                    showToast(errorMsg);
                    hideLoading();
                }

                @Override
                public void onSuccess(final String fileUrl) {
                    images.add(fileUrl);
                    // The post goes out once the count of uploaded URLs matches the count of local
                    // files. images is emptied when each submit starts.
                    if (images.size() == imagePaths.size()) {
                        try {
                            hideLoading();
                            postCommentOrReply(vo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            OssUploader uploader = new OssUploader(context, new File(filePath), "3");
            uploader.upload(listener);
        }
    }

    /**
     * 确认采纳对话框
     */
    private void confirmDeleteAnswer() {
        // The message includes the app name, and the confirm button text is replaced before
        // showing; confirming calls deleteAnswer.
        new ConfirmDialog(context, getString(R.string.answer_detail_activity_015),
                getString(R.string.answer_detail_activity_016, AppConfig.getAppName()), new ConfirmDialog.ConfirmListener2() {

            @Override
            public void onConfirm() {
                deleteAnswer();
            }

            @Override
            public void onCancel() {
            }
        }).setConfirmText(getString(R.string.answer_detail_activity_009)).show();
    }

    /**
     * 采纳答案，成功后重新加载详情
     */
    private void deleteAnswer() {
        showLoading();
        // Sends this subject's id; success reloads the answer so refreshAnswerViews reapplies the
        // adopted icon and adopt button from the server's flags.
        ApiClient.deleteAnswer(subjectId, new ApiCallback() {

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                hideLoading();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(final String response, final int responseCode, final String msg) {
                hideLoading();
                showToast(getString(R.string.answer_detail_activity_017));
                loadAnswer();
            }
        });
    }

    /**
     * 删除回答
     */
    private void deleteQuestion() {
        showLoading();
        // Sends this screen's subjectId; success posts a removal through EventBusUtils for the
        // parent question's id when known, then closes the screen.
        ApiClient.deleteQuestion(subjectId, new ApiCallback() {

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                hideLoading();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(final String response, final int responseCode, final String msg) {
                hideLoading();
                showToast(getString(R.string.answer_detail_activity_011));
                DiscussQuestionMinVo questionVo = answer.getQuestionVo();
                if (questionVo != null) {
                    EventBusUtils.removeSubject(questionVo.getSubjectId());
                }
                finish();
            }
        });
    }

    /**
     * 渲染资源
     */
    private void renderCourses() {
        // An empty or missing list hides the section; otherwise the container is cleared first so
        // repeated loads do not duplicate rows.
        if (CommonUtil.isEmpty(answer.getAttachCourses())) {
            courseListLayout.setVisibility(View.GONE);
        } else {// 有相关资源
            courseListContainer.removeAllViews();
            final List<CourseItemBean> courses = answer.getAttachCourses();
            for (int i = 0; i < courses.size(); i++) {
                final CourseItemBean item = courses.get(i);
                View view = getLayoutInflater().inflate(R.layout.item_topic_course, null);
                ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                ImageLoader.loadIcon(iv_icon, item.getSmallIcon());
                tv_name.setText(item.getTitle());
                // Finished courses, looked up by user, school and course id, get a different text
                // color from unfinished ones.
                if (CourseUtil.isCourseFinished(UserPrefs.getUserId(), AppConfig.getSchoolId(),
                        "" + item.getCourseId())) {
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                } else {
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
                }
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The course id goes in as an extra, and CourseNavigator receives both the
                        // intent and the item.
                        intent.putExtra("courseId", item.getCourseId());
                        CourseNavigator.openCourse(context, intent, item);
                    }
                });
                courseListContainer.addView(view);
            }
            courseListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 渲染文字、图片
     */
    private void renderContent(LinearLayout ll_content, String content) {
        // Old views are removed first, so each redraw starts empty and empty content leaves the
        // area blank.
        ll_content.removeAllViews();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The IMG[...]IMG markers split the text, and the regex takes only marker contents
        // starting with http. "A IMG[u1]IMG B", with u1 such a URL, gives texts ["A ", " B"] and
        // one URL, drawn as text, image, text.
        String[] replaceContents = content.split("IMG\\[.*?\\]IMG");//图片替换前的文字
        List<String> imageUrls = new ArrayList<String>();
        Pattern p = Pattern.compile("(?<=IMG\\[)(http.*?)(?=\\]IMG)");
        Matcher matcher = p.matcher(content);//图片路径
        while (matcher.find()) {
            imageUrls.add(matcher.group());
        }
        // Runs to the longer of the two lists. Text i is added before image i, and empty pieces,
        // such as the one before a leading marker, are skipped so the image comes first.
        for (int i = 0; i < Math.max(replaceContents.length, imageUrls.size()); i++) {
            // 添加文字
            if (replaceContents.length > i && !TextUtils.isEmpty(replaceContents[i])) {
                TextView view = new TextView(this);
                view.setTextSize(14);
                view.setLineSpacing(CommonUtil.dp2px(context, 4), 1);
                view.setTextColor(ContextCompat.getColor(context, R.color.v4_text_333333));
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, CommonUtil.dp2px(context, 11), 0, 0);
                view.setLayoutParams(params1);
                final String item = replaceContents[i];
                // Each text piece is passed through HtmlTextRenderer; the text size and color set
                // above are applied first, and the theme afterwards.
                HtmlTextRenderer.render(view, item);
                ll_content.addView(view);
                TextSizeUtils.applyTheme(view);
            }

            //添加图片
            if (imageUrls.size() > i) {// 有图片
                RoundedImageView view = new RoundedImageView(this);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, CommonUtil.dp2px(context, 11), 0, 0);
                view.setLayoutParams(params1);
                view.setAdjustViewBounds(true);
                view.setCornerRadius(CommonUtil.dp2px(context, 8));//设置图片圆角的半径大小
                ll_content.addView(view);
                final String imageUrl = imageUrls.get(i);
                // Failed loads show the pic_load_failed drawable.
                ImageLoader.display(view, imageUrl, 0, R.drawable.pic_load_failed);
                final int position = i;
                // The viewer gets every image of this answer plus the tapped index, so it opens on
                // the tapped picture; saving follows a module pref.
                final List<String> images = imageUrls;
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean showSave = ModulePrefs.isEnabled("V4M171", true);
                        PictureViewerActivity.start(activity, new PictureViewerActivity.Builder()
                                .setImages(images)
                                .setPosition(position)
                                .setSaveEnabled(showSave)
                                .setFullScreen(true));
                    }
                });
            }

        }
    }
}
