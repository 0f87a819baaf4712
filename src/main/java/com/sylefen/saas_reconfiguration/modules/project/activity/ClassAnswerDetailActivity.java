/*
 * Shows one answer to a class question: the question above it, the answer body, any attached
 * courses and a paged list of comments, with actions to like, adopt, edit or delete the answer and
 * to post comments. initData reads the subject and class ids from the intent. initViews checks
 * them, wires the header views, the adapter and the refresh listener, and then calls
 * loadAnswerDetail. When that succeeds, renderQuestion fills the header and footer, and
 * loadComments fetches a comment page unless commenting is disabled. Posting runs through
 * CommentDialog, CommentSubmitCallback, optionally UploadResultCallback and uploadCommentImages,
 * then replyToComment and submitComment. These steps share pageIndex, sortOrder, commentList,
 * commentCount, the two image lists and commentDialog.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.list.RefreshListView;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.lib.color.ColorImageView;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassInteractAnswerVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassInteractVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.upload.ImageUploader;
import com.sylefen.saas_reconfiguration.function.upload.OssUploader;
import com.sylefen.saas_reconfiguration.function.upload.UploadListener;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.circle.util.HtmlTextRenderer;
import com.sylefen.saas_reconfiguration.modules.circle.event.AnswerRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.circle.util.UserInfoBinder;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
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
 * 回答详情
 */
public class ClassAnswerDetailActivity extends BaseActivity implements CommentSender.CommentVo2Callback, OnCommentDeleteListener {
    /** 题目ID */
    public long subjectId = 0;

    /** 分组实例ID */
    public long classId;

    /** 回答详情 */
    public ClassInteractAnswerVo answerVo;

    /** 当前页数 */
    public int pageIndex = 1;
    /** 每页条数 */
    public int pageSize = 20;
    /** 评论列表 */
    public List<CommentVo2> commentList = new ArrayList<>();
    /**
     * Total comment count. Each successful page load sets it from the count the server passes to
     * the callback, and each successful delete lowers it by one. commentNumView shows it.
     */
    public int commentCount = 0;
    /** 评论排序方式 */
    public String sortOrder = "02";
    /**
     * Addresses returned by OssUploader for the comment being posted.
     */
    public List<String> uploadedImageUrls = new ArrayList<>();
    /**
     * The list ImageUploader hands back to UploadResultCallback. uploadCommentImages posts the
     * comment only once uploadedImageUrls reaches this list's size, so it must be assigned before
     * those uploads start.
     */
    public List<String> selectedImagePaths = new ArrayList<>();

    /** 问题内容折叠时的高度 */
    public int collapsedHeight;
    /** 问题内容展开后的高度 */
    public int fullContentHeight;

    @BindView(id = R.id.mHeader)
    public TitleBar titleBar;
    @BindView(id = R.id.mListView)
    public RefreshListView listView;
    @BindView(id = R.id.mLayoutBottom)
    public LinearLayout bottomLayout;
    /**
     * Unlike the annotated fields, the header fields from here on are assigned in initViews
     * through findView on the inflated header. They stay null until initViews has run.
     */
    public LinearLayout questionContentLayout;
    public LinearLayout questionExpandedLayout;
    public TextView questionTitleView;
    public TextView questionContentView;
    public LinearLayout imageContentLayout;
    /**
     * Nine thumbnails in three rows of three. renderQuestion chooses how many rows to show from
     * the number of question images.
     */
    public RoundedImageView questionPic1;
    public RoundedImageView questionPic2;
    public RoundedImageView questionPic3;
    public RoundedImageView questionPic4;
    public RoundedImageView questionPic5;
    public RoundedImageView questionPic6;
    public RoundedImageView questionPic7;
    public RoundedImageView questionPic8;
    public RoundedImageView questionPic9;
    public TextView atUserView;
    public LinearLayout questionCollapsedLayout;
    public TextView collapsedContentView;
    public TextView unfoldView;
    public TextView postAnswerView;
    public LinearLayout rewardNumLayout;
    public TextView rewardNumView;
    public TextView answerNumView;
    public LinearLayout answerContentLayout;
    public LinearLayout courseLayout;
    public LinearLayout courseContainer;
    public ImageView userHeadView;
    public ImageView recommendIconView;
    public ImageView adoptIconView;
    public TextView userNameView;
    public TextView timeView;
    public TextView awardCountView;
    public TextView adoptView;
    public LinearLayout answerTextLayout;
    public LinearLayout commentHeadLayout;
    public LinearLayout commentUpLayout;
    public LinearLayout commentNewLayout;
    public TextView commentNumView;
    public TextView commentUpView;
    public TextView commentNewView;
    public View bottomViewUp;
    public View bottomViewNew;
    public ConstraintLayout imageLine1Layout;
    public ConstraintLayout imageLine2Layout;
    public ConstraintLayout imageLine3Layout;
    /**
     * The tap target in the bottom bar that opens the comment dialog. When the dialog is
     * cancelled, DraftHelper.setDraftText puts any unsent draft into this view.
     */
    @BindView(id = R.id.mCommentHint)
    public ColorTextView commentHintView;
    /**
     * Created in initViews around commentList. Code that changes that list calls
     * notifyDataSetChanged afterwards.
     */
    public CommentAdapter commentAdapter;
    /**
     * Replaced on every showCommentDialog call. replyToComment and submitComment read the content,
     * selected courses, anonymity toggle and invitees from whichever instance was created last.
     */
    public CommentDialog commentDialog;
    @BindView(id = R.id.mLayoutLike)
    public LinearLayout likeLayout;
    @BindView(id = R.id.mIvLike)
    public ColorImageView likeIconView;
    @BindView(id = R.id.mTvLikeNumber)
    public TextView likeNumView;

    /**
     * 启动页面
     */
    public static void start(Context context, long subjectId, long classId) {
        // The extra keys must match the ones initData reads. A missing subjectId arrives as 0, and
        // initViews rejects it.
        Intent intent = new Intent(context, ClassAnswerDetailActivity.class);

        intent.putExtra("subjectId", subjectId);
        intent.putExtra("classId", classId);

        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();

        // 获取传来的参数
        subjectId = getIntent().getLongExtra("subjectId", 0L);
        // A missing extra defaults to 0. For subjectId that makes initViews close the screen,
        // while classId 0 is passed on as it is.
        classId = getIntent().getLongExtra("classId", 0L);
    }

    @Override
    /** 执行其它初始化操作 */
    public void initViews() {
        super.initViews();

        // A subjectId below 1 means there is nothing to load. The screen closes before any view is
        // wired or request is sent.
        if (subjectId < 1) {
            showToast(getString(R.string.scho_data_error));
            finish();
            return;
        }

        // initStyle reads the title bar's background, so titleBar must already be bound by the
        // time this runs.
        initStyle();
        titleBar.setTitleAndCallback(getString(R.string.answer_detail_activity_001), new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // The right button opens the edit or delete menu. renderQuestion shows its icon
                // only when the answer's edit flag is 1.
                showMoreMenu();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                CommonUtil.scrollToTop(listView);
            }
        });

        // The inflated header becomes the list's first row, so the question and the answer scroll
        // together with the comments. All fields assigned below point into this header.
        View headerView = LayoutInflater.from(context).inflate(R.layout.class_answer_detail_activity_header, null);
        /* 问题内容布局 */
        this.questionContentLayout = findView(headerView, R.id.mLayoutQuestionContent);
        this.questionExpandedLayout = findView(headerView, R.id.mLayoutQuestionExpanded);
        this.questionTitleView = findView(headerView, R.id.mTvQuestionTitle);
        this.questionContentView = findView(headerView, R.id.mTvQuestionContent);
        this.imageContentLayout = findView(headerView, R.id.mLayoutImageContent);
        this.imageLine1Layout = findView(headerView, R.id.mLayoutImageLine1);
        this.questionPic1 = findView(headerView, R.id.mIvPic01);
        this.questionPic2 = findView(headerView, R.id.mIvPic02);
        this.questionPic3 = findView(headerView, R.id.mIvPic03);
        this.imageLine2Layout = findView(headerView, R.id.mLayoutImageLine2);
        this.questionPic4 = findView(headerView, R.id.mIvPic04);
        this.questionPic5 = findView(headerView, R.id.mIvPic05);
        this.questionPic6 = findView(headerView, R.id.mIvPic06);
        this.imageLine3Layout = findView(headerView, R.id.mLayoutImageLine3);
        this.questionPic7 = findView(headerView, R.id.mIvPic07);
        this.questionPic8 = findView(headerView, R.id.mIvPic08);
        this.questionPic9 = findView(headerView, R.id.mIvPic09);
        this.atUserView = findView(headerView, R.id.mTvAtUser);
        this.questionCollapsedLayout = findView(headerView, R.id.mLayoutQuestionCollapsed);
        this.collapsedContentView = findView(headerView, R.id.mTvQuestionContentCollapsed);
        this.unfoldView = findView(headerView, R.id.mTvQuestionUnfold);
        this.postAnswerView = findView(headerView, R.id.mTvPostAnswer);
        this.rewardNumLayout = findView(headerView, R.id.mLayoutRewardNum);
        this.rewardNumView = findView(headerView, R.id.mTvRewardNum);
        this.answerNumView = findView(headerView, R.id.mTvAnswerNum);

        /* 回答内容布局 */
        this.answerContentLayout = findView(headerView, R.id.mLayoutAnswerContent);
        this.courseLayout = findView(headerView, R.id.mLayoutCourse);
        this.courseContainer = findView(headerView, R.id.mLayoutCourseContainer);
        this.userHeadView = findView(headerView, R.id.mIvUserHead);
        this.recommendIconView = findView(headerView, R.id.mIvRecommendIcon);
        this.adoptIconView = findView(headerView, R.id.mIvAdoptIcon);
        this.userNameView = findView(headerView, R.id.mTvUserName);
        this.timeView = findView(headerView, R.id.mTvTime);
        this.awardCountView = findView(headerView, R.id.mTvAwardCount);
        this.adoptView = findView(headerView, R.id.mTvAdopt);
        this.answerTextLayout = findView(headerView, R.id.mLayoutAnswerText);
        this.commentHeadLayout = findView(headerView, R.id.mLayoutCommentHead);
        this.commentUpLayout = findView(headerView, R.id.mLayoutCommentUp);
        this.commentNewLayout = findView(headerView, R.id.mLayoutCommentNew);
        this.commentNumView = findView(headerView, R.id.mTvCommentNum);
        // Shows a count of zero until the first comment page reports the real total.
        this.commentNumView.setText(getString(R.string.answer_detail_activity_004, 0));
        this.commentUpView = findView(headerView, R.id.mTvCommentUp);
        this.commentNewView = findView(headerView, R.id.mTvCommentNew);
        this.bottomViewUp = findView(headerView, R.id.mBottomViewUp);
        this.bottomViewNew = findView(headerView, R.id.mBottomViewNew);

        // 添加到列表
        listView.addHeaderView(headerView);

        // 设置空视图
        this.listView.setEmptyView(2);
        this.listView.setEmptyViewBgColor(R.color.v4_sup_ffffff);

        // 分组-回答详情-评论列表适配器
        this.commentAdapter = new CommentAdapter(this.context, this.commentList, String.valueOf(this.subjectId), this.classId);
        this.commentAdapter.commentListener = this;
        this.commentAdapter.deleteListener = this;
        this.listView.setAdapter(this.commentAdapter);

        this.listView.setRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                ((BaseActivity) ClassAnswerDetailActivity.this).showLoading();
                // Pull-to-refresh goes back to page 1, which makes loadComments' success handler
                // clear the list before adding rows.
                ClassAnswerDetailActivity.this.pageIndex = 1;

                ClassAnswerDetailActivity.this.loadComments(ClassAnswerDetailActivity.this.subjectId, ClassAnswerDetailActivity.this.sortOrder);
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request. loadComments' failure handler lowers
                // it again so the same page can be asked for next time.
                ClassAnswerDetailActivity.this.pageIndex++;

                ClassAnswerDetailActivity.this.loadComments(ClassAnswerDetailActivity.this.subjectId, ClassAnswerDetailActivity.this.sortOrder);
            }
        });

        // Reads the stored text-size level, 0 when none is saved, and applies it to the question
        // title, content, collapsed content and unfold label.
        TextSizeUtils.setTextSizeLevel(UserPrefs.getInt("V4U034", 0));
        TextSizeUtils.applyTextSize(this.questionTitleView);
        TextSizeUtils.applyTextSize(this.questionContentView);
        TextSizeUtils.applyTextSize(this.collapsedContentView);
        TextSizeUtils.applyTextSize(this.unfoldView);

        // Taps on these views land in onClick, which branches on the view id.
        commentHintView.setOnClickListener(this);
        likeLayout.setOnClickListener(this);

        // The loading indicator set here is cleared by a failed detail load, by the
        // disabled-comments branch or by refreshListFooter once comments arrive.
        showLoading();
        // 加载回答详情
        loadAnswerDetail();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.class_answer_detail_activity);
    }

    /** The status bar takes the title bar's colour (the company's theme colour, or its dark default). */
    public void initStyle() {
        // setStatusBarColor needs API 21 or later. A colour can only be read when the title bar's
        // background is a plain ColorDrawable, so other backgrounds leave the status bar as it is.
        if (android.os.Build.VERSION.SDK_INT >= 21 && titleBar.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            getWindow().setStatusBarColor(((android.graphics.drawable.ColorDrawable) titleBar.getBackground()).getColor());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerRefreshEvent event) {
        // Only events for this subject reload the detail. Events for other subjects are ignored.
        if (event != null && event.getSubjectId() == subjectId) {
            loadAnswerDetail();
        }
    }

    /** 显示更多操作菜单 */
    public final void showMoreMenu() {
        // The labels and colours are parallel arrays. Index 0 is edit and index 1 is delete, and
        // onSelect's which refers to these positions.
        BottomMenuDialog dialog = new BottomMenuDialog(this.context, new String[]{getString(R.string.answer_detail_activity_005),
                getString(R.string.answer_detail_activity_006)},
                new Integer[]{R.color.v4_text_111111, R.color.v4_sup_fb4e4e},
                new BottomMenuDialog.BottomMenuListener() {
            @Override
            public void onSelect(int which) {
                if (which == 0) {
                    // 是编辑回答
                    ClassPostAnswerActivity.startForEdit(context, answerVo);
                } else if (which == 1) {
                    // 是删除回答
                    ConfirmDialog confirmDialog = new ConfirmDialog(context, getString(R.string.answer_detail_activity_007), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(boolean isConfirmed) {
                            // The isConfirmed argument is not checked. Any onConfirm callback
                            // starts the delete.
                            deleteAnswer();
                        }

                        @Override
                        public void onCancel(boolean isConfirmed) {

                        }
                    });
                    confirmDialog.show();
                }
            }
        });
        dialog.show();
    }

    /** 加载回答详情 */
    public final void loadAnswerDetail() {
        ApiClient.getAnswerDetail(this.subjectId, new ApiCallback() {
            @Override
            public void onSuccess(String result, int commentCount, String page) {
                // Replaces answerVo on every load, including reloads triggered by events.
                // renderQuestion and all later handlers read this object.
                ClassAnswerDetailActivity.this.answerVo = JsonUtils.parseObject(result, ClassInteractAnswerVo.class);

                ClassAnswerDetailActivity.this.renderQuestion();

                // 禁止讨论
                if (ClassAnswerDetailActivity.this.answerVo.getUnableComment() == 1) {
                    ClassAnswerDetailActivity.this.dismissLoading();
                    ClassAnswerDetailActivity.this.commentList.clear();
                    ClassAnswerDetailActivity.this.commentAdapter.notifyDataSetChanged();
                    ClassAnswerDetailActivity.this.listView.hideEmptyView();
                    return;
                }

                // 加载评论列表
                ClassAnswerDetailActivity.this.loadComments(ClassAnswerDetailActivity.this.subjectId, ClassAnswerDetailActivity.this.sortOrder);
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                // On failure the previous rendering stays as it was and only the error message is
                // shown.
                ClassAnswerDetailActivity.this.dismissLoading();
                ClassAnswerDetailActivity.this.showToast(errorMessage);
            }
        });
    }

    /** 渲染问题 */
    public final void renderQuestion() {
        // A null question hides the whole question block. The answer part below still renders, and
        // the null checks after this branch handle it.
        ClassInteractVo questionVo = answerVo.getQuestionVo();

        if (questionVo != null) {
            if (TextUtils.isEmpty(questionVo.getTitle())) {
                questionTitleView.setVisibility(View.GONE);
            } else {
                questionTitleView.setText(questionVo.getTitle());
                questionTitleView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(questionVo.getContent())) {
                questionContentView.setVisibility(View.GONE);
                questionCollapsedLayout.setVisibility(View.GONE);
            } else {
                questionContentView.setText(questionVo.getContent());
                questionContentView.setVisibility(View.VISIBLE);
                // Both text views get the same text. Their measured heights are compared later to
                // decide whether the collapsed view with an unfold control is needed.
                collapsedContentView.setText(questionVo.getContent());
            }

            // 渲染用户附加的图片
            if (CommonUtil.isEmpty(questionVo.getImgURLs())) {
                imageContentLayout.setVisibility(View.GONE);
            } else {
                List<String> imageUrls = questionVo.getImgURLs();
                List<ImageView> imgViews = new ArrayList<>();
                // The image count sets the rows: 1 to 3 images use one row, 4 to 6 use two and 7
                // or more use three. For example, 5 URLs give six slots, and the sixth becomes
                // invisible. Beyond nine, only the first nine get thumbnails.
                if (imageUrls.size() < 4) {
                    imgViews.add(questionPic1);
                    imgViews.add(questionPic2);
                    imgViews.add(questionPic3);
                    imageLine1Layout.setVisibility(View.VISIBLE);
                    imageLine2Layout.setVisibility(View.GONE);
                    imageLine3Layout.setVisibility(View.GONE);
                } else if (imageUrls.size() < 7) {
                    imgViews.add(questionPic1);
                    imgViews.add(questionPic2);
                    imgViews.add(questionPic3);
                    imgViews.add(questionPic4);
                    imgViews.add(questionPic5);
                    imgViews.add(questionPic6);
                    imageLine1Layout.setVisibility(View.VISIBLE);
                    imageLine2Layout.setVisibility(View.VISIBLE);
                    imageLine3Layout.setVisibility(View.GONE);
                } else {
                    imgViews.add(questionPic1);
                    imgViews.add(questionPic2);
                    imgViews.add(questionPic3);
                    imgViews.add(questionPic4);
                    imgViews.add(questionPic5);
                    imgViews.add(questionPic6);
                    imgViews.add(questionPic7);
                    imgViews.add(questionPic8);
                    imgViews.add(questionPic9);
                    imageLine1Layout.setVisibility(View.VISIBLE);
                    imageLine2Layout.setVisibility(View.VISIBLE);
                    imageLine3Layout.setVisibility(View.VISIBLE);
                }

                // The loop runs over the slots, not the URLs. Unused slots in a visible row become
                // INVISIBLE rather than GONE, so the grid keeps its spacing.
                for (int i = 0; i < imgViews.size(); i++) {
                    if (i >= imageUrls.size()) {
                        imgViews.get(i).setVisibility(View.INVISIBLE);
                        continue;
                    }

                    ImageView imageView = imgViews.get(i);
                    ImageLoader.load(imageView, imageUrls.get(i));
                    // A local copy of the index for the listener. Tapping opens the viewer on the
                    // full URL list at this position.
                    int index = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PictureViewerActivity.start(context, imageUrls, index);
                        }
                    });
                    imageView.setVisibility(View.VISIBLE);
                }

                imageContentLayout.setVisibility(View.VISIBLE);
            }

            atUserView.setVisibility(View.GONE);

            postAnswerView.setVisibility(View.VISIBLE);
            // The click is handled by the mTvPostAnswer branch of onClick.
            postAnswerView.setOnClickListener(this);

            // 有悬赏
            if (questionVo.getAdoptAward() > 0) {
                rewardNumView.setText(getString(R.string.circle_content_list_adapter_001, questionVo.getAdoptAward()));
                rewardNumLayout.setVisibility(View.VISIBLE);
            } else {
                rewardNumLayout.setVisibility(View.GONE);
            }

            answerNumView.setText(getString(R.string.answer_detail_activity_012, questionVo.getAnswerCount()));
            answerNumView.setOnClickListener(this);

            questionContentLayout.setVisibility(View.VISIBLE);

            // Each posted runnable runs after layout, so getHeight returns a measured size.
            // Whichever runs second finds the other height above 0 and makes the decision. For
            // example, collapsed 120 and full 300 shows the collapsed view with unfold, while full
            // 100 and collapsed 120 shows the full text only.
            if (!TextUtils.isEmpty(questionVo.getContent())) {
                collapsedContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        collapsedHeight = collapsedContentView.getHeight();
                        // A full height of 0 means the other runnable has not measured yet. The
                        // decision is left to it.
                        if (fullContentHeight > 0) {
                            if (fullContentHeight <= collapsedHeight) {
                                questionCollapsedLayout.setVisibility(View.GONE);
                                questionContentView.setVisibility(View.VISIBLE);
                            } else {
                                unfoldView.setVisibility(View.VISIBLE);
                                questionCollapsedLayout.setVisibility(View.VISIBLE);
                                questionContentView.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                questionContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The measured full height is also the end value that expandQuestion
                        // animates to.
                        fullContentHeight = questionContentView.getHeight();
                        if (collapsedHeight > 0) {
                            if (fullContentHeight <= collapsedHeight) {
                                questionCollapsedLayout.setVisibility(View.GONE);
                                questionContentView.setVisibility(View.VISIBLE);
                            } else {
                                unfoldView.setVisibility(View.VISIBLE);
                                questionCollapsedLayout.setVisibility(View.VISIBLE);
                                questionContentView.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                // The unfold tap reaches expandQuestion through onClick.
                unfoldView.setOnClickListener(this);
            }
        } else {
            questionContentLayout.setVisibility(View.GONE);
        }

        if (answerVo.getCanEditFlag() == 1) {
            // The more icon appears only when the answer's edit flag is 1. Passing 0 clears the
            // icon.
            titleBar.setRightImage(R.drawable.v4_pic_circle_icon_more);
        } else {
            titleBar.setRightImage(0);
        }

        // Fills the avatar and the name from the answer's user, taking into account the anonymity
        // flag and the interact id.
        UserInfoBinder.bind(context, answerVo.getUser(), answerVo.getAnonymousFlag(), answerVo.getInteractId(), userHeadView, userNameView, null, null);
        timeView.setText(TimeUtils.formatTime(context, answerVo.getCreateDate()));

        // 是否被采纳
        if (answerVo.isAdopted()) {
            adoptView.setVisibility(View.GONE);
            adoptIconView.setVisibility(View.VISIBLE);

            // 有悬赏
            if (questionVo != null && questionVo.getAdoptAward() > 0) {
                awardCountView.setText(getString(R.string.class_answer_detail_activity_001, questionVo.getAdoptAward()));
                awardCountView.setVisibility(View.VISIBLE);
            }
        } else {
            // 是否可以采纳
            if (answerVo.getCanAdoptFlag() == 1) {
                adoptView.setVisibility(View.VISIBLE);
                adoptView.setOnClickListener(this);
            } else {
                adoptView.setVisibility(View.GONE);
            }
            adoptIconView.setVisibility(View.GONE);
            awardCountView.setVisibility(View.GONE);
        }

        // 是否被推荐
        if (answerVo.getTopFlag() > 0) {
            recommendIconView.setVisibility(View.VISIBLE);
        } else {
            recommendIconView.setVisibility(View.GONE);
        }

        // 渲染回答内容
        renderContentWithImages(answerTextLayout, answerVo.getContent());

        // 渲染课程
        if (CommonUtil.isEmpty(answerVo.getAttachCourses())) {
            courseLayout.setVisibility(View.GONE);
        } else {
            // The container is emptied first, so a reload does not add the same course rows a
            // second time.
            courseContainer.removeAllViews();

            final List<CourseItemBean> courseList = answerVo.getAttachCourses();
            for (int i = 0; i < courseList.size(); i++) {
                final CourseItemBean course = courseList.get(i);

                View view = getLayoutInflater().inflate(R.layout.item_topic_course, null);

                ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
                TextView textView = (TextView) view.findViewById(R.id.tv_name);

                ImageLoader.load(imageView, course.getSmallIcon());
                textView.setText(course.getTitle());
                // Courses the current user has finished, checked by user id, org id and course id,
                // are drawn in the lighter grey. The others use the darker grey.
                if (CourseUtil.isCourseFinished(UserPrefs.getUserId(), AppConfig.getOrgId(), "" + course.getCourseId())) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The course id goes both in the intent extra and in the course object
                        // handed to CourseNavigator.
                        intent.putExtra("courseId", course.getCourseId());
                        CourseNavigator.openCourse(context, intent, course);
                    }
                });
                courseContainer.addView(view);
            }

            courseLayout.setVisibility(View.VISIBLE);
        }

        answerContentLayout.setVisibility(View.VISIBLE);

        // The footer reads answerVo too, so it is rendered after the rest of the answer.
        renderAnswerFooter();
    }

    /** 渲染回答页脚 */
    public final void renderAnswerFooter() {
        commentHintView.setOnClickListener(this);
        commentHintView.setVisibility(View.VISIBLE);

        // With comments off, the hint shows the disabled message, the sort tabs hide and
        // pull-to-refresh is turned off. Otherwise the tabs become clickable.
        if (answerVo.getUnableComment() == 1) {
            commentHintView.setHint(getString(R.string.answer_detail_activity_002));
            commentHeadLayout.setVisibility(View.GONE);
            listView.setRefreshAble(false);
        } else {
            listView.setRefreshAble(true);
            commentHintView.setHint(getString(R.string.scho_comment_input_hint));
            commentHeadLayout.setVisibility(View.VISIBLE);
            commentUpLayout.setOnClickListener(this);
            commentNewLayout.setOnClickListener(this);
        }

        likeLayout.setOnClickListener(this);
        // The like icon's selected state mirrors whether the current user has already liked the
        // answer.
        likeIconView.setSelected(answerVo.isDoYouAwesomed());
        likeNumView.setText(CommonUtil.formatCount(answerVo.getAwesomeCount()));

        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            /** 点赞 */
            case R.id.mLayoutLike:
                // isFastClick drops rapid repeat taps, so one tap sends at most one like request.
                if (CommonUtil.isFastClick()) {
                    return;
                }

                // An answer that is already liked only gets a toast. No unlike request exists
                // here.
                if (answerVo.isDoYouAwesomed()) {
                    showToast(getString(R.string.topic_adapter_005));
                } else {
                    likeAnswer();
                }

                break;
            /** 评论-按热度 */
            case R.id.mLayoutCommentUp:
                // "02" is the order sortByUp sets, and it is also the default. Tapping the tab
                // that is already active does not reload.
                if (this.sortOrder.equals("02")) {
                    return;
                }
                sortByUp();
                break;
            /** 评论-按最新 */
            case R.id.mLayoutCommentNew:
                if (this.sortOrder.equals("01")) {
                    return;
                }
                sortByNew();
                break;
            /** 评论输入框 */
            case R.id.mCommentHint:
                // With comments off, tapping the input shows the disabled message instead of
                // opening the dialog.
                if (answerVo.getUnableComment() == 1) {
                    showToast(getString(R.string.answer_detail_activity_002));
                } else {
                    showCommentDialog(null);
                }
                break;
            /** 问题-显示展开 */
            case R.id.mTvQuestionUnfold:
                expandQuestion();
                break;
            /** 问题-回答数 */
            case R.id.mTvAnswerNum:
                if (answerVo != null && answerVo.getQuestionVo() != null) {
                    // Opens the question page for this class, using the question's interact id.
                    ClassQuestionInfoActivity.openClassQuestion(context, classId, answerVo.getQuestionVo().getInteractId());
                }
                break;
            /** 问题-回答 */
            case R.id.mTvPostAnswer:
                if (answerVo != null && answerVo.getQuestionVo() != null) {
                    // 有悬赏
                    if (answerVo.getQuestionVo().getAdoptAward() > 0) {
                        ClassPostAnswerActivity.startForPost(context, classId, answerVo.getQuestionVo().getInteractId(), answerVo.getQuestionVo().getTitle());
                    } else {
                        // 发布普通回答
                        ClassPostAnswerActivity.startForPost(context, 0L, answerVo.getQuestionVo().getInteractId(), answerVo.getQuestionVo().getTitle());
                    }
                }
                break;
            /** 采纳 */
            case R.id.mTvAdopt:
                if (CommonUtil.isFastClick()) {
                    return;
                }

                showAdoptConfirm();
                break;
        }
    }

    /** 展开问题内容 */
    public final void expandQuestion() {
        // Animates the content view's height from the collapsed measurement to the full one over
        // 200 ms. For example, 120 grows to 300. Each frame sets the layout height and asks for a
        // new layout.
        ValueAnimator creator = ValueAnimator.ofInt(collapsedHeight, fullContentHeight);
        // 设置动画持续时间
        creator.setDuration(200);
        creator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                questionContentView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                questionContentView.requestLayout();
            }

        });

        creator.start();

        // The visibility swap happens right after start. The full view becomes visible at the
        // collapsed height and grows from there, while the collapsed block disappears.
        questionContentView.setVisibility(View.VISIBLE);
        questionCollapsedLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCommentReceived(CommentVo2 vo) {
        // Called from the adapter when a comment is chosen for reply. That comment opens the
        // dialog in reply mode.
        showCommentDialog(vo);
    }

    @Override
    public void onDelete(int index) {
        // 删除评论
        ApiClient.deleteComment(commentList.get(index).getCommentId(), new ApiCallback() {
            @Override
            public void onSuccess(String result, int commentCount, String page) {
                showToast(getString(R.string.circle_topic_info_activity_022));
                commentList.remove(index);
                // The pre-decrement lowers the stored total before it is displayed. For example, 8
                // becomes 7.
                commentNumView.setText(getString(R.string.answer_detail_activity_004, --ClassAnswerDetailActivity.this.commentCount));
                commentAdapter.notifyDataSetChanged();
                // Ends any refresh state, and shows the empty view if the last comment was just
                // removed.
                refreshListFooter();
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    /** 显示评论框 */
    public final void showCommentDialog(final CommentVo2 vo) {
        // No answer has loaded yet, so there is nothing to comment on and the dialog does not
        // open.
        if (answerVo == null) {
            return;
        }

        // The callback keeps vo. A non-null vo makes the later submit a reply to that comment.
        CommentDialog.CommentSubmitListener mGiveUpListener = new CommentSubmitCallback(this, vo);
        commentDialog = new CommentDialog(this, mGiveUpListener);
        // On cancel, non-empty text is saved as a draft keyed by subjectId and empty text deletes
        // the draft. The hint view then shows the result.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                String content = commentDialog.getContent();

                if (TextUtils.isEmpty(content)) {
                    DraftHelper.deleteDraft(String.valueOf(subjectId));
                } else {
                    DraftHelper.saveDraft(String.valueOf(subjectId), content);
                }

                DraftHelper.setDraftText(commentHintView, content);
            }
        });

        // Top-level comments get the course and picture menus. Replies do not.
        if (vo == null) {
            commentDialog.showCourseMenu = true;
            commentDialog.showPictureMenu = true;
        }

        commentDialog.show();

        // 回复别人的评论
        if (vo != null && vo.getAnonymousFlag() == 0) {
            commentDialog.setHint(getString(R.string.scho_reply) + vo.getUser().getUserName());
        }

        // Restores a saved draft. The draft key is the subject id, so new comments and replies
        // share one draft.
        String content = DraftHelper.getDraftContent(String.valueOf(subjectId));
        if (!TextUtils.isEmpty(content)) {
            commentDialog.setContent(content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes results on to the dialog only while it is showing. Results arriving at other
        // times are ignored here.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /** 点赞 */
    public final void likeAnswer() {
        // The local state changes only after the server confirms: the liked flag is set and the
        // count rises by one, for example from 12 to 13.
        ApiClient.likeAnswer(subjectId, new ApiCallback() {
            @Override
            public void onSuccess(String result, int commentCount, String page) {
                showToast(getString(R.string.topic_adapter_004));
                answerVo.setDoYouAwesomed(true);
                answerVo.setAwesomeCount(answerVo.getAwesomeCount() + 1);

                likeIconView.setSelected(true);
                likeNumView.setText(CommonUtil.formatCount(answerVo.getAwesomeCount()));
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    /** 按热度排序 */
    public final void sortByUp() {
        // Highlights the hot tab and dims the newest tab. It then goes back to page 1 and reloads.
        commentUpView.setTextColor(getResources().getColor(R.color.v4_sup_373d49));
        bottomViewUp.setVisibility(View.VISIBLE);
        commentNewView.setTextColor(getResources().getColor(R.color.v4_text_999999));
        bottomViewNew.setVisibility(View.INVISIBLE);

        pageIndex = 1;
        sortOrder = "02";
        loadComments(subjectId, sortOrder);
    }

    /** 按最新排序 */
    public final void sortByNew() {
        commentNewView.setTextColor(getResources().getColor(R.color.v4_sup_373d49));
        bottomViewNew.setVisibility(View.VISIBLE);
        commentUpView.setTextColor(getResources().getColor(R.color.v4_text_999999));
        bottomViewUp.setVisibility(View.INVISIBLE);

        // Going back to page 1 makes the success handler replace the list rather than append to
        // it.
        pageIndex = 1;
        sortOrder = "01";
        loadComments(subjectId, sortOrder);
    }

    /** 加载评论列表 */
    public final void loadComments(long subjectId, String sortOrder) {
        // Every load shows loading, load-more included. refreshListFooter dismisses it on both
        // outcomes.
        showLoading();

        // 请求结果的回调
        ApiCallback mCB = new ApiCallback() {
            @Override
            public void onSuccess(String result, int commentCount, String page) {
                // 清空列表
                if (pageIndex == 1) {
                    commentList.clear();
                }

                List<CommentVo2> commentVoList = JsonUtils.parseList(result, CommentVo2[].class);
                // Load-more stays enabled only after a full page. With pageSize 20, a page of 20
                // allows more, while a page of 7 stops it.
                listView.setLoadMoreAble(commentVoList.size() >= pageSize);
                commentList.addAll(commentVoList);

                commentAdapter.notifyDataSetChanged();

                // The total comes from the callback's count argument, not from the list size.
                ClassAnswerDetailActivity.this.commentCount = commentCount;
                commentNumView.setText(getString(R.string.answer_detail_activity_004, ClassAnswerDetailActivity.this.commentCount));

                refreshListFooter();
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                // Undoes onLoadMore's increment, so the failed page is asked for again next time.
                // Page 1 is never lowered below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }

                refreshListFooter();
                showToast(errorMessage);
            }
        };

        ApiClient.getCommentList(subjectId, sortOrder, pageIndex, pageSize, mCB);
    }

    /** 刷新评论列表的尾部 */
    public final void refreshListFooter() {
        // Ends both pull-to-refresh and load-more states whatever the outcome.
        dismissLoading();
        listView.stopRefresh();
        listView.stopLoadMore();

        // 可讨论
        if (answerVo.getUnableComment() != 1) {
            listView.checkEmptyView();
        }
    }

    /** 回复评论 */
    public final void replyToComment(CommentVo2 replyTo) {
        // 评论框不存在时提示错误
        if (commentDialog == null) {
            dismissLoading();
            showToast(getString(R.string.circle_topic_info_activity_023));
            return;
        }

        // A reply sends the target comment's id. A top-level comment sends an empty reply id.
        if (replyTo != null) {
            submitComment(commentDialog.getContent(), replyTo.getCommentId());
        } else {
            submitComment(commentDialog.getContent(), "");
        }
    }

    /** 上传评论带的图片 */
    public final void uploadCommentImages(final CommentVo2 replyTo, String[] imagePaths) {
        // Clears URLs from any earlier attempt, then starts one upload per path. The "3" argument
        // is passed to OssUploader as it is.
        showLoading();
        uploadedImageUrls.clear();

        for (String imgPath : imagePaths) {
            OssUploader uploader = new OssUploader(context, new File(imgPath), "3");
            uploader.start(new UploadListener() {
                @Override
                public void onProgress(final long uploadedLength, final long totalLength) {
                }

                @Override
                public void onSuccess(String imgUrl) {
                    // URLs are added in the order the uploads finish, which need not match the
                    // order of the paths.
                    uploadedImageUrls.add(imgUrl);

                    // Posts once every path has uploaded. If any upload fails, the count never
                    // reaches the target and no comment is posted.
                    if (uploadedImageUrls.size() == selectedImagePaths.size()) {
                        try {
                            dismissLoading();
                            replyToComment(replyTo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    showToast(message);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * 提交评论到服务器。
     */
    public final void submitComment(String content, String replyId) {
        // 检查内容
        if (RateLimiter.isSpamBlocked(content)) {
            dismissLoading();
            showToast(getString(R.string.circle_topic_info_activity_024));
            return;
        }

        showLoading();

        // Builds the request from the dialog's state: the selected courses, the anonymity toggle
        // ("1" when selected, "0" otherwise) and the invitee ids, plus the current user id.
        CircleCommentVo commentVo = new CircleCommentVo();
        commentVo.setContent(content);
        commentVo.setSubjectId(String.valueOf(subjectId));
        commentVo.setUserId(UserPrefs.getUserId());
        commentVo.setAttachCourses(commentDialog.selectedCourses);
        commentVo.setAnonymousFlag(commentDialog.anonymousMenuView.isSelected() ? "1" : "0");
        commentVo.setInviteeUserIds(commentDialog.getInviteeIds());

        // Images are attached only when uploads produced URLs. Otherwise the field stays unset.
        if (uploadedImageUrls != null && uploadedImageUrls.size() != 0) {
            commentVo.setImgURLs(uploadedImageUrls.toArray(new String[uploadedImageUrls.size()]));
        }

        // The object is serialized to JSON and posted together with the reply id.
        String params = JsonUtils.toJson(commentVo);

        ApiCallback mCB = new ApiCallback() {

            @Override
            public void onSuccess(String result, int status, String page) {
                dismissLoading();

                showToast(getString(R.string.circle_topic_info_activity_025));
                // Clears the URLs so the next comment does not attach these images again.
                uploadedImageUrls.clear();

                DraftHelper.deleteDraft(String.valueOf(subjectId));
                // Switches to newest-first and reloads page 1, so the new comment appears even if
                // hot order was active.
                sortByNew();

                // Content is cleared before cancel(). The cancel listener then stores or deletes
                // the draft based on what getContent returns at that point.
                if (commentDialog != null && commentDialog.isShowing()) {
                    commentDialog.clearContent();
                    commentDialog.cancel();
                }
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                dismissLoading();
                // A failed post is recorded with RateLimiter before the error message is shown.
                RateLimiter.recordSpam("", 0L);
                showToast(errorMessage);
            }
        };

        ApiClient.postComment(subjectId, replyId, params, mCB);
    }

    /** 显示采纳确认框 */
    public final void showAdoptConfirm() {
        // The message is built from a format string with the coin label filled in, and the confirm
        // button gets its own text.
        new ConfirmDialog(context, getString(R.string.answer_detail_activity_015),
                getString(R.string.answer_detail_activity_016, getString(R.string.class_group_coin_activity_001)),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean isConfirmed) {
                        adoptAnswer();
                    }

                    @Override
                    public void onCancel(boolean isConfirmed) {

                    }
                }).setConfirmText(getString(R.string.answer_detail_activity_009)).show();
    }

    /** 采纳回答 */
    public final void adoptAnswer() {
        // A successful adopt updates the existing views directly, without reloading the detail.
        showLoading();
        ApiClient.adoptAnswer(subjectId, new ApiCallback() {
            @Override
            public void onSuccess(String result, int commentCount, String page) {
                dismissLoading();
                showToast(getString(R.string.answer_detail_activity_017));
                answerVo.setAdopted(true);
                adoptIconView.setVisibility(View.VISIBLE);

                ClassInteractVo questionVo = answerVo.getQuestionVo();

                // 有悬赏
                if (questionVo != null && questionVo.getAdoptAward() > 0) {
                    // The award text shows only when the question has a reward above 0, as in
                    // renderQuestion.
                    awardCountView.setText(getString(R.string.class_answer_detail_activity_001, questionVo.getAdoptAward()));
                    awardCountView.setVisibility(View.VISIBLE);
                }

                adoptView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                dismissLoading();
                showToast(errorMessage);
            }
        });
    }

    /** 删除回答 */
    public final void deleteAnswer() {
        showLoading();
        // Deletes this answer as an interact, passing the type value 4.
        ApiClient.deleteInteract(this.subjectId, 4, new ApiCallback() {
            @Override
            public void onSuccess(String result, int commentCount, String page) {
                dismissLoading();
                showToast(getString(R.string.answer_detail_activity_011));

                ClassInteractVo questionVo = answerVo.getQuestionVo();
                if (questionVo != null) {
                    // Sends the parent question's id through EventBusUtils before the screen
                    // closes. Nothing is sent when there is no question.
                    EventBusUtils.notifyQuestionChanged(questionVo.getInteractId());
                }
                finish();
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                dismissLoading();
                showToast(errorMessage);
            }
        });
    }

    /** 渲染文本和图片，实现自动换行和图片的布局 */
    public final void renderContentWithImages(LinearLayout layout, String content) {
        layout.removeAllViews();

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The body mixes text with IMG[...]IMG markers. Splitting on the markers gives the text
        // pieces, and a separate scan collects marker contents that start with http. For text "a",
        // one marker, then "b", the result is ["a", "b"] and one URL, drawn as a, image, b.
        String[] textSegments = content.split("IMG\\[.*?\\]IMG");

        final List<String> imageUrls = new ArrayList<>();
        String regex = "(?<=IMG\\[)(http.*?)(?=\\]IMG)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // Only marker contents beginning with http are collected. The lookbehind and lookahead
        // leave the IMG brackets out of each match.
        while (matcher.find()) {
            imageUrls.add(matcher.group());
        }

        // Runs up to the longer of the two lists. Step i adds text piece i, if there is one and it
        // is not empty, then image i. A body that starts with a marker gives an empty first piece,
        // which is skipped, so the image comes first.
        for (int i = 0; i < Math.max(textSegments.length, imageUrls.size()); i++) {
            if (textSegments.length > i && !TextUtils.isEmpty(textSegments[i])) {
                TextView textView = new TextView(this);
                // Starts at 14 sp, then TextSizeUtils.applyTextSize applies the user's chosen
                // level once the view is added.
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                textParams.setMargins(0, 0, 0, CommonUtil.dp2px(context, 10));
                textView.setLayoutParams(textParams);
                HtmlTextRenderer.render(textView, textSegments[i]);
                layout.addView(textView);

                TextSizeUtils.applyTextSize(textView);
            }

            if (imageUrls.size() > i) {
                // 显示图片
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                imageParams.setMargins(0, 0, 0, CommonUtil.dp2px(context, 10));
                imageView.setLayoutParams(imageParams);
                // Keeps each image's aspect ratio while its size wraps its content.
                imageView.setAdjustViewBounds(true);
                layout.addView(imageView);

                // A failed load shows the pic_load_failed drawable.
                ImageLoader.loadWithDefault(imageView, imageUrls.get(i), 0, R.drawable.pic_load_failed);

                // A local copy for the listener. Tapping opens the viewer on all body images at
                // this position.
                int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureViewerActivity.start(activity, imageUrls, index);
                    }
                });
            }
        }
    }

    /**
     * Receives the dialog's submit. vo is the comment being replied to, or null for a top-level
     * comment.
     */
    public class CommentSubmitCallback implements CommentDialog.CommentSubmitListener {
        private final ClassAnswerDetailActivity activity;
        private final CommentVo2 vo;

        public CommentSubmitCallback(ClassAnswerDetailActivity activity, CommentVo2 vo) {
            this.activity = activity;
            this.vo = vo;
        }

        @Override
        public void onSubmit(String content, List<String> imagePaths, boolean anonymous) {
            // Text shorter than 5 characters or longer than ContentLengthLimit's maximum is
            // rejected with a toast. If the maximum were 500, length 4 is too short, 501 too long,
            // and 5 to 500 is sent.
            int length = content.length();

            int maxLength = com.sylefen.saas_reconfiguration.modules.circle.util.ContentLengthLimit.getMaxLength();
            if (length < 5) {
                activity.showToast(activity.getString(R.string.circle_topic_info_activity_005));
            } else if (length > maxLength) {
                activity.showToast(activity.getString(R.string.circle_topic_info_activity_006, maxLength));
            } else {
                activity.showLoading();
                // Without images, URLs left from an earlier attempt are cleared and the comment is
                // posted directly.
                if (CommonUtil.isEmpty(imagePaths)) {
                    activity.uploadedImageUrls.clear();
                    activity.replyToComment(vo);
                } else {
                    // Images go through two steps. ImageUploader runs first and passes its result
                    // list to UploadResultCallback. Each entry is then uploaded by OssUploader in
                    // uploadCommentImages before the comment is posted.
                    ImageUploader imageUploader = new ImageUploader(activity.context, imagePaths, new UploadResultCallback(this));
                    imageUploader.upload();
                }
            }
        }
    }

    /**
     * Receives ImageUploader's result list and passes it on to uploadCommentImages for the comment
     * identified by the held submit callback.
     */
    public class UploadResultCallback implements ImageUploader.ImageUploadListener {
        private final CommentSubmitCallback submitCallback;

        public UploadResultCallback(CommentSubmitCallback submitCallback) {
            this.submitCallback = submitCallback;
        }

        @Override
        public void onComplete(List<String> result, int code) {
            // Loading is dismissed here. uploadCommentImages shows it again if the upload goes
            // ahead.
            submitCallback.activity.dismissLoading();

            // A code above 0, or a null or empty result, counts as failure. A toast is shown and
            // nothing is posted.
            if (code > 0 || result == null || result.isEmpty()) {
                submitCallback.activity.showToast(submitCallback.activity.getString(R.string.circle_topic_info_activity_007));
            } else {
                if (CommonUtil.isEmpty(result)) {
                    submitCallback.activity.replyToComment(submitCallback.vo);
                } else {
                    // This list must be set before uploadCommentImages runs, because its
                    // completion check compares against this list's size.
                    submitCallback.activity.selectedImagePaths = result;

                    String[] imagePaths = new String[submitCallback.activity.selectedImagePaths.size()];
                    imagePaths = submitCallback.activity.selectedImagePaths.toArray(imagePaths);

                    submitCallback.activity.uploadCommentImages(submitCallback.vo, imagePaths);
                }
            }
        }
    }
}
