/*
 * Shows one class vote subject with its author, the vote question and a paged comment list.
 * onCreate builds a list header with the author row, vote area and sort tabs, then calls
 * loadVoteInfo, which fetches the subject, picks the question request from objStage and
 * isFinishFlag, renders either read-only results or an answerable vote with a submit button
 * through ExamQuestionController, and then starts loadComments. pageIndex, pageSize and orderType
 * are shared by the sort tabs, refresh, load-more and sendComment. The comment dialog keeps drafts
 * and compresses and uploads pictures before sendComment posts; onDelete removes one comment.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionController;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionParams;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassQuestionVo;
import com.sylefen.saas_reconfiguration.modules.project.event.RefreshProjectHomeEvent;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as the comment adapter's reply listener (onCommentReceived) and delete listener
 * (onDelete); both are wired to the adapter in onCreate.
 */
public class ClassVoteInfoActivity extends BaseActivity implements OnCommentDeleteListener, CommentSender.CommentVo2Callback {

    /**
     * Subject detail parsed in loadVoteInfo; it stays null until that request succeeds, which is
     * why refreshMenu and loadComments check it before use.
     */
    ClassQuestionVo classQuestion;

    private CommentAdapter commentAdapter;
    /**
     * Renders the vote question into voteContent and reports through stateListener whether the
     * submit button may be enabled.
     */
    ExamQuestionController questionAdapter;

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mListView)
    private XListView listView;
    @BindView(id = R.id.mLayoutComment)
    private LinearLayout commentLayout;
    @BindView(id = R.id.mCommentHint, click = true)
    private ColorTextView commentHint;

    /**
     * These views come from the inflated list header and are assigned in onCreate, so they are
     * null before it runs.
     */
    private ImageView avatarView;
    private TextView userNameView;
    private TextView timeView;
    LinearLayout voteContent;
    /**
     * First flattened question of an answerable vote; set only in the recordUserAction path.
     */
    ExamQuestionVo currentQuestion;
    /**
     * Enabled only while the controller reports ready; hidden whenever results are shown
     * read-only.
     */
    ColorTextView submitView;
    private RelativeLayout commentHeader;
    private LinearLayout commentTypeLayout;
    private LinearLayout hotLayout;
    private TextView hotText;
    private View hotLine;
    private LinearLayout newLayout;
    private TextView newText;
    private View newLine;
    private TextView commentTitleView;

    /**
     * Read from the start intent, defaulting to 0 when the extra is missing; every request uses
     * these ids, and subjectId as a string also keys the comment draft.
     */
    long classId;

    long subjectId;

    /**
     * Recreated by each showCommentDialog call; sendComment reads its anonymous toggle and
     * selected courses, so it must exist before sendComment runs.
     */
    CommentDialog commentDialog;

    /**
     * One-based comment page: reset to 1 on refresh, on a sort change and after sending, raised by
     * load-more, and lowered again if that page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    // "01": newest comments first, "02": hottest comments first
    private String orderType = "01";
    /**
     * Backing list shared with commentAdapter; cleared only when page 1 arrives, otherwise each
     * page is appended.
     */
    private List<CommentVo2> comments = new ArrayList<>();
    /**
     * Compressed image paths; their count tells the upload callbacks when every picture has been
     * uploaded.
     */
    List<String> picPaths = new ArrayList<>();
    /**
     * Uploaded image addresses that sendComment attaches; cleared before a new upload batch and
     * after a successful send.
     */
    List<String> uploadedUrls = new ArrayList<>();

    /**
     * Raw papers from the recordUserAction response; the submit click reads the result id from
     * them at click time.
     */
    List<ExamPaperQuestionsVo> paperQuestions = new ArrayList<>();
    /**
     * Options of currentQuestion; an empty list hides the vote area.
     */
    List<ExamQuestionOptionVo> options=new ArrayList<>();

    /**
     * Launch helper; the two extras it puts are the ones onCreate reads back.
     */
    public static void start(Context context, long classId, long subjectId) {
        Intent intent = new Intent(context, ClassVoteInfoActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.class_vote_info_activity);
    }

    /**
     * Total comments the server reported on the last page load; onDelete lowers it by one per
     * confirmed removal.
     */
    private int commentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getIntent().getLongExtra("classId", 0);
        subjectId = getIntent().getLongExtra("subjectId", 0);

        // The right action opens a one-entry menu; choosing it asks for confirmation and only then
        // sends the delete request. On success the project home is told to refresh through
        // EventBus and this screen closes; on failure the screen stays open and shows the error.
        header.setTitleAndCallback("投票详情", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                new BottomMenuDialog(context, new String[]{"删除"}, new Integer[]{R.color.v4_sup_fb4e4e} , new BottomMenuDialog.BottomMenuListener() {
                    @Override
                    public void onSelect(int index) {
                        if(index == 0){
                            new ConfirmDialog(context, "确认删除这个投票吗?", new ConfirmDialog.ConfirmListener2() {
                                @Override
                                public void onSure() {
                                    ApiRequests.listBySubject(classId, subjectId, new ApiCallback2() {
                                        @Override
                                        public void onSuccess(String data, int count, String message) {
                                            MessageUtil.showToast("删除成功");
                                            EventBus.getDefault().post(new RefreshProjectHomeEvent());
                                            finish();
                                        }
                                        @Override
                                        public void onFailure(int errorCode, String errorMessage) {
                                            MessageUtil.showToast(errorMessage);
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show();
                        }
                    }
                }).show();
            }
        });

        // From here to the end of onCreate the local name header means this inflated view, hiding
        // the title-bar field; the views below are looked up inside it before it becomes the list
        // header.
        View header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.class_vote_info_head, null);
        avatarView = (ImageView) header.findViewById(R.id.mIvAvatar);
        userNameView = (TextView) header.findViewById(R.id.mTvUserName);
        timeView = (TextView) header.findViewById(R.id.mTvTime);
        voteContent = (LinearLayout) header.findViewById(R.id.mVoteContent);
        submitView = (ColorTextView) header.findViewById(R.id.mTvSubmit);
        commentHeader = (RelativeLayout)header.findViewById(R.id.mCommentHeader);
        commentTypeLayout = (LinearLayout) header.findViewById(R.id.mLayoutCommentType);
        hotLayout = (LinearLayout) header.findViewById(R.id.mLayoutHot);
        hotText = (TextView) header.findViewById(R.id.mTvHot);
        hotLine = header.findViewById(R.id.mViewHot);
        newLayout = (LinearLayout) header.findViewById(R.id.mLayoutNew);
        newText = (TextView) header.findViewById(R.id.mTvNew);
        newLine = header.findViewById(R.id.mViewNew);
        commentTitleView = (TextView) header.findViewById(R.id.mTvCommentTitle);


        // The button starts disabled until the controller first reports that the question is
        // ready.
        submitView.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());
        submitView.setEnabled(false);

        questionAdapter = new ExamQuestionController(context, voteContent);
        // Mirrors each readiness change straight onto the submit button.
        questionAdapter.stateListener = new ExamQuestionController.OnStateChangedListener() {

            @Override
            public void onStateChanged(boolean ready) {
                if (ready) {
                    submitView.setEnabled(true);
                } else {
                    submitView.setEnabled(false);
                }
            }
        };

        // Both sort tabs route to onClick in this class, which switches orderType and reloads.
        hotLayout.setOnClickListener(this);
        newLayout.setOnClickListener(this);

        // ListView on older Android versions requires header views to be added before setAdapter,
        // so this order matters.
        listView.addHeaderView(header);

        // The adapter holds the same comments list, so editing that list and calling
        // notifyDataSetChanged is enough to redraw.
        commentAdapter = new CommentAdapter(context, comments ,subjectId+"", classId);
        commentAdapter.commentListener = this;
        commentAdapter.deleteListener = this;
        listView.setAdapter(commentAdapter);

        // Pull-to-refresh reloads the whole subject, which in turn reloads comment page 1;
        // load-more only fetches the next comment page.
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadVoteInfo();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadComments();
            }
        });

        // Puts any saved draft for this subject into the hint bar before the first load.
        DraftHelper.loadDraft(commentHint, subjectId + "");

        loadVoteInfo();
    }

    /**
     * Opens the comment dialog as a new top-level comment when comment is null, or as a reply to
     * it otherwise. Submitting checks length and rate, then either sends at once or compresses and
     * uploads the chosen pictures first; cancelling stores the text as a draft and brings back the
     * hint bar.
     */
    private void showCommentDialog(final CommentVo2 comment) {
        commentDialog = new CommentDialog(ClassVoteInfoActivity.this, new CommentDialog.CommentSubmitListener() {

            @Override
            public void onSubmit(String content, List<String> pics, boolean isInvisible) {
                // Texts under five characters are rejected with no request, e.g. a four-character
                // text stops here.
                if (content.length() < 5) {
                    MessageUtil.showToast(getString(R.string.classquestion_commint_error));
                    return;
                }

                if (RateLimiter.isFloodBlocked(content)) {
                    MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                    return;
                }

                // Loading shows before compression; the compression callback dismisses it, and a
                // progress dialog covers the uploads that follow.
                showLoading();

                // Without pictures the reply target is chosen directly: the parent's comment id
                // for a reply, an empty id for a top-level comment.
                if (CommonUtil.isCollectionEmpty(pics)) {
                    if (comment != null) {
                        sendComment(commentDialog.getContent(), comment.getCommentId());
                    } else {
                        sendComment(commentDialog.getContent(), "");
                    }
                } else {
                    // Picture path: compress every picture, upload each result, and call
                    // sendComment only after the last upload reports success.
                    PictureCompressor compressor = new PictureCompressor(context, pics, new PictureCompressor.CompressCallback() {

                        @Override
                        public void onResult(List<String> result, int errorCount) {
                            dismissLoading();
                            // Any failed compression aborts the whole send, so nothing is
                            // uploaded.
                            if (errorCount > 0 || result == null || result.isEmpty()) {
                                MessageUtil.showToast("部分图片压缩失败，请重试");
                                return;
                            }

                            picPaths = result;
                            // Cleared so addresses left from an earlier batch do not count toward
                            // this one.
                            uploadedUrls.clear();
                            MessageUtil.showDialog(ClassVoteInfoActivity.this, getString(R.string.circle_circlePost_uploadPicture));
                            // Uploads start together, so addresses are added in completion order,
                            // not in the order the pictures were chosen.
                            for (String name : picPaths.toArray(new String[picPaths.size()])) {
                                ApiRequests.uploadFileToOss(new File(name), "8", new OssUploadCallback() {
                                    @Override
                                    public void onSuccess(OSSSignatureBean bean) {
                                        uploadedUrls.add(bean.getHost() + bean.getDir());
                                        // Completion is detected by count: with three pictures,
                                        // the third successful callback sends the comment. If one
                                        // upload fails, the count never reaches the total and no
                                        // comment is sent.
                                        if (uploadedUrls.size() == picPaths.size()) {
                                            try {
                                                dismissLoading();
                                                if (comment != null) {
                                                    sendComment(commentDialog.getContent(), comment.getCommentId());
                                                } else {
                                                    sendComment(commentDialog.getContent(), "");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {
                                        MessageUtil.showToast(errorMessage);
                                        dismissLoading();
                                    }
                                });
                            }
                        }
                    });
                    compressor.compress();
                }
            }
        });
        // Any cancel, including the cancel() calls in sendComment and onDestroy, saves non-empty
        // text as this subject's draft or deletes the draft when empty, then restores the hint
        // bar.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                String contentString = commentDialog.getContent();
                if (TextUtils.isEmpty(contentString)) {
                    DraftHelper.deleteDraft(subjectId + "");
                } else {
                    DraftHelper.saveDraft(subjectId + "", contentString);
                }
                DraftHelper.setDraftText(commentHint, contentString);
                commentLayout.setVisibility(View.VISIBLE);
            }
        });
        // The hint bar is hidden while the dialog is up and shown again only by the cancel
        // listener.
        commentDialog.show();
        commentLayout.setVisibility(View.GONE);
        // The reply hint names the parent author only for comments whose anonymous flag is 0.
        if (comment != null && comment.getAnonymousFlag() == 0) {
            commentDialog.setHint("回复" + comment.getUserName());
        }

        // A saved draft is loaded into the dialog after show(), so reopening keeps earlier text.
        String draft = DraftHelper.getDraftContent(subjectId + "");
        if (!TextUtils.isEmpty(draft)) {
            commentDialog.setContent(draft);
        }
    }

    /**
     * Handles the hint bar, marked clickable through BindView, and the two sort tabs wired in
     * onCreate.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.mCommentHint:
                showCommentDialog(null);
                break;
            case R.id.mLayoutHot:
                showHotOrder();
                break;
            case R.id.mLayoutNew:
                showNewOrder();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the title bar's more icon, and with it the delete menu, only when the subject
     * creator's id equals the stored V4U002 value; otherwise passes 0. Does nothing until the
     * subject and its user are loaded.
     */
    private void refreshMenu() {
        if (classQuestion == null || classQuestion.getUser() == null) {
            return;
        }
        if (classQuestion.getUser().getUserId().equals(AppConfig.getString4("V4U002", ""))) {
            header.setRightImage(R.drawable.v4_pic_circle_icon_more);
        } else {
            header.setRightImage(0);
        }
    }

    /**
     * Fetches the subject detail, fills the author row, then picks the question source from
     * objStage and isFinishFlag and renders it. The comment load starts right after the question
     * request is sent, without waiting for it. A failed detail request closes the screen.
     */
    final void loadVoteInfo() {

        showLoading();

        ApiRequests.loadSubjectDetail(classId, subjectId, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int count, String message) {
                // A response that parses to null is treated as a failure, but unlike onFailure the
                // screen stays open.
                classQuestion = JsonUtils.fromJson2(data, ClassQuestionVo.class);
                if (classQuestion == null) {
                    dismissLoading();
                    MessageUtil.showToast("获取数据失败");
                    return;
                }

                refreshMenu();
                if (classQuestion.getUser() != null) {
                    ImageLoaderUtils.loadAvatar(avatarView, classQuestion.getUser().getAvasterURL(), classQuestion.getUser().getSex());
                    userNameView.setText(classQuestion.getUser().getNickName());
                }
                timeView.setText(TimeUtils.formatTimeAgo(classQuestion.getCreateDate()));

                // Of the four stage and finish combinations, only an unfinished vote outside stage
                // 3 is answerable; the other three render read-only results.
                if (classQuestion.getObjStage() == 3) {
                    if (classQuestion.isFinishFlag()) {
                        ApiRequests.getActivityDetail(classQuestion.getObjId(), new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int count, String message) {
                                // An empty flattened list means results are not ready yet, so the
                                // vote area is hidden and the user is asked to pull to refresh
                                // later.
                                List<ExamPaperQuestionsVo> objects = JsonUtils.fromJsonArray(data, ExamPaperQuestionsVo[].class);
                                ExamHelper.flattenQuestionsShuffled(objects, false);
                                if (ExamHelper.flattenQuestionsShuffled(objects, false).isEmpty()) {
                                    MessageUtil.showToast("正在统计投票结果，请稍后下拉刷新页面");
                                    CommonUtil.hideViews(voteContent);
                                    MessageUtil.dismiss();
                                    return;
                                }
                                // Only the first flattened question is shown.
                                ExamQuestionVo exam=ExamHelper.flattenQuestionsShuffled(objects,false).get(0);
                                voteContent.removeAllViews();
                                CommonUtil.showViews(voteContent);
                                CommonUtil.hideViews(submitView);
                                // With voteMode on and showAnswerFlag off the controller draws the
                                // stored results, and the submit button is hidden.
                                questionAdapter.showAnswerFlag = false;
                                questionAdapter.voteMode = true;
                                List<ExamQuestionVo> questions = new ArrayList<>();
                                // When the subject carries an image, it is set on the question and
                                // the question type becomes "2".
                                if (!TextUtils.isEmpty(classQuestion.getImgURL())) {
                                    exam.setUrl(classQuestion.getImgURL());
                                    exam.setQuesType("2");
                                }
                                questions.add(exam);
                                // Prefills the answer with every option whose result string is
                                // non-empty; e.g. options 11, 12 and 13 with results on 11 and 13
                                // give {11, 13}. This read-only path passes 0 to ExamSubmitBean.
                                ExamSubmitBean examAnswer = new ExamSubmitBean(0);
                                List<ExamQuestionOptionVo> options = exam.getExamQuestionOptionVos();
                                if (options != null) {
                                    HashSet<Long> answers = new HashSet<Long>();
                                    for (ExamQuestionOptionVo option : options) {
                                        if (!TextUtils.isEmpty(option.getResult())) {
                                            answers.add(option.getId());
                                        }
                                    }
                                    examAnswer.setUserAnswer(answers);
                                }
                                examAnswer.setProbResult(exam.getResult());
                                List<ExamSubmitBean> examAnswers = new ArrayList<>();
                                examAnswers.add(examAnswer);
                                questionAdapter.loadQuestions(questions, examAnswers);
                                MessageUtil.dismiss();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageUtil.showToast(errorMessage);
                            }
                        });
                    } else {
                        // Same read-only rendering as the finished case, but the data comes from
                        // fetchExamResult2.
                        ApiRequests.fetchExamResult2(classQuestion.getObjId(), new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int count, String message) {
                                List<ExamPaperQuestionsVo> objects = JsonUtils.fromJsonArray(data, ExamPaperQuestionsVo[].class);
                                ExamHelper.flattenQuestionsShuffled(objects, false);
                                if(ExamHelper.flattenQuestionsShuffled(objects,false).isEmpty()){
                                    MessageUtil.showToast("正在统计投票结果，请稍后下拉刷新页面");
                                    CommonUtil.hideViews(voteContent);
                                    MessageUtil.dismiss();
                                    return;
                                }
                                ExamQuestionVo exam=ExamHelper.flattenQuestionsShuffled(objects,false).get(0);
                                voteContent.removeAllViews();
                                CommonUtil.showViews(voteContent);
                                CommonUtil.hideViews(submitView);
                                questionAdapter.showAnswerFlag = false;
                                questionAdapter.voteMode = true;
                                List<ExamQuestionVo> questions = new ArrayList<>();
                                if (!TextUtils.isEmpty(classQuestion.getImgURL())) {
                                    exam.setUrl(classQuestion.getImgURL());
                                    exam.setQuesType("2");
                                }
                                questions.add(exam);
                                ExamSubmitBean examAnswer = new ExamSubmitBean(0);
                                List<ExamQuestionOptionVo> options = exam.getExamQuestionOptionVos();
                                if (options != null) {
                                    HashSet<Long> answers = new HashSet<Long>();
                                    for (ExamQuestionOptionVo option : options) {
                                        if (!TextUtils.isEmpty(option.getResult())) {
                                            answers.add(option.getId());
                                        }
                                    }
                                    examAnswer.setUserAnswer(answers);
                                }
                                examAnswer.setProbResult(exam.getResult());
                                List<ExamSubmitBean> examAnswers = new ArrayList<>();
                                examAnswers.add(examAnswer);
                                questionAdapter.loadQuestions(questions, examAnswers);
                                MessageUtil.dismiss();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageUtil.showToast(errorMessage);
                            }
                        });
                    }
                } else {
                    if (classQuestion.isFinishFlag()) {
                        // Same read-only rendering as above, for a finished vote outside stage 3.
                        ApiRequests.getActivityDetail(classQuestion.getObjId(), new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int count, String message) {
                                List<ExamPaperQuestionsVo> objects = JsonUtils.fromJsonArray(data, ExamPaperQuestionsVo[].class);
                                ExamHelper.flattenQuestionsShuffled(objects, false);
                                if (ExamHelper.flattenQuestionsShuffled(objects, false).isEmpty()) {
                                    MessageUtil.showToast("正在统计投票结果，请稍后下拉刷新页面");
                                    CommonUtil.hideViews(voteContent);
                                    MessageUtil.dismiss();
                                    return;
                                }
                                ExamQuestionVo exam = ExamHelper.flattenQuestionsShuffled(objects, false).get(0);
                                voteContent.removeAllViews();
                                CommonUtil.showViews(voteContent);
                                CommonUtil.hideViews(submitView);
                                questionAdapter.showAnswerFlag = false;
                                questionAdapter.voteMode = true;
                                List<ExamQuestionVo> questions = new ArrayList<>();
                                if (!TextUtils.isEmpty(classQuestion.getImgURL())) {
                                    exam.setUrl(classQuestion.getImgURL());
                                    exam.setQuesType("2");
                                }
                                questions.add(exam);

                                ExamSubmitBean examAnswer = new ExamSubmitBean(0);
                                List<ExamQuestionOptionVo> options = exam.getExamQuestionOptionVos();
                                if (options != null) {
                                    HashSet<Long> answers = new HashSet<Long>();
                                    for (ExamQuestionOptionVo option : options) {
                                        if (!TextUtils.isEmpty(option.getResult())) {
                                            answers.add(option.getId());
                                        }
                                    }
                                    examAnswer.setUserAnswer(answers);
                                }
                                examAnswer.setProbResult(exam.getResult());
                                List<ExamSubmitBean> examAnswers = new ArrayList<>();
                                examAnswers.add(examAnswer);
                                questionAdapter.loadQuestions(questions, examAnswers);
                                MessageUtil.dismiss();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageUtil.showToast(errorMessage);
                            }
                        });
                    } else {
                        // Answerable vote: the paper is loaded through recordUserAction, passing
                        // 1.
                        ApiRequests.recordUserAction(classQuestion.getObjId(), 1, new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int count, String message) {
                                List<ExamPaperQuestionsVo> objects = JsonUtils.fromJsonArray(data, ExamPaperQuestionsVo[].class);
                                List<ExamQuestionVo> questions = ExamHelper.flattenQuestionsShuffled(objects, false);
                                // An empty paper shows an error toast and renders nothing.
                                if (questions.isEmpty()) {
                                    MessageUtil.showToast("投票数据异常，请重试");
                                    return;
                                }

                                // Keeps the papers so the submit handler can read the result id
                                // from them when clicked.
                                paperQuestions.clear();
                                paperQuestions.addAll(objects);
                                currentQuestion=questions.get(0);
                                options.clear();
                                if (currentQuestion.getExamQuestionOptionVos() != null) {
                                    options.addAll(currentQuestion.getExamQuestionOptionVos());
                                }
                                // A question with no options hides the vote area, since there is
                                // nothing to choose.
                                if (options == null || options.isEmpty()) {
                                    CommonUtil.hideViews(voteContent);
                                    dismissLoading();
                                    return;
                                }
                                voteContent.removeAllViews();
                                // Submit becomes visible but stays disabled until the controller's
                                // stateListener reports ready.
                                CommonUtil.showViews(voteContent, submitView);
                                questionAdapter.showAnswerFlag = true;

                                // Flattens again from paperQuestions to get the list handed to the
                                // controller; only its first entry receives the subject image.
                                questions=ExamHelper.flattenQuestionsShuffled(paperQuestions,false);
                                if (questions.get(0) != null) {
                                    if (!TextUtils.isEmpty(classQuestion.getImgURL())) {
                                        questions.get(0).setUrl(classQuestion.getImgURL());
                                        questions.get(0).setQuesType("2");
                                    }
                                }
                                // One answer stub per question, all sharing the paper's first
                                // result id and carrying the question, group and type ids that the
                                // submit request needs.
                                long resultId = ExamHelper.getFirstExamResultId(paperQuestions);
                                List<ExamSubmitBean> answers = new ArrayList<>();
                                for (ExamQuestionVo target : questions) {
                                    ExamSubmitBean answer = new ExamSubmitBean(resultId);
                                    answer.setProbId(target.getId());
                                    answer.setGroupId(target.getSuitId());
                                    answer.setQuestionTypeId(target.getQuestionTypeId());
                                    answers.add(answer);
                                }
                                questionAdapter.loadQuestions(questions, answers);
                                // The listener is set on each successful load, replacing the
                                // previous one.
                                submitView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        if (view == submitView) {
                                            long resultId = ExamHelper.getFirstExamResultId(paperQuestions);
                                            // getFirstAnswer returns an error text when an answer
                                            // is incomplete; any non-empty text blocks the submit.
                                            String error = questionAdapter.getFirstAnswer();
                                            if (!TextUtils.isEmpty(error)) {
                                                MessageUtil.showToast(error);
                                                return;
                                            }
                                            showLoading();
                                            ExamQuestionParams params = new ExamQuestionParams();
                                            // The request is tagged with the module code
                                            // voteSubject and the subject id alongside the
                                            // answers.
                                            params.put("moduleCode", "voteSubject");
                                            params.put("subjectId", classQuestion.getSubjectId());
                                            List<ExamSubmitBean> answers = questionAdapter.getAnswers();
                                            ApiRequests.submitExam(resultId, classQuestion.getObjId(), params, answers, new ApiCallback2(){
                                                @Override
                                                public void onSuccess(String data, int count, String message) {
                                                    // After a successful vote the question is redrawn
                                                    // read-only from getActivityDetail, exactly as for a
                                                    // finished vote, so results show without reloading
                                                    // the page.
                                                    ApiRequests.getActivityDetail(classQuestion.getObjId(), new ApiCallback2() {
                                                        @Override
                                                        public void onSuccess(String data, int count, String message) {
                                                            List<ExamPaperQuestionsVo> objects = JsonUtils.fromJsonArray(data, ExamPaperQuestionsVo[].class);
                                                            ExamHelper.flattenQuestionsShuffled(objects,false);
                                                            if(ExamHelper.flattenQuestionsShuffled(objects,false).isEmpty()){
                                                                MessageUtil.showToast("正在统计投票结果，请稍后下拉刷新页面");
                                                                CommonUtil.hideViews(voteContent);
                                                                MessageUtil.dismiss();
                                                                return;
                                                            }
                                                            ExamQuestionVo exam=ExamHelper.flattenQuestionsShuffled(objects,false).get(0);
                                                            voteContent.removeAllViews();
                                                            CommonUtil.showViews(voteContent);
                                                            CommonUtil.hideViews(submitView);
                                                            questionAdapter.showAnswerFlag = false;
                                                            questionAdapter.voteMode = true;
                                                            List<ExamQuestionVo> questions = new ArrayList<>();
                                                            if (!TextUtils.isEmpty(classQuestion.getImgURL())) {
                                                                exam.setUrl(classQuestion.getImgURL());
                                                                exam.setQuesType("2");
                                                            }
                                                            questions.add(exam);

                                                            ExamSubmitBean examAnswer = new ExamSubmitBean(0);
                                                            List<ExamQuestionOptionVo> options = exam.getExamQuestionOptionVos();
                                                            if (options != null) {
                                                                HashSet<Long> answers = new HashSet<Long>();
                                                                for (ExamQuestionOptionVo option : options) {
                                                                    if (!TextUtils.isEmpty(option.getResult())) {
                                                                        answers.add(option.getId());
                                                                    }
                                                                }
                                                                examAnswer.setUserAnswer(answers);
                                                            }
                                                            examAnswer.setProbResult(exam.getResult());
                                                            List<ExamSubmitBean> examAnswers = new ArrayList<>();
                                                            examAnswers.add(examAnswer);
                                                            questionAdapter.loadQuestions(questions, examAnswers);
                                                            MessageUtil.dismiss();
                                                        }

                                                        @Override
                                                        public void onFailure(int errorCode, String errorMessage) {
                                                            MessageUtil.showToast(errorMessage);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailure(int errorCode, String errorMessage) {
                                                    // A failed submit leaves the answerable question in
                                                    // place so the user can try again.
                                                    dismissLoading();
                                                    MessageUtil.showToast(errorMessage);
                                                }
                                            });
                                        }
                                    }
                                });
                                dismissLoading();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageUtil.showToast(errorMessage);
                                dismissLoading();
                            }
                        });
                    }
                }

                // Runs right after the question request is sent, so both requests are in flight
                // together and comments do not wait for the vote.
                loadComments();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissLoading();
                MessageUtil.showToast(errorMessage);
                finish();
            }
        });
    }

    /**
     * Loads page pageIndex of comments in orderType order; the server's count drives the title and
     * commentCount. On failure a load-more page number is rolled back, e.g. a failed page 3 leaves
     * pageIndex at 2, so the next load-more asks for 3 again.
     */
    final void loadComments() {
        showLoading();

        ApiRequests.loadSubjectOrderedPage(classId, subjectId, orderType, pageIndex, pageSize, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int count, String message) {
                if (pageIndex == 1) {
                    comments.clear();
                }
                commentCount = count;
                List<CommentVo2> items = JsonUtils.fromJsonArray(data, CommentVo2[].class);

                // A short page means no more data: with pageSize 10, a page of 7 disables
                // load-more, while a full page of 10 keeps it on even if it was the last.
                if (items.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                commentTitleView.setText("投票评论(" + commentCount + ")");

                // Items are added after the page-1 clear above, so page 1 fully replaces earlier
                // content.
                comments.addAll(items);
                commentAdapter.notifyDataSetChanged();
                // The comment total is written back to the loaded detail once loadVoteInfo has
                // set classQuestion.
                if (classQuestion != null) {
                    classQuestion.setCountOfComments(commentCount + "");
                }
                // Called here too because this response may arrive after the detail response.
                refreshMenu();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismiss();
                // The comment title and sort tabs are hidden while the list is empty.
                commentHeader.setVisibility(CommonUtil.isCollectionEmpty(comments) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismiss();
                commentHeader.setVisibility(CommonUtil.isCollectionEmpty(comments) ? View.GONE : View.VISIBLE);
                MessageUtil.showToast(errorMessage);
            }
        });
    }

    /**
     * Switches to newest-first: highlights the new tab, hides the hot tab's underline and reloads
     * from page 1.
     */
    private void showNewOrder() {
        newText.setTextColor(getResources().getColor(R.color.v4_sup_373d49));
        newLine.setVisibility(View.VISIBLE);
        hotText.setTextColor(getResources().getColor(R.color.v4_text_999999));
        hotLine.setVisibility(View.INVISIBLE);

        // Resetting to page 1 makes the reload replace the list instead of appending to it.
        pageIndex = 1;
        orderType = "01";

        loadComments();
    }

    /**
     * Hottest-first counterpart of showNewOrder, with the tab styling swapped.
     */
    private void showHotOrder() {
        newText.setTextColor(getResources().getColor(R.color.v4_text_999999));
        newLine.setVisibility(View.INVISIBLE);
        hotText.setTextColor(getResources().getColor(R.color.v4_sup_373d49));
        hotLine.setVisibility(View.VISIBLE);

        pageIndex = 1;
        orderType = "02";

        loadComments();
    }

    /**
     * Reply request from the adapter: opens the dialog targeting that comment.
     */
    @Override
    public void onCommentReceived(CommentVo2 comment) {
        showCommentDialog(comment);
    }

    /**
     * Posts the dialog's content as a comment, or as a reply when replyId is non-empty, with the
     * anonymous toggle sent as "1" or "0", the dialog's selected courses and any uploaded image
     * addresses. Needs commentDialog to exist, since it reads that dialog's fields.
     */
    final void sendComment(String content, String replyId) {

        MessageUtil.showDialog(ClassVoteInfoActivity.this, "发送中...");

        CircleCommentVo vo = new CircleCommentVo();
        vo.setContent(content);
        vo.setAnonymousFlag(String.valueOf(commentDialog.anonymousMenuView.isSelected() ? 1 : 0));
        vo.setSubjectId(subjectId + "");
        vo.setUserId(AppConfig.getString4("V4U002", ""));
        vo.setAttachCourses(commentDialog.selectedCourses);
        // Images are attached only when uploads produced addresses; a text-only comment sends
        // none.
        if (uploadedUrls != null && uploadedUrls.size() != 0) {
            vo.setImgURLs(uploadedUrls.toArray(new String[uploadedUrls.size()]));
        }
        String json = JsonUtils.toJson2(vo);

        ApiRequests.loadSubjectTargetItem(classId, subjectId, replyId, json, new ApiCallback2() {

            @Override
            public void onSuccess(String data, int count, String message) {
                MessageUtil.showToast("发送成功");
                // Cleared so the next comment does not carry these images; on failure they are
                // kept and a retry sends them again.
                uploadedUrls.clear();
                DraftHelper.deleteDraft(subjectId + "");
                // A top-level comment always switches to newest-first so it appears at the top; a
                // reply reloads page 1 in the current order.
                if (TextUtils.isEmpty(replyId)) {
                    showNewOrder();
                } else {
                    pageIndex = 1;
                    if (orderType.equals("01")) {
                        showNewOrder();
                    } else {
                        showHotOrder();
                    }
                }
                // cancel() runs the listener set in showCommentDialog, which saves or deletes the
                // draft based on the content left after clearContent.
                if (commentDialog != null && commentDialog.isShowing()) {
                    commentDialog.clearContent();
                    commentDialog.cancel();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissLoading();
                MessageUtil.showToast(errorMessage);
            }
        });
    }

    /**
     * Closes a still-open dialog the same way a successful send does, which also runs its cancel
     * listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.clearContent();
            commentDialog.cancel();
        }
    }

    /**
     * Deletes the comment at an adapter position; the list and count change only after the server
     * confirms. The position is read again in the callback, so the list must not shift in between.
     * E.g. with 12 comments the title then shows 11, since the counter is decremented before it is
     * printed.
     */
    @Override
    public void onDelete(int position) {
        ApiRequests.getClassComment(comments.get(position).getCommentId(), classId, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int count, String message) {
                MessageUtil.showToast("删除成功");
                comments.remove(position);
                commentTitleView.setText("投票评论(" + --commentCount + ")");
                commentHeader.setVisibility(CommonUtil.isCollectionEmpty(comments) ? View.GONE : View.VISIBLE);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MessageUtil.showToast(errorMessage);
            }
        });
    }

    /**
     * Activity results reach the comment dialog only while it is showing; otherwise they go no
     * further than the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
