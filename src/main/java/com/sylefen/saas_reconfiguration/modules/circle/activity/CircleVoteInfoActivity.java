/*
 * Shows one vote topic from a circle: the topic with either its vote form or its tallied result
 * sits in a list header, and the topic's comments are paged below it. initData reads the subject
 * id, then initListeners builds the header, the adapter and the title-bar actions, and calls
 * refreshData, which runs loadTopic and loadComments. The loading flag pairs a shown loading
 * indicator with one dismissal across overlapping requests. pageIndex and orderType carry comment
 * paging and sort state between refresh, load-more and tab switches. Comments are posted through
 * CommentDialog, with pictures compressed and uploaded first, and EventBus keeps the cached
 * circle's join status current.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleJoinEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleStatusEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.TopicDeleteEvent;
import com.sylefen.saas_reconfiguration.modules.circle.util.AnonymousUser;
import com.sylefen.saas_reconfiguration.modules.circle.util.ContentLengthLimit;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionController;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionParams;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The comment adapter calls back into onCommentReceived to open a reply and into onDelete to
 * remove a comment, which is why both listener interfaces are implemented here.
 */
public class CircleVoteInfoActivity extends BaseActivity implements OnCommentDeleteListener, CommentSender.CommentVo2Callback {
    /**
     * Null until loadTopic parses a response, so click handlers and the comment-count sync test it
     * before use; each reload replaces it.
     */
    TopicVo topic;
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.list_topic_desc)
    XListView listView;

    @BindView(id = R.id.mLayoutComment)
    private LinearLayout commentLayout;
    @BindView(id = R.id.mCommentHint, click = true)
    private ColorTextView commentHint;
    private View fromCircleLayout;
    private TextView fromCircleNameView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    LinearLayout  voteContentLayout;
    ColorTextView  submitButton;
    private boolean commentEnabled;
    private View courseTitleView;
    private LinearLayout newLayout;
    private LinearLayout upLayout;
    private TextView commentCountView;
    private TextView newTextView;
    private View newBottomView;
    private TextView upTextView;
    private View upBottomView;
    /**
     * Read once from the "SubjectId" intent extra; it keys the topic request, the comment requests
     * and the saved draft.
     */
    String subjectId;
    /**
     * Set when a request shows a loading dialog and cleared by whichever callback dismisses it, so
     * nested requests don't stack a second dialog or dismiss twice.
     */
    boolean loading = false;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned; notifyDataSetChanged must follow each change.
     */
    ArrayList<CommentVo2> comments = new ArrayList<>();
    private CommentAdapter commentAdapter = null;
    /**
     * One-based page of comments; page 1 replaces the list in loadComments, any higher page
     * appends to it.
     */
    int pageIndex = 1;
    /**
     * A page returning exactly this many comments enables load-more, fewer disables it.
     */
    private int pageSize = 15;
    /**
     * Also sent to the server as the sort key; refreshData opens on whichever tab this holds, so
     * the screen starts on "02".
     */
    String orderType = "02";//01最新，02最热
    CommentDialog commentDialog;
    /**
     * 0 or 1 taken from the dialog's anonymous toggle when sending; reset to 0 after each
     * successful send.
     */
    int anonymousFlag = 0;
    /**
     * Collects one URL per finished upload; the send in the picture path starts only when its size
     * equals imagePaths' size.
     */
    List<String> imageUrls = new ArrayList<>();
    /**
     * Replaced by the compressed paths of the current send, so its size is the number of uploads
     * to wait for.
     */
    List<String> imagePaths = new ArrayList<>();
    /**
     * Circle opened from the header link, fetched on first tap and then reused; join-status events
     * update it.
     */
    MyCircleVo myCircle;
    private List<View> headerViews = new ArrayList<>();


    /**
     * First question flattened from the vote papers; its options seed examOptions.
     */
    ExamQuestionVo examQuestion;
    /**
     * Raw vote papers kept so showVoteForm can rebuild the questions and read the exam result id
     * at submit time.
     */
    List<ExamPaperQuestionsVo> examPaperQuestions = new ArrayList<>();
    /**
     * showVoteForm only checks this for emptiness before drawing the form.
     */
    List<ExamQuestionOptionVo> examOptions = new ArrayList<>();
    /**
     * Draws the vote questions into voteContentLayout and reports answer changes through
     * stateListener.
     */
    ExamQuestionController optionsView;

    /**
     * Tab text colors read once in initListeners; showNewComments and showUpComments swap them
     * between the two tabs.
     */
    private int selectedTabColor;
    private int unselectedTabColor;
    /**
     * Server's total comment count from the last page load, decremented locally after a delete.
     */
    private int commentTotal = 0;


    @Override
    public final void initLayout() {
        // The inflated layout must provide every view bound by @BindView, including the header
        // bar, list and comment bar.
        setContentView(R.layout.act_circle_topic_desc);
    }

    @Override
    public final void initData() {
        // Runs before initListeners, which needs subjectId for the draft, the adapter and the
        // first load.
        super.initData();
        subjectId = getIntent().getStringExtra("SubjectId");
        // Read from module preference V4M035, defaulting to true; it only decides whether the
        // comment dialog offers the anonymous option.
        commentEnabled = ModulePrefs.getBoolean2("V4M035", true);

    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // Registration is undone in onDestroy; the two onEventMainThread methods below receive the
        // circle events.
        EventBus.getDefault().register(this);
        // Left finishes the screen, the right button opens a one-item menu for deleting the vote,
        // and tapping the title scrolls the list back to the top. loadTopic shows the right icon
        // only when the current user is the author.
        this.header.setTitleAndCallback("投票详情", new TitleBar.TitleBarCallback() {
            @Override
            public final void onLeftClick() {
                CircleVoteInfoActivity.this.finish();
            }

            @Override
            public final void onRightClick() {
                super.onRightClick();
                // The menu has one entry, so position 0 is the only one acted on.
                new BottomMenuDialog(CircleVoteInfoActivity.this.context, new String[]{"删除"}, new Integer[]{Integer.valueOf(R.color.v4_sup_fb4e4e)}, new BottomMenuDialog.BottomMenuListener() {
                    @Override
                    public final void onSelect(int position) {
                        if (position == 0) {
                            // Nothing is requested until the user confirms; cancelling does
                            // nothing.
                            new ConfirmDialog(CircleVoteInfoActivity.this.context, "确认删除这条投票?", new ConfirmDialog.ConfirmListener2() {
                                @Override
                                public final void onCancel() {
                                }

                                @Override
                                public final void onSure() {
                                    // Copied into a final local so the callback posts the same id
                                    // the request was made with.
                                    final String subjectId = CircleVoteInfoActivity.this.subjectId;
                                    CircleVoteInfoActivity.this.showLoading();
                                    // On success a TopicDeleteEvent carrying the id is posted and
                                    // the screen closes; on failure only the server message is
                                    // shown and the screen stays open.
                                    ApiRequests.fetchSubjectAssets(subjectId, new ApiCallback2() {
                                        @Override
                                        public final void onSuccess(String response, int totalCount, String totalCountStr) {
                                            EventBus.getDefault().post(new TopicDeleteEvent(subjectId));
                                            CircleVoteInfoActivity.this.finish();
                                            CircleVoteInfoActivity.dismissLoading();
                                        }

                                        @Override
                                        public final void onFailure(int errorCode, String errorMessage) {
                                            MessageUtil.showToast(errorMessage);
                                            CircleVoteInfoActivity.dismissLoading();
                                        }
                                    });
                                }
                            }).show();
                        }
                    }
                }).show();
            }

            @Override
            public final void onTitleClick() {
                super.onTitleClick();
                CommonUtil.scrollListToTop(CircleVoteInfoActivity.this.listView);
            }
        });

        // Inflated without a parent because addHeaderView attaches it; it holds the author row,
        // the vote area, the submit button and the comment tabs.
        final View headerView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.act_circle_vote_info_header, null);
        fromCircleLayout = headerView.findViewById(R.id.ll_from_circle);
        fromCircleNameView = (TextView) headerView.findViewById(R.id.tv_from_circle_name);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
         voteContentLayout=(LinearLayout)headerView.findViewById(R.id.mVoteContent);
        voteContentLayout.setOnClickListener(this);
        submitButton= (ColorTextView) headerView.findViewById(R.id.btn_submit);
        // The button keeps its theme color while disabled and starts disabled until the controller
        // reports an answer.
        submitButton.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());
        submitButton.setEnabled(false);
        // Must be created before any vote data arrives, since both showVoteForm and showVoteResult
        // render through it.
        optionsView=new ExamQuestionController(context, voteContentLayout);
        optionsView.stateListener=new ExamQuestionController.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean hasAnswer) {
                // Follows the controller's answer state: clearing all choices disables submitting
                // again.
                if (hasAnswer) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };

        // 讨论区
        this.courseTitleView = headerView.findViewById(R.id.new_course_title);
        // These clicks, the tabs, the vote area and the comment hint all route to onClick by view
        // id.
        fromCircleLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        this.commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_count);
        this.newLayout = (LinearLayout) headerView.findViewById(R.id.new_view);
        this.upLayout = (LinearLayout) headerView.findViewById(R.id.up_view);
        this.newLayout.setOnClickListener(this);
        this.upLayout.setOnClickListener(this);
        this.newTextView = (TextView) headerView.findViewById(R.id.new_text);
        this.upTextView = (TextView) headerView.findViewById(R.id.up_text);
        this.newBottomView = headerView.findViewById(R.id.new_bottom_view);
        this.upBottomView = headerView.findViewById(R.id.up_bottom_view);

        this.selectedTabColor = this.getResources().getColor(R.color.v4_sup_373d49);
        this.unselectedTabColor = this.getResources().getColor(R.color.v4_text_999999);

        // Passing false makes the header non-selectable, so taps on it are not treated as list
        // item clicks; it is added before setAdapter below.
        this.listView.addHeaderView(headerView, null, false);
        // Shows any saved draft for this subject in the comment bar's hint.
        DraftHelper.loadDraft(this.commentHint, this.subjectId);

        // The adapter shares the comments list and reports reply taps and delete requests back to
        // this activity.
        this.commentAdapter = new CommentAdapter(this, this.comments, this.subjectId);
        this.commentAdapter.commentListener = this;
        this.commentAdapter.deleteListener = this;
        this.listView.setAdapter(this.commentAdapter);
        // Pull-to-refresh reloads page 1 of both the topic and the current tab; load-more only
        // advances the page and appends comments under the current sort.
        this.listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public final void onRefresh() {
                CircleVoteInfoActivity.this.pageIndex = 1;
                CircleVoteInfoActivity.this.refreshData();
            }

            @Override
            public final void onLoadMore() {
                CircleVoteInfoActivity.this.pageIndex++;
                CircleVoteInfoActivity.this.loadComments(CircleVoteInfoActivity.this.subjectId, CircleVoteInfoActivity.this.orderType);
            }
        });

        // First load of the topic and the comments once all views and the adapter are ready.
        refreshData();
    }



    @Override
    public final void onCommentReceived(final CommentVo2 replyTarget) {
        showCommentDialog(replyTarget);
    }

    /**
     * With a null target the dialog posts a new comment on the topic, otherwise it replies to the
     * given comment. Texts without pictures are sent straight away; with pictures, compression and
     * uploads must all succeed before the text is sent.
     */
    private void showCommentDialog(final CommentVo2 replyTarget) {
        commentDialog = new CommentDialog(this, new CommentDialog.CommentSubmitListener() {
            @Override
            public final void onSubmit(String draft, final List<String> pictures, final boolean anonymous) {
                // Length is checked before any loading is shown: for example a 3-character text is
                // rejected because 3 < 5, and a text longer than ContentLengthLimit's maximum is
                // rejected with the limit in the message.
                int n = draft.length();
                int maxTextLength = ContentLengthLimit.getMaxLength();
                if (n < 5) {
                    MessageUtil.showToast(CircleVoteInfoActivity.this.getString(R.string.study_searchResult_simple));
                    return;
                }
                if (n > maxTextLength) {
                    MessageUtil.showToast("输入内容字数最多为 " + maxTextLength + " 个");
                    return;
                }

                // A rate-limit rejection in the branches below dismisses it before returning.
                CircleVoteInfoActivity.this.showLoading();
                // A null or empty picture list takes the text-only path, which returns before the
                // compression code below.
                if (CommonUtil.isCollectionEmpty(pictures)) {
                    // 评论(无图片)
                    CircleVoteInfoActivity.this.anonymousFlag = anonymous ? 1 : 0;
                    imageUrls.clear();
                    // The text is re-read from the dialog rather than taken from the submit
                    // argument.
                    draft = commentDialog.getContent();
                    if (replyTarget != null) {
                        // 回复
                        String targetCommentId = replyTarget.getCommentId();
                        // Checked before the request, so a blocked text never reaches the server.
                        if (RateLimiter.isSpamBlocked(draft)) {
                            MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                            CircleVoteInfoActivity.dismissLoading();
                            return;
                        }

                        // Only one loading dialog is shown even if a page load is already running;
                        // the success callback clears the flag.
                        if (!CircleVoteInfoActivity.this.loading) {
                            MessageUtil.showDialog(CircleVoteInfoActivity.this, CircleVoteInfoActivity.this.getString(R.string.xlistview_header_hint_loading));
                            CircleVoteInfoActivity.this.loading = true;
                        }

                        // 新建一个评论
                        CommentSender.sendReply(CircleVoteInfoActivity.this, draft, targetCommentId, subjectId, anonymousFlag, new CommentSender.SendSuccessCallback() {
                            @Override
                            public final void onSuccess() {
                                if (CircleVoteInfoActivity.this.loading) {
                                    CircleVoteInfoActivity.dismissLoading();
                                    CircleVoteInfoActivity.this.loading = false;
                                }
                                // After a reply the list is cleared and reloaded from page 1 on
                                // the tab the user is on.
                                anonymousFlag = 0;
                                imageUrls.clear();
                                comments.clear();

                                // 清空草稿
                                DraftHelper.deleteDraft(subjectId);

                                // 设置页码
                                pageIndex = 1;

                                if (orderType.equals("01")) {
                                    showNewComments();
                                } else {
                                    showUpComments();
                                }

                                // Clearing before cancel matters: cancel runs the cancel listener,
                                // which then sees empty text, deletes the draft and resets the
                                // hint instead of saving the sent text again.
                                if (CircleVoteInfoActivity.this.commentDialog != null && CircleVoteInfoActivity.this.commentDialog.isShowing()) {
                                    CircleVoteInfoActivity.this.commentDialog.clearContent();
                                    CircleVoteInfoActivity.this.commentDialog.cancel();
                                }
                            }
                        });
                        return;
                    }
                    // 新增
                    if (RateLimiter.isSpamBlocked(draft)) {
                        MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                        CircleVoteInfoActivity.dismissLoading();
                        return;
                    }

                    if (!CircleVoteInfoActivity.this.loading) {
                        MessageUtil.showDialog(CircleVoteInfoActivity.this, CircleVoteInfoActivity.this.getString(R.string.xlistview_header_hint_loading));
                        CircleVoteInfoActivity.this.loading = true;
                    }
                    // The anonymous flag travels as the string "0" or "1", and the user id comes
                    // from UserPrefs key V4U002.
                    CircleCommentVo commitCommentVo = new CircleCommentVo();
                    commitCommentVo.setContent(draft);
                    commitCommentVo.setAnonymousFlag(String.valueOf(anonymousFlag));
                    commitCommentVo.setSubjectId(String.valueOf(subjectId));
                    commitCommentVo.setUserId(UserPrefs.getString4("V4U002", ""));
                    // imageUrls was cleared at the start of this branch, so a text-only comment
                    // carries no image URLs.
                    if (imageUrls != null && imageUrls.size() != 0) {
                        commitCommentVo.setImgURLs(imageUrls.toArray(new String[imageUrls.size()]));
                    }

                    // The comment is sent as a JSON body built from this object.
                    final String jsonBody = JsonUtils.toJson2(commitCommentVo);

                    // 新建一个评论
                    ApiRequests.favoriteSubject(subjectId, jsonBody, new ApiCallback2() {
                        @Override
                        public final void onSuccess(String response, int totalCount, String totalCountStr) {
                            MessageUtil.showToast(getString(R.string.topic_info_commint_success));
                            anonymousFlag = 0;
                            imageUrls.clear();

                            // 清空草稿
                            DraftHelper.deleteDraft(subjectId);

                            // The topic is reloaded too when its stored comment count is still
                            // zero or less; loadComments keeps that count in step with the server
                            // total.
                            if (Integer.parseInt(topic.getCountOfComments()) <= 0) {
                                loadTopic(subjectId);
                            }

                            // Any new comment switches to the newest tab, which resets to page 1
                            // and reloads, whichever tab was open before.
                            showNewComments();

                            // 关闭评论框
                            if (commentDialog != null && commentDialog.isShowing()) {
                                commentDialog.clearContent();
                                commentDialog.cancel();
                            }
                            // Dismissed last so the loading dialog covers the whole success
                            // handling.
                            if (loading) {
                                dismissLoading();
                                loading = false;
                            }
                        }

                        @Override
                        public final void onFailure(int errorCode, String errorMessage) {
                            // On failure RateLimiter.recordSpam is called before the failure
                            // toast, and the dialog stays open with the text.
                            RateLimiter.recordSpam("", 0L);
                            MessageUtil.showToast(getString(R.string.study_searchResult_sendFailed));
                            if (loading) {
                                dismissLoading();
                                loading = false;
                            }
                        }
                    });
                    return;
                }


                // 如果图片数量大于0, 直接压缩
                new PictureCompressor(context, pictures, new PictureCompressor.CompressCallback() {
                    @Override
                    public void onResult(List<String> compressedPaths, int failedCount) {
                        dismissLoading();
                        // Any failure aborts the whole send: with 3 pictures and failedCount 1,
                        // nothing is uploaded and the dialog stays open.
                        if (failedCount > 0 || compressedPaths == null || compressedPaths.isEmpty()) {
                            // 图片压缩失败
                            MessageUtil.showToast("部分图片压缩失败，请重试");
                            return;
                        }

                        // 图片压缩成功, 开始上传
                        anonymousFlag = anonymous ? 1 : 0;
                        // The compressed list is saved so each upload callback can compare against
                        // its size.
                        imagePaths = compressedPaths;
                        imageUrls.clear();

                        MessageUtil.showDialog(CircleVoteInfoActivity.this, getString(R.string.circle_circlePost_uploadPicture));
                        // One upload is started per compressed file; each callback appends host
                        // plus dir, so imageUrls follows the order callbacks arrive in.
                        String[] paths = imagePaths.toArray(new String[imagePaths.size()]);
                        for (String path : paths) {
                            ApiRequests.uploadFileToOss(new File(path), "3", new OssUploadCallback() {
                                @Override
                                public final void onSuccess(OSSSignatureBean signature) {
                                    imageUrls.add(signature.getHost() + signature.getDir());

                                    // 全部上传完成，提交评论
                                    if (imageUrls.size() == imagePaths.size()) {
                                        try {
                                            // The upload dialog is closed before the rate check,
                                            // so a blocked send below needs no dismissal.
                                            dismissLoading();

                                            // The reply target captured by showCommentDialog
                                            // decides whether the uploaded pictures go with a
                                            // reply or a new comment.
                                            if (replyTarget != null) {
                                                // 回复(带图片)
                                                String draft = commentDialog.getContent();
                                                String targetCommentId = replyTarget.getCommentId();
                                                // A blocked send leaves the text in the dialog and
                                                // the uploaded URLs in imageUrls until the next
                                                // attempt clears them.
                                                if (RateLimiter.isSpamBlocked(draft)) {
                                                    MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                                                    return;
                                                }

                                                if (!loading) {
                                                    MessageUtil.showDialog(CircleVoteInfoActivity.this, getString(R.string.xlistview_header_hint_loading));
                                                    loading = true;
                                                }

                                                // 新建一个评论
                                                CommentSender.sendReply(CircleVoteInfoActivity.this, draft, targetCommentId, subjectId, anonymousFlag, new CommentSender.SendSuccessCallback() {
                                                    @Override
                                                    public final void onSuccess() {
                                                        // Same cleanup as the text-only reply: reset flags,
                                                        // clear the list, drop the draft and reload page 1
                                                        // of the current tab.
                                                        if (loading) {
                                                            dismissLoading();
                                                            loading = false;
                                                        }
                                                        anonymousFlag = 0;
                                                        imageUrls.clear();
                                                        comments.clear();

                                                        // 清空草稿
                                                        DraftHelper.deleteDraft(subjectId);

                                                        // 设置页码
                                                        pageIndex = 1;

                                                        if (orderType.equals("01")) {
                                                            showNewComments();
                                                        } else {
                                                            showUpComments();
                                                        }

                                                        if (commentDialog != null && commentDialog.isShowing()) {
                                                            commentDialog.clearContent();
                                                            commentDialog.cancel();
                                                        }
                                                    }
                                                });
                                            } else {
                                                // 新增(带图片)
                                                String draft = commentDialog.getContent();
                                                if (RateLimiter.isSpamBlocked(draft)) {
                                                    MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                                                    return;
                                                }

                                                if (!loading) {
                                                    MessageUtil.showDialog(CircleVoteInfoActivity.this, getString(R.string.xlistview_header_hint_loading));
                                                    loading = true;
                                                }
                                                CircleCommentVo commitCommentVo = new CircleCommentVo();
                                                commitCommentVo.setContent(draft);
                                                commitCommentVo.setAnonymousFlag(String.valueOf(anonymousFlag));
                                                commitCommentVo.setSubjectId(String.valueOf(subjectId));
                                                commitCommentVo.setUserId(UserPrefs.getString4("V4U002", ""));
                                                if (imageUrls != null && imageUrls.size() != 0) {
                                                    commitCommentVo.setImgURLs(imageUrls.toArray(new String[imageUrls.size()]));
                                                }

                                                final String jsonBody = JsonUtils.toJson2(commitCommentVo);

                                                // 新建一个评论
                                                ApiRequests.favoriteSubject(subjectId, jsonBody, new ApiCallback2() {
                                                    @Override
                                                    public final void onSuccess(String response, int totalCount, String totalCountStr) {
                                                        MessageUtil.showToast(getString(R.string.topic_info_commint_success));
                                                        anonymousFlag = 0;
                                                        imageUrls.clear();

                                                        // 清空草稿
                                                        DraftHelper.deleteDraft(subjectId);

                                                        // Same topic reload rule as in the text-only path
                                                        // when the stored count is zero or less.
                                                        if (Integer.parseInt(topic.getCountOfComments()) <= 0) {
                                                            loadTopic(subjectId);
                                                        }

                                                        // As in the text-only path, a new comment switches
                                                        // to the newest tab from page 1.
                                                        showNewComments();

                                                        // 关闭评论框
                                                        if (commentDialog != null && commentDialog.isShowing()) {
                                                            commentDialog.clearContent();
                                                            commentDialog.cancel();
                                                        }
                                                        if (loading) {
                                                            dismissLoading();
                                                            loading = false;
                                                        }
                                                    }

                                                    @Override
                                                    public final void onFailure(int errorCode, String errorMessage) {
                                                        RateLimiter.recordSpam("", 0L);
                                                        MessageUtil.showToast(getString(R.string.study_searchResult_sendFailed));
                                                        if (loading) {
                                                            dismissLoading();
                                                            loading = false;
                                                        }
                                                    }
                                                });
                                            }
                                            // Leaves the upload callback once the send has been
                                            // started.
                                            return;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public final void onFailure(String errorMsg) {
                                    MessageUtil.showToast(errorMsg);
                                    dismissLoading();
                                }
                            });
                        }
                    }
                }).compress();
            }
        });


        // Every way of closing the dialog passes through here: the text is saved as the subject's
        // draft, or the draft is deleted when empty, and the comment bar returns.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                String draft = commentDialog.getContent();
                if (TextUtils.isEmpty(draft)) {
                    DraftHelper.deleteDraft(subjectId);
                } else {
                    DraftHelper.saveDraft(subjectId, draft);
                }

                // The hint in the comment bar reflects the draft just saved or cleared.
                DraftHelper.setDraftText(commentHint, draft);

                // 显示评论按钮
                commentLayout.setVisibility(View.VISIBLE);
            }
        });

        // Picture and course menus are offered only for new comments, not for replies.
        if (replyTarget == null) {
            commentDialog.showPictureMenu = true;
            commentDialog.showCourseMenu = true;
        }
        // Anonymous posting is offered only when the V4M035 preference read in initData is on.
        if (commentEnabled) {
            commentDialog.showAnonymousMenu = true;
        }


        // Shown first; the bar is hidden and the hint and draft are applied to the open dialog
        // afterwards.
        commentDialog.show();

        // 隐藏评论按钮
        commentLayout.setVisibility(View.GONE);

        // 更改评论对象的提示语
        if (replyTarget != null) {
            // The hint names the target only when its anonymous flag is 0, so anonymous authors
            // are not named.
            if (replyTarget.getAnonymousFlag() == 0) {
                commentDialog.setHint("回复" + replyTarget.getUserName());
            }
        }

        // 加载草稿信息
        String draft = DraftHelper.getDraftContent(subjectId);
        if (!TextUtils.isEmpty(draft)) {
            commentDialog.setContent(draft);
        }
    }

    /**
     * Reloads the topic and the tab matching orderType: "02" selects the hot tab and anything else
     * the newest.
     */
    final void refreshData() {
        loadTopic(this.subjectId);
        if ("02".equals(this.orderType)) {
            this.showUpComments();
            return;
        }
        this.showNewComments();
    }

    /**
     * Routes header, tab, comment-bar and vote-area taps by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_name: {
                // A profile opens only for a loaded, non-anonymous topic with a user; otherwise
                // the tap is ignored.
                if (this.topic == null || this.topic.getUser() == null || this.topic.getAnonymousFlag() == 1) {
                    break;
                }
                Intent intent = new Intent(this, PersonInfoActivity.class);
                intent.putExtra("userId", this.topic.getUser().getUserId());
                intent.putExtra("name", this.topic.getUser().getNickName());
                this.startActivity(intent);
                break;
            }
            case R.id.ll_from_circle: {
                if (this.topic == null) {
                    return;
                }
                // The cached circle is reused; otherwise the circle is fetched by the topic's
                // group id, cached, then opened.
                if (this.myCircle != null) {
                    this.startActivity(new Intent(this.context, CircleCircleInfoActivity.class).putExtra("circle", this.myCircle));
                    return;
                }
                if (this.topic != null) {
                    // The response is parsed as a MyCircleVo; an unparsable response opens
                    // nothing.
                    ApiRequests.fetchUserExam(this.topic.getGroupId(), new ApiCallback2() {
                        @Override
                        public final void onSuccess(String response, int totalCount, String totalCountStr) {
                            MyCircleVo circle = JsonUtils.fromJson2(response, MyCircleVo.class);
                            if (circle == null) {
                                return;
                            }
                            myCircle = circle;
                            startActivity(new Intent(context, CircleCircleInfoActivity.class).putExtra("circle", myCircle));
                        }

                        @Override
                        public final void onFailure(int errorCode, String errorMessage) {
                            MessageUtil.showToast(errorMessage);
                        }
                    });
                    return;
                }
                break;
            }
            case R.id.new_view: {
                this.showNewComments();
                break;
            }
            case R.id.up_view: {
                this.showUpComments();
                break;
            }
            case R.id.mCommentHint:
                showCommentDialog(null);
                break;
            // Tapping the vote area only writes a log line.
            case R.id.mVoteContent: {
                Log.i("dev","aaaa");
                break;
            }
        }
    }

    /**
     * Shows loading, fetches the topic and fills the author row, then chooses one of four vote
     * requests from objStage and the finish flag: finished topics and unfinished stage-3 topics
     * end in showVoteResult, while unfinished topics of other stages load the form through
     * showVoteForm.
     */
    final void loadTopic(String topicId) {
        if (!this.loading) {
            this.showLoading();
            this.loading = true;
        }
        // Without a network connection only a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable()) {
            MessageUtil.showToast(this.getString(R.string.netWork_error));
            return;
        }

        ApiRequests.fetchSubjectDetail(topicId, new ApiCallback2() {
            @Override
            public final void onSuccess(String response, int totalCount, String totalCountStr) {
                // The parsed topic replaces the old one even when null, and null stops all vote
                // loading below.
                topic = JsonUtils.fromJson2(response, TopicVo.class);
                if (topic == null) {
                    MessageUtil.showToast(CircleVoteInfoActivity.this.getString(R.string.loading_dataNull));
                } else {
                    // Anonymous topics get an avatar and nickname that NicknameGenerator derives
                    // from the topic id instead of the author's.
                    if (CircleVoteInfoActivity.this.topic.getAnonymousFlag() == 1) {
                        AnonymousUser profile = NicknameGenerator.getProfile(CircleVoteInfoActivity.this.topic.getId());
                        CircleVoteInfoActivity.this.avatarView.setImageResource(profile.avatarResId);
                        CircleVoteInfoActivity.this.nameView.setText(profile.nickname);
                    } else {
                        if (CircleVoteInfoActivity.this.topic.getUser() != null) {
                            ImageLoaderUtils.loadAvatar(CircleVoteInfoActivity.this.avatarView, CircleVoteInfoActivity.this.topic.getUser().getAvasterURL(), CircleVoteInfoActivity.this.topic.getUser().getSex());
                        }
                        // Like the avatar above, the name checks getUser() for null.
                        CircleVoteInfoActivity.this.nameView.setText(CircleVoteInfoActivity.this.topic.getUser() != null ? CircleVoteInfoActivity.this.topic.getUser().getNickName() : "null");
                    }
                    // A missing group name is shown as the text "null".
                    CircleVoteInfoActivity.this.fromCircleNameView.setText(CircleVoteInfoActivity.this.topic.getGroupName() != null ? CircleVoteInfoActivity.this.topic.getGroupName() : "null");
                    CircleVoteInfoActivity.this.timeView.setText(TimeUtils.formatTimeAgo(CircleVoteInfoActivity.this.topic.getCreateDate()));
                    CircleVoteInfoActivity.this.listView.setVisibility(View.VISIBLE);
                }
                // 如果是当前作者，则添加删除按钮
                if (CircleVoteInfoActivity.this.topic != null && CircleVoteInfoActivity.this.topic.getUser() != null) {
                    // The more icon appears only when the author's id equals the id stored under
                    // UserPrefs key V4U002; otherwise the icon is cleared with 0.
                    if (CircleVoteInfoActivity.this.topic.getUser().getUserId().equals(UserPrefs.getString4("V4U002", ""))) {
                        CircleVoteInfoActivity.this.header.setRightImage(R.drawable.v4_pic_circle_icon_more);
                    } else {
                        CircleVoteInfoActivity.this.header.setRightImage(0);
                    }
                }

                if (topic == null) {
                    return;
                }

                // Stage 3 uses fetchExamResult2 for unfinished votes; other stages use
                // recordUserAction to get a votable form.
                if(topic.getObjStage()==3)
                {
                    // A finished vote always shows its result, whatever the stage.
                    if (topic.isFinishFlag()) {
                        // 获取投票统计结果
                        ApiRequests.getActivityDetail(topic.getObjId(), new ApiCallback2() {
                            @Override
                            public void onSuccess(String response, int totalCount, String totalCountStr) {
                                // Papers are flattened with false as the second argument, and only
                                // the first question is displayed.
                                List<ExamPaperQuestionsVo> datas = JsonUtils.fromJsonArray(response, ExamPaperQuestionsVo[].class);
                                ExamHelper.flattenQuestionsShuffled(datas, false);

                                List<ExamQuestionVo> questions = ExamHelper.flattenQuestionsShuffled(datas, false);
                                // An empty result hides the vote area through showVoteResult(null)
                                // and asks the user to pull to refresh later.
                                if (questions.isEmpty()) {
                                    MessageUtil.showToast("正在统计投票结果，请稍后下拉刷新页面");
                                    showVoteResult(null);
                                    return;
                                }

                                // 显示结果
                                showVoteResult(ExamHelper.flattenQuestionsShuffled(datas, false).get(0));
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageUtil.showToast(errorMessage);
                            }
                        });
                        return;
                    }

                    // An unfinished stage-3 vote still shows a result view, from fetchExamResult2,
                    // not a form.
                    ApiRequests.fetchExamResult2(topic.getObjId(), new ApiCallback2() {
                        @Override
                        public void onSuccess(String response, int totalCount, String totalCountStr) {

                            List<ExamPaperQuestionsVo> datas = JsonUtils.fromJsonArray(response, ExamPaperQuestionsVo[].class);
                            ExamHelper.flattenQuestionsShuffled(datas,false);
                            List<ExamQuestionVo> questions = ExamHelper.flattenQuestionsShuffled(datas, false);
                            if (questions.isEmpty()) {
                                MessageUtil.showToast("正在统计投票结果，请稍后下拉刷新页面");
                                showVoteResult(null);
                                return;
                            }
                            showVoteResult(ExamHelper.flattenQuestionsShuffled(datas, false).get(0));

                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            MessageUtil.showToast(errorMessage);
                        }
                    });


                }else {
                    // Other stages: a finished vote shows its result, an unfinished one loads the
                    // form.
                    if (topic.isFinishFlag()) {

                        // 获取投票统计结果
                        ApiRequests.getActivityDetail(topic.getObjId(), new ApiCallback2() {
                            @Override
                            public void onSuccess(String response, int totalCount, String totalCountStr) {
                                List<ExamPaperQuestionsVo> datas = JsonUtils.fromJsonArray(response, ExamPaperQuestionsVo[].class);
                                ExamHelper.flattenQuestionsShuffled(datas, false);

                                List<ExamQuestionVo> questions = ExamHelper.flattenQuestionsShuffled(datas, false);
                                if (questions.isEmpty()) {
                                    MessageUtil.showToast("正在统计投票结果，请稍后下拉刷新页面");
                                    showVoteResult(null);
                                    return;
                                }

                                // 显示结果
                                showVoteResult(ExamHelper.flattenQuestionsShuffled(datas, false).get(0));
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageUtil.showToast(errorMessage);
                            }
                        });
                    } else {
                        // 获取投票题目
                        ApiRequests.recordUserAction(topic.getObjId(), 1, new ApiCallback2() {
                            @Override
                            public void onSuccess(String response, int totalCount, String totalCountStr) {

                                List<ExamPaperQuestionsVo> datas = JsonUtils.fromJsonArray(response, ExamPaperQuestionsVo[].class);
                                List<ExamQuestionVo> questions = ExamHelper.flattenQuestionsShuffled(datas, false);
                                if (questions.isEmpty()) {
                                    MessageUtil.showToast("投票数据异常，请重试");
                                    return;
                                }
                                // Papers and options are stored before showVoteForm, which reads
                                // both fields.
                                examPaperQuestions.clear();
                                examPaperQuestions.addAll(datas);
                                examQuestion = questions.get(0);

                                examOptions.clear();
                                examOptions.addAll(examQuestion.getExamQuestionOptionVos());

                                showVoteForm();

                                // Only this branch clears the loading flag set at the top of
                                // loadTopic.
                                if (loading) {
                                    dismissLoading();
                                    loading = false;
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageUtil.showToast(errorMessage);
                                if (loading) {
                                    dismissLoading();
                                    loading = false;
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public final void onFailure(int errorCode, String errorMessage) {
                MessageUtil.showToast(errorMessage);
                CircleVoteInfoActivity.this.finish();
            }
        });
    }
    /**
     * Loads one page of comments for the given sort. Example with pageSize 15: page 1 returns 15
     * and enables load-more; page 2 returns 7, is appended and disables it. An empty response body
     * disables load-more and leaves the list as it was.
     */
    final void loadComments(String topicId, String orderType) {
        if (!this.loading) {
            MessageUtil.showDialog(this, this.getString(R.string.xlistview_header_hint_loading));
            this.loading = true;
        }
        ApiCallback2 callback = new ApiCallback2() {
            @Override
            public final void onSuccess(String response, int totalCount, String totalCountStr) {


                if (CommonUtil.isNullOrEmptyString(response)) {
                    CircleVoteInfoActivity.this.listView.setPullLoadEnable(false);
                } else {
                    // Stored so the count text can be decremented after a delete without another
                    // request.
                    commentTotal = totalCount;
                    List<CommentVo2> commentList = JsonUtils.fromJsonArray(response, CommentVo2[].class);
                    // Page 1 replaces the list; only a non-empty response reaches this, so an
                    // empty body keeps the old comments.
                    if (1 == CircleVoteInfoActivity.this.pageIndex) {
                        CircleVoteInfoActivity.this.comments.clear();
                    }
                    int commendSize = commentList.size();
                    // A page longer than pageSize matches neither branch and leaves load-more as
                    // it was.
                    if (commendSize < CircleVoteInfoActivity.this.pageSize) {
                        CircleVoteInfoActivity.this.listView.setPullLoadEnable(false);
                    } else if (commendSize == CircleVoteInfoActivity.this.pageSize) {
                        CircleVoteInfoActivity.this.listView.setPullLoadEnable(true);
                    }

                    CircleVoteInfoActivity.this.comments.addAll(commentList);
                    CircleVoteInfoActivity.this.commentAdapter.notifyDataSetChanged();

                    CircleVoteInfoActivity.this.commentCountView.setText("投票评论(" + commentTotal + ")");

                    if (CircleVoteInfoActivity.this.topic != null) {
                        // Keeps the topic's comment count equal to the server total for the
                        // zero-count check made after posting.
                        CircleVoteInfoActivity.this.topic.setCountOfComments(String.valueOf(totalCount));
                        // 如果是当前作者，则添加删除按钮
                        if (CircleVoteInfoActivity.this.topic != null && CircleVoteInfoActivity.this.topic.getUser() != null) {
                            if (CircleVoteInfoActivity.this.topic.getUser().getUserId().equals(UserPrefs.getString4("V4U002", ""))) {
                                CircleVoteInfoActivity.this.header.setRightImage(R.drawable.v4_pic_circle_icon_more);
                            } else {
                                CircleVoteInfoActivity.this.header.setRightImage(0);
                            }
                        }
                    }
                }


                // Ends any pull-refresh or load-more animation whichever way the request finishes.
                stopListRefresh();

                if (CircleVoteInfoActivity.this.loading) {
                    CircleVoteInfoActivity.dismissLoading();
                    CircleVoteInfoActivity.this.loading = false;
                }
                // The discussion title is hidden while there are no comments.
                CircleVoteInfoActivity.this.courseTitleView.setVisibility((CircleVoteInfoActivity.this.comments == null || CircleVoteInfoActivity.this.comments.isEmpty()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public final void onFailure(int errorCode, String errorMessage) {
                MessageUtil.showToast(errorMessage);
                stopListRefresh();

                if (CircleVoteInfoActivity.this.loading) {
                    CircleVoteInfoActivity.dismissLoading();
                    CircleVoteInfoActivity.this.loading = false;
                }
                CircleVoteInfoActivity.this.courseTitleView.setVisibility((CircleVoteInfoActivity.this.comments != null && !CircleVoteInfoActivity.this.comments.isEmpty()) ? View.VISIBLE : View.GONE);
            }
        };
        // Page index and size are sent as strings together with the sort key.
        ApiRequests.listSubjectComments(orderType, topicId, String.valueOf(this.pageIndex), String.valueOf(this.pageSize), callback);
    }
    /**
     * Marks the newest tab as selected, then reloads page 1 with "01"; the old comments stay on
     * screen until the response replaces them.
     */
    final void showNewComments() {
        this.newTextView.setTextColor(this.selectedTabColor);
        this.upBottomView.setVisibility(View.INVISIBLE);
        this.newBottomView.setVisibility(View.VISIBLE);
        this.upTextView.setTextColor(this.unselectedTabColor);

        this.pageIndex = 1;
        this.orderType = "01";
        this.loadComments(this.subjectId, this.orderType);
    }
    /**
     * Mirror of showNewComments for the hot tab with sort key "02".
     */
    final void showUpComments() {
        this.newTextView.setTextColor(this.unselectedTabColor);
        this.newBottomView.setVisibility(View.INVISIBLE);
        this.upBottomView.setVisibility(View.VISIBLE);
        this.upTextView.setTextColor(this.selectedTabColor);

        this.pageIndex = 1;
        this.orderType = "02";
        this.loadComments(this.subjectId, this.orderType);
    }
    /**
     * Stops both list animations; called after every comment request.
     */
    public final void stopListRefresh() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }

    @Override
    public void finish() {
        // The keyboard is hidden before closing, using the header as the view.
        CommonUtil.hideKeyboard(header);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initListeners so no event reaches this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving while the comment dialog is closed are dropped.
        if (this.commentDialog != null && this.commentDialog.isShowing()) {
            this.commentDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies only the join status, and only into an already-cached circle; a null event circle is
     * ignored.
     */
    public void onEventMainThread(CircleJoinEvent event) {
        if (this.myCircle != null) {
            MyCircleVo circle = event.circle;
            if (circle != null) {
                myCircle.setJoinStatus(circle.getJoinStatus());
            }
        }
    }

    /**
     * Same update as CircleJoinEvent, triggered by a circle status change.
     */
    public void onEventMainThread(CircleStatusEvent event) {
        if (this.myCircle != null) {
            MyCircleVo circle = event.circle;
            if (circle != null) {
                myCircle.setJoinStatus(circle.getJoinStatus());
            }
        }
    }

    @Override
    public final void onDelete(final int position) {
        final String commentId = comments.get(position).getCommentId();
        ApiRequests.deleteComment(commentId, new ApiCallback2() {
            @Override
            public final void onSuccess(String response, int totalCount, String totalCountStr) {
                MessageUtil.showToast("删除成功");
                comments.remove(position);

                // The total drops by one locally instead of reloading the page.
                commentTotal--;
                commentCountView.setText("投票评论(" + commentTotal + ")");
                courseTitleView.setVisibility((comments != null && !comments.isEmpty()) ? View.VISIBLE : View.GONE);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public final void onFailure(int errorCode, String errorMessage) {
                MessageUtil.showToast(errorMessage);
            }
        });
    }

    // 显示投票结果
    private void showVoteResult(ExamQuestionVo question) {

        if (question == null) {
            CommonUtil.hideViews(voteContentLayout);
            MessageUtil.dismissDialog();
            return;
        }
        voteContentLayout.removeAllViews();
        CommonUtil.showViews(voteContentLayout);
        CommonUtil.hideViews(submitButton);

        optionsView.showAnswerFlag=false;
         optionsView.voteMode=true;
        List<ExamQuestionVo> questions = new ArrayList<ExamQuestionVo>();
        // A topic image is attached to the question and its type set to "2", as in showVoteForm.
        if(!TextUtils.isEmpty(topic.getImgURL()))
        {
            question.setUrl(topic.getImgURL());
            question.setQuesType("2");
        }
        questions.add(question);
        // 当前选中的答案
        ExamSubmitBean submitBean = new ExamSubmitBean(0L);
        List<ExamQuestionOptionVo> usedOptions = question.getExamQuestionOptionVos();
        if (usedOptions != null) {
            HashSet<Long> optionIds = new HashSet<Long>();
            for (ExamQuestionOptionVo qo : usedOptions) {
                if (!TextUtils.isEmpty(qo.getResult()))
                    optionIds.add(qo.getId());
            }
            // 回显当前的选择的选项
            submitBean.setUserAnswer(optionIds);
        }
        // 回显答案结果
        submitBean.setProbResult(question.getResult());

        List<ExamSubmitBean> submits = new ArrayList<ExamSubmitBean>();
        submits.add(submitBean);
        optionsView.loadQuestions(questions, submits);


        // Closes the dialog left open by the request that led here.
        MessageUtil.dismissDialog();

    }

    // 显示可提交的投票选项
    private void showVoteForm() {
        if (examOptions == null || examOptions.isEmpty()) {

            CommonUtil.hideViews(voteContentLayout);
            return;
        }

        voteContentLayout.removeAllViews();

        CommonUtil.showViews(voteContentLayout, submitButton);
        // 显示答案
        optionsView.showAnswerFlag = true;

        List<ExamQuestionVo> questions = ExamHelper.flattenQuestionsShuffled(examPaperQuestions,false);
        // Only the first question receives the topic image and type "2".
        if(questions.get(0)!=null && !TextUtils.isEmpty(topic.getImgURL()))
        {
            questions.get(0).setUrl(topic.getImgURL());
            questions.get(0).setQuesType("2");
        }
        // Every submit bean carries the first exam result id found in the papers.
        long examId = ExamHelper.getFirstExamResultId(examPaperQuestions);
        List<ExamSubmitBean> submits = new ArrayList<ExamSubmitBean>();
        for (ExamQuestionVo q : questions) {
            ExamSubmitBean submitBean = new ExamSubmitBean(examId);
            submitBean.setProbId(q.getId());
            submitBean.setGroupId(q.getSuitId());
            submitBean.setQuestionTypeId(q.getQuestionTypeId());
            submits.add(submitBean);
        }
        optionsView.loadQuestions(questions, submits);

        // Each call replaces the previous listener, so only one submit handler is ever bound.
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == submitButton) {
                    // 提交题目
                    final long examId = ExamHelper.getFirstExamResultId(examPaperQuestions);


                    // A non-empty string is an error message from the controller and blocks
                    // submitting.
                    String error = optionsView.getFirstAnswer();

                    if (!TextUtils.isEmpty(error)) {
                        MessageUtil.showToast(error);
                        return;
                    }
                    showLoading();

                    ExamQuestionParams params = new ExamQuestionParams();
                    params.put("moduleCode", "voteSubject");
                    params.put("subjectId", topic.getSubjectId());


                    // Answers come from the controller, not from the beans built when the form was
                    // drawn.
                    List<ExamSubmitBean> submits = optionsView.getAnswers();


                    // The vote is submitted with the exam id, the topic's object id and parameters
                    // marking it as a vote on this subject.
                    ApiRequests.submitExam(examId, topic.getObjId(), params, submits, new ApiCallback2() {
                        @Override
                        public void onSuccess(String response, int totalCount, String totalCountStr) {

                            // After a successful submit the tally is fetched and the form is
                            // replaced by the result view.
                            ApiRequests.getActivityDetail(topic.getObjId(), new ApiCallback2() {
                                @Override
                                public void onSuccess(String response, int totalCount, String totalCountStr) {

                                    List<ExamPaperQuestionsVo> datas = JsonUtils.fromJsonArray(response, ExamPaperQuestionsVo[].class);
                                    ExamHelper.flattenQuestionsShuffled(datas, false);
                                    List<ExamQuestionVo> questions = ExamHelper.flattenQuestionsShuffled(datas, false);

                                    if (questions.isEmpty()) {
                                        MessageUtil.showToast("正在统计投票结果，请稍后下拉刷新页面");
                                        showVoteResult(null);
                                        return;
                                    }
                                    showVoteResult(ExamHelper.flattenQuestionsShuffled(datas, false).get(0));

                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    MessageUtil.showToast(errorMessage);
                                }
                            });

                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            // On failure the form stays on screen so the user can submit again.
                            dismissLoading();
                            MessageUtil.showToast(errorMessage);
                        }
                    });
                }
            }
        });

    }

}
