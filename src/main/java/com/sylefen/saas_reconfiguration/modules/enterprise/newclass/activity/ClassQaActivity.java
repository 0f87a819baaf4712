/*
 * Shows one class Q&A subject and its paginated comment thread, and lets the user post comments or
 * replies with optional pictures. The subject is read from the launching intent in initData, and
 * initListeners then builds the list header with the author, text and a picture grid.
 * initListeners ends by calling showUpTab, which requests the first page of comments. loadComments
 * fills the shared comments list that CommentAdapter renders, and pageIndex and total track paging
 * and the count shown in the header. The adapter calls back into onCommentReceived to reply and
 * onDelete to remove a comment, and every successful post clears the list and reloads it from page
 * one.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's reply and delete listener, so a tap on a comment row ends in
 * showCommentDialog or onDelete here.
 */
public class ClassQaActivity extends BaseActivity implements OnCommentDeleteListener, CommentSender.CommentVo2Callback {
    // 布局使用
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mLayoutComment)
    private LinearLayout mLayoutComment;
    /**
     * onClick handles this id by opening the comment dialog for a new top-level comment, and the
     * hint text also shows any saved draft.
     */
    @BindView(id = R.id.mCommentHint, click = true)
    private ColorTextView mCommentHint;
    /**
     * Looked up by hand in initListeners rather than bound, so it stays null until initListeners
     * has run.
     */
    private XListView xlistView;
    // 顶部头布局
    private View header_view;
    private ImageView iv_courseMark;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;
    private LinearLayout ll_picContainer;
    /**
     * iv_01 to iv_09 make up a grid of up to nine pictures, and initListeners picks which of them
     * a given picture count uses.
     */
    private ImageView iv_01;
    private ImageView iv_02;
    private ImageView iv_03;
    private ImageView iv_04;
    private ImageView iv_05;
    private ImageView iv_06;
    private ImageView iv_07;
    private ImageView iv_08;
    private ImageView iv_09;
    private View new_course_title;
    private LinearLayout new_up_view;
    private LinearLayout up_view;
    private LinearLayout new_view;
    private TextView new_text;
    private TextView up_text;
    private View new_bottom_view;
    private View up_bottom_view;
    private TextView tv_topic_comment;
    /**
     * Used only when the subject has exactly one picture, and in that case the grid container is
     * hidden.
     */
    private ImageView iv_one;

    /**
     * Text colour of the selected tab label, while colorUnCheck colours the unselected one. Both
     * are resolved in initListeners before showUpTab uses them.
     */
    private int colorCheck;
    private int colorUnCheck;

    // 通用评论控件
    CommentDialog commentDialog;                                               // 评论对话框
    /**
     * Shares the comments list instance, so code changes that list in place and then calls
     * notifyDataSetChanged instead of giving the adapter a new list.
     */
    private CommentAdapter commentAdapter;                                     // 评论适配器
    List<CommentVo2> comments = new ArrayList<>();
    private DiscussSubjectMiniVo subject;
    /**
     * String form of the subject id, sent with every comment request and used as the draft key. It
     * stays null if no subject came with the intent.
     */
    String subjectId;
    /**
     * Local paths of the compressed pictures for the post in progress. Their count sets how many
     * upload successes must arrive before the post is sent.
     */
    List<String> pendingImgs = new ArrayList<>();                              // 待发送评论的图片列表
    /**
     * Remote URLs collected from upload callbacks, and the post is sent once this list is as long
     * as pendingImgs.
     */
    List<String> imgUrls = new ArrayList<>();                                  // 上传到OSS服务器上图片的列表
    // 分页信息
    int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Total comment count reported by the server, shown in the header title and lowered locally
     * after each delete.
     */
    private int total = 0;

    /**
     * 加载布局
     */
    @Override
    public final void initLayout() {
        setContentView(R.layout.act_classquestion_detile);
    }

    /**
     * 初始化数据
     */
    @Override
    public final void initData() {
        super.initData();
        // Reads the subject passed under the "Qaclass" extra, and subjectId is derived only when
        // the subject is present.
        subject = (DiscussSubjectMiniVo) getIntent().getExtras().get("Qaclass");
        if (subject != null) {
            subjectId = String.valueOf(subject.getSubjectId());
        }
    }

    /**
     * 加载监听
     */
    @Override
    public final void initListeners() {
        super.initListeners();
        // The title bar shows the subject title, and its left button closes the screen.
        header.setTitleAndCallback(subject.getTitle(), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        xlistView = (XListView) this.findViewById(R.id.list_topic_desc);
        // Inflated with no parent, because the list becomes its parent once it is added as a
        // header.
        header_view = LayoutInflater.from(this).inflate(R.layout.class_separate_comment, null);
        // 头部View
        iv_courseMark = (ImageView) header_view.findViewById(R.id.iv_course_mark);
        tv_title = (TextView) header_view.findViewById(R.id.tv_title);
        tv_time = (TextView) header_view.findViewById(R.id.tv_create_time);
        tv_content = (TextView) header_view.findViewById(R.id.tv_content);
        ll_picContainer = (LinearLayout) header_view.findViewById(R.id.ll_pic_container);
        iv_01 = (ImageView) header_view.findViewById(R.id.iv_01);
        iv_02 = (ImageView) header_view.findViewById(R.id.iv_02);
        iv_03 = (ImageView) header_view.findViewById(R.id.iv_03);
        iv_04 = (ImageView) header_view.findViewById(R.id.iv_04);
        iv_05 = (ImageView) header_view.findViewById(R.id.iv_05);
        iv_06 = (ImageView) header_view.findViewById(R.id.iv_06);
        iv_07 = (ImageView) header_view.findViewById(R.id.iv_07);
        iv_08 = (ImageView) header_view.findViewById(R.id.iv_08);
        iv_09 = (ImageView) header_view.findViewById(R.id.iv_09);
        iv_one = (ImageView) header_view.findViewById(R.id.iv_one);
        new_course_title = header_view.findViewById(R.id.new_course_title);
        new_up_view = (LinearLayout) header_view.findViewById(R.id.new_up_view);
        up_view = (LinearLayout) header_view.findViewById(R.id.up_view);
        new_view = (LinearLayout) header_view.findViewById(R.id.new_view);
        new_text = (TextView) header_view.findViewById(R.id.new_text);
        up_text = (TextView) header_view.findViewById(R.id.up_text);
        new_bottom_view = header_view.findViewById(R.id.new_bottom_view);
        up_bottom_view = header_view.findViewById(R.id.up_bottom_view);
        tv_topic_comment = (TextView) header_view.findViewById(R.id.tv_topic_comment);
        // 评论列表的初始化
        commentAdapter = new CommentAdapter(context, comments, subjectId);
        xlistView.addHeaderView(header_view);
        // Reply requests from rows reach onCommentReceived, and delete requests reach onDelete.
        commentAdapter.commentListener = this;
        commentAdapter.deleteListener = this;
        xlistView.setAdapter(commentAdapter);
        tv_topic_comment.setText(getString(R.string.classmanager_classQaDetail_input_title));
        // Both tab views and the avatar send their clicks to this activity's onClick, which tells
        // them apart by view id.
        up_view.setOnClickListener(this);
        new_view.setOnClickListener(this);
        iv_courseMark.setOnClickListener(this);
        colorCheck = ContextCompat.getColor(this, R.color.v4_sup_373d49);
        colorUnCheck = ContextCompat.getColor(this, R.color.v4_text_999999);
        // 上下拉监听
        xlistView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from page 1, and loadComments then clears the list
                // before it adds the response.
                pageIndex = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // Load-more raises the page before the request. A failed request lowers pageIndex
                // again, so the next load-more asks for the same page.
                pageIndex++;
                loadComments();
            }
        });

        // 加载草稿
        DraftHelper.loadDraft(mCommentHint, subjectId);
        // 顶部信息布局
        final ArrayList<String> imgURLs = subject.getImgURLs();
        if (imgURLs != null && !imgURLs.isEmpty()) {
            List<ImageView> imageViews = new ArrayList<>();
            // One picture uses the separate single image view and loads it without a placeholder,
            // in place of the grid.
            if (imgURLs.size() == 1) {
                iv_one.setVisibility(View.VISIBLE);
                ll_picContainer.setVisibility(View.GONE);
                imageViews.add(iv_one);
            } else {
                iv_one.setVisibility(View.GONE);
                ll_picContainer.setVisibility(View.VISIBLE);
                // Cells iv_03 to iv_09 are hidden first, and the loop below makes visible only the
                // cells picked for this count.
                iv_03.setVisibility(View.GONE);
                iv_04.setVisibility(View.GONE);
                iv_05.setVisibility(View.GONE);
                iv_06.setVisibility(View.GONE);
                iv_07.setVisibility(View.GONE);
                iv_08.setVisibility(View.GONE);
                iv_09.setVisibility(View.GONE);
                if (imgURLs.size() == 2) {
                    imageViews.add(iv_01);
                    imageViews.add(iv_02);
                } else if (imgURLs.size() == 3) {
                    imageViews.add(iv_01);
                    imageViews.add(iv_02);
                    imageViews.add(iv_03);
                } else if (imgURLs.size() < 5) {
                    imageViews.add(iv_01);
                    imageViews.add(iv_02);
                    imageViews.add(iv_04);
                    imageViews.add(iv_05);
                } else if (imgURLs.size() < 7) {
                    imageViews.add(iv_01);
                    imageViews.add(iv_02);
                    imageViews.add(iv_03);
                    imageViews.add(iv_04);
                    imageViews.add(iv_05);
                    imageViews.add(iv_06);
                } else {
                    imageViews.add(iv_01);
                    imageViews.add(iv_02);
                    imageViews.add(iv_03);
                    imageViews.add(iv_04);
                    imageViews.add(iv_05);
                    imageViews.add(iv_06);
                    imageViews.add(iv_07);
                    imageViews.add(iv_08);
                    imageViews.add(iv_09);
                }
            }
            // Picks the loader call without a placeholder for the single-image case.
            boolean isOne = imageViews.size() == 1;
            for (int i = 0; i < imageViews.size(); i++) {
                // Cells beyond the picture count become INVISIBLE rather than GONE so the grid
                // keeps its spacing. For example, five pictures select six cells, and the sixth,
                // index 5, is set invisible.
                if (i >= imgURLs.size()) {
                    imageViews.get(i).setVisibility(View.INVISIBLE);
                } else {
                    // Shows the loading drawable first, and the loader then replaces it with the
                    // fetched image.
                    imageViews.get(i).setImageResource(R.drawable.pic_load_ing);
                    if (isOne) {
                        ImageLoaderUtils.loadImageNoPlaceholder(imageViews.get(i), imgURLs.get(i));
                    } else {
                        ImageLoaderUtils.loadImage(imageViews.get(i), imgURLs.get(i));
                    }
                    imageViews.get(i).setVisibility(View.VISIBLE);
                    // Copies the loop index into a final local so the click listener opens the
                    // viewer at this picture.
                    final int finalI = i;
                    imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the full URL list and the tapped index so the viewer can page
                            // through all pictures.
                            PictureViewerActivity.start(activity, imgURLs, finalI);
                        }
                    });
                }
            }
        } else {
            ll_picContainer.setVisibility(View.GONE);
        }
        if (subject != null) {
            // Creation time is shown as a relative time.
            tv_time.setText(TimeUtils.formatTimeAgo(subject.getCreateDate()));
            tv_content.setText(subject.getContent());
            // Runs after setText so the emoji conversion works on the text just set.
            SmileUtils.transSmils(this, tv_content);
            if (subject.getUser() != null) {
                tv_title.setText(subject.getUser().getNickName());
                ImageLoaderUtils.loadAvatar(iv_courseMark, subject.getUser().getAvasterURL(), subject.getUser().getSex());
            }
            // With no pictures the grid container is hidden again, matching the else branch above.
            if (subject.getImgURLs() != null && subject.getImgURLs().size() > 0) {
                if (subject.getUser() != null) {
                    ImageLoaderUtils.loadAvatar(iv_courseMark, subject.getUser().getAvasterURL(), subject.getUser().getSex());
                }
            } else {
                ll_picContainer.setVisibility(View.GONE);
            }
        }
        // Marks the reply tab as selected and triggers the first comment load.
        showUpTab();
    }

    /**
     * 评论对话框显示器
     *
     * @param commentVo 被回复的评论，为null时发表普通评论
     */
    private void showCommentDialog(final CommentVo2 commentVo) {
        // Creates a new dialog on each call and stores it in commentDialog, which the network
        // callbacks and onActivityResult read later.
        commentDialog = new CommentDialog(this, new CommentDialog.CommentSubmitListener() {
            @Override
            public void onSubmit(final String postString, List<String> picturePaths, boolean hasPicture) {
                // Text shorter than five characters is rejected before any network work, and the
                // dialog stays open.
                if (postString.length() < 5) {
                    MessageUtil.showToast(getString(R.string.classquestion_commint_error));
                    return;
                }
                // RateLimiter can block the post based on its text, and then a toast is shown and
                // nothing is sent.
                if (RateLimiter.isFloodBlocked(postString)) {
                    MessageUtil.showToast("\u60a8\u7684\u53d1\u9001\u901f\u5ea6\u592a\u5feb\u4e86\uff0c\u6b47\u4f1a\u513f\u5427");
                    return;
                }
                // Each branch below ends this loading state in its own callbacks.
                showLoading();
                // 无图评论
                if (CommonUtil.isCollectionEmpty(picturePaths)) {
                    // 无图回复评论
                    if (commentVo != null) {
                        // Replies send the text typed in the dialog together with the target
                        // comment's id.
                        String s = commentDialog.getContent();
                        String commentId = commentVo.getCommentId();
                        ApiRequests.postReply(subjectId, commentId, s, new ArrayList<String>(), new ApiCallback2() {
                            @Override
                            public void onSuccess(String response, int notReadCount, String anonymousName) {
                                MessageUtil.showToast(getString(R.string.classmanager_classQaDetail_posted));
                                DraftHelper.deleteDraft(subjectId);
                                // Clears the list and resets to page 1 so the reloaded list, with
                                // the new post, replaces the old one.
                                comments.clear();
                                // 重新加载评论
                                pageIndex = 1;
                                loadComments();
                                // The dialog is closed only if it is still showing, and its
                                // content is cleared first so the cancel listener deletes the
                                // draft rather than saving it.
                                if (commentDialog != null && commentDialog.isShowing()) {
                                    commentDialog.clearContent();
                                    commentDialog.cancel();
                                }
                                dismissLoading();
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                MessageUtil.showToast(msg);
                                RateLimiter.recordFlood("", 0L);
                                dismissLoading();
                            }
                        });
                    } else {
                        // 普通评论
                        ApiRequests.postComment(commentDialog.getContent(), subjectId, new ArrayList<String>(), new ApiCallback2() {
                            @Override
                            public void onSuccess(String response, int notReadCount, String anonymousName) {
                                dismissLoading();
                                MessageUtil.showToast("\u53d1\u8868\u6210\u529f");
                                DraftHelper.deleteDraft(subjectId);
                                comments.clear();
                                // 重新加载评论
                                pageIndex = 1;
                                loadComments();
                                if (commentDialog != null && commentDialog.isShowing()) {
                                    commentDialog.clearContent();
                                    commentDialog.cancel();
                                }
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                MessageUtil.showToast(msg);
                                dismissLoading();
                                RateLimiter.recordFlood("", 0L);
                            }
                        });
                    }
                    return;
                }
                // 有图评论
                PictureCompressor pictureCompressor = new PictureCompressor(context, picturePaths,
                        new PictureCompressor.CompressCallback() {
                            @Override
                            public void onResult(List<String> compressedPicturePaths, int errorCount) {
                                // Ends the loading state before the upload dialog is shown.
                                dismissLoading();
                                // Any compression error or empty result cancels the whole post, so
                                // no partial set of pictures is uploaded.
                                if (errorCount > 0 || compressedPicturePaths == null || compressedPicturePaths.isEmpty()) {
                                    MessageUtil.showToast("\u90e8\u5206\u56fe\u7247\u538b\u7f29\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                    return;
                                }
                                // Stores the compressed paths, whose count is the target that the
                                // upload callbacks compare against.
                                pendingImgs = compressedPicturePaths;
                                MessageUtil.showDialog(ClassQaActivity.this, getString(R.string.circle_circlePost_uploadPicture));
                                String[] picturePaths = pendingImgs.toArray(new String[pendingImgs.size()]);
                                // 只统计本次上传的图片
                                imgUrls.clear();
                                for (String picturePath : picturePaths) {
                                    File file = new File(picturePath);
                                    // Starts one upload per picture, and the count check in each
                                    // success callback decides when all of them are done.
                                    ApiRequests.uploadFileToOss(file, "3", new OssUploadCallback() {
                                        @Override
                                        public void onSuccess(OSSSignatureBean ossSignatureBean) {
                                            // The stored URL joins the host and dir from the
                                            // upload result, appended in the order the success
                                            // callbacks arrive.
                                            imgUrls.add(ossSignatureBean.getHost() + ossSignatureBean.getDir());
                                            // Only the callback that brings the list up to the
                                            // pending count sends the post. For example, with
                                            // three pictures, the third success sends it.
                                            if (imgUrls.size() == pendingImgs.size()) {
                                                try {
                                                    // Closes the upload dialog before sending the post.
                                                    MessageUtil.dismissDialog();
                                                    if (commentVo != null) {
                                                        String s = commentDialog.getContent();
                                                        String commentId = commentVo.getCommentId();
                                                        // Sends the reply with the uploaded URLs and the
                                                        // comment id it answers.
                                                        ApiRequests.postReply(subjectId, commentId, s, imgUrls, new ApiCallback2() {
                                                            @Override
                                                            public void onSuccess(String response, int notReadCount, String anonymousName) {
                                                                MessageUtil.showToast(getString(R.string.classmanager_classQaDetail_posted));
                                                                DraftHelper.deleteDraft(subjectId);
                                                                comments.clear();
                                                                // 重新加载评论
                                                                pageIndex = 1;
                                                                loadComments();
                                                                if (commentDialog != null && commentDialog.isShowing()) {
                                                                    commentDialog.clearContent();
                                                                    commentDialog.cancel();
                                                                }
                                                                dismissLoading();
                                                            }

                                                            @Override
                                                            public void onError(int errorCode, String msg) {
                                                                MessageUtil.showToast(msg);
                                                                RateLimiter.recordFlood("", 0L);
                                                                dismissLoading();
                                                            }
                                                        });
                                                    } else {
                                                        // Sends a top-level comment with the uploaded URLs.
                                                        ApiRequests.postComment(commentDialog.getContent(), subjectId, imgUrls, new ApiCallback2() {
                                                            @Override
                                                            public void onSuccess(String response, int notReadCount, String anonymousName) {
                                                                dismissLoading();
                                                                MessageUtil.showToast("\u53d1\u8868\u6210\u529f");
                                                                DraftHelper.deleteDraft(subjectId);
                                                                comments.clear();
                                                                // 重新加载评论
                                                                pageIndex = 1;
                                                                loadComments();
                                                                if (commentDialog != null && commentDialog.isShowing()) {
                                                                    commentDialog.clearContent();
                                                                    commentDialog.cancel();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(int errorCode, String msg) {
                                                                MessageUtil.showToast(msg);
                                                                dismissLoading();
                                                                RateLimiter.recordFlood("", 0L);
                                                            }
                                                        });
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            MessageUtil.showToast(msg);
                                            dismissLoading();
                                        }
                                    });
                                }
                            }
                        });
                pictureCompressor.compress();
            }
        });
        // Closing the dialog saves non-empty text as this subject's draft and deletes an empty
        // one, then shows the hint bar again.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                String content = commentDialog.getContent();
                if (TextUtils.isEmpty(content)) {
                    DraftHelper.deleteDraft(subjectId);
                } else {
                    DraftHelper.saveDraft(subjectId, content);
                }
                // 更新草稿
                DraftHelper.setDraftText(mCommentHint, content);
                mLayoutComment.setVisibility(View.VISIBLE);
            }
        });
        // The inline hint bar is hidden while the dialog is open.
        commentDialog.show();
        mLayoutComment.setVisibility(View.GONE);
        // A reply hint naming the author is set only when the target comment is not anonymous,
        // that is when its flag is 0.
        if (commentVo != null && commentVo.getAnonymousFlag() == 0) {
            commentDialog.setHint("\u56de\u590d" + commentVo.getUserName());
        }
        // Pre-fills the dialog with the saved draft, which is keyed by subject rather than by the
        // comment being answered.
        String draftContent = DraftHelper.getDraftContent(subjectId);
        if (!TextUtils.isEmpty(draftContent)) {
            commentDialog.setContent(draftContent);
        }
    }

    /**
     * 回复评论的回调
     *
     * @param commentVo2 被回复的评论
     */
    @Override
    public final void onCommentReceived(CommentVo2 commentVo2) {
        // Called by the adapter when a row asks to reply, and opens the dialog aimed at that
        // comment.
        showCommentDialog(commentVo2);
    }

    /**
     * 加载评论
     */
    final void loadComments() {
        // Requests page pageIndex of size pageSize. Page 1 replaces the list and any later page is
        // appended.
        showLoading();
        ApiRequests.getSubjectComments(subjectId, pageIndex, pageSize, new ApiCallback2() {
            @Override
            public void onSuccess(String response, int commentCount, String msg) {
                dismissLoading();
                if (!TextUtils.isEmpty(response)) {
                    // The second callback argument is taken as the server's total comment count.
                    total = commentCount;
                    List<CommentVo2> vos = JsonUtils.fromJsonArray(response, CommentVo2[].class);
                    // Page 1 replaces the list, and later pages are appended after the existing
                    // entries.
                    if (pageIndex == 1) {
                        comments.clear();
                    }
                    int size = vos.size();
                    // A short page turns load-more off. For example, with pageSize 10, a reply of
                    // 7 items means no further pages, while exactly 10 keeps load-more on.
                    if (size < pageSize) {
                        xlistView.setPullLoadEnable(false);
                    } else if (size == pageSize) {
                        xlistView.setPullLoadEnable(true);
                    }
                    comments.addAll(vos);
                    commentAdapter.notifyDataSetChanged();
                    // The header title shows the server total, not the number of comments loaded
                    // so far.
                    tv_topic_comment.setText("\u95ee\u7b54\u8bc4\u8bba(" + total + ")");
                } else {
                    // An empty response body turns load-more off and leaves the current list
                    // unchanged.
                    xlistView.setPullLoadEnable(false);
                }
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                xlistView.stopRefresh();
                xlistView.stopLoadMore();
                // The tab strip is shown only while there is at least one comment.
                if (CommonUtil.isCollectionEmpty(comments)) {
                    new_course_title.setVisibility(View.GONE);
                } else {
                    new_course_title.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                MessageUtil.showToast(msg);
                // The next load-more asks this page again
                if (pageIndex > 1) {
                    pageIndex--;
                }
                dismissLoading();
                xlistView.stopRefresh();
                xlistView.stopLoadMore();
                if (CommonUtil.isCollectionEmpty(comments)) {
                    new_course_title.setVisibility(View.GONE);
                } else {
                    new_course_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 监听事件的实现
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        int viewId = view.getId();
        // A tap on the avatar opens the author's profile, passing the user id as a string, and
        // does nothing when the subject has no user.
        if (viewId == R.id.iv_course_mark) {                                                                           // 进入个人详情界面
            if (subject.getUser() != null) {
                intent = new Intent(context, PersonInfoActivity.class);
                intent.putExtra("userId", "" + subject.getUser().getUserId());
                startActivity(intent);
            }
            return;
        }
        if (viewId == R.id.mCommentHint) {                                                                             //评论
            showCommentDialog(null);
            return;
        }
        // 最新与最后回复选择
        switch (viewId) {
            // Highlights this tab and reloads from page 1 with the same request that showUpTab
            // sends, so only the tab styling differs.
            case R.id.new_view: {                                                                                      // 最新tab与评论的显示
                // 修改着色
                new_text.setTextColor(colorCheck);
                new_bottom_view.setVisibility(View.VISIBLE);
                up_bottom_view.setVisibility(View.INVISIBLE);
                up_text.setTextColor(colorUnCheck);
                pageIndex = 1;
                loadComments();
                break;
            }
            case R.id.up_view: {                                                                                       // 最后回复tab与回复显示
                showUpTab();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 在显示回复的界面，从最新tab切到回复tab的界面
     */
    private void showUpTab() {
        // Highlights the reply tab, dims the other one, and reloads comments from page 1.
        up_text.setTextColor(colorCheck);
        up_bottom_view.setVisibility(View.VISIBLE);
        new_text.setTextColor(colorUnCheck);
        new_bottom_view.setVisibility(View.INVISIBLE);
        pageIndex = 1;
        loadComments();
    }

    /**
     * 删除评论的监听事件
     *
     * @param position 被删除评论在列表中的位置
     */
    @Override
    public final void onDelete(final int position) {
        // position indexes the shared comments list, and the success callback removes that same
        // index, so the list must not change between the request and its reply.
        String commentId = comments.get(position).getCommentId();
        ApiRequests.deleteComment(commentId, subjectId, new ApiCallback2() {
            @Override
            public void onSuccess(String response, int notReadCount, String anonymousName) {
                MessageUtil.showToast("\u5220\u9664\u6210\u529f");
                comments.remove(position);
                // Lowers the shown total locally instead of fetching the count again.
                total--;
                tv_topic_comment.setText("\u95ee\u7b54\u8bc4\u8bba(" + total + ")");
                if (CommonUtil.isCollectionEmpty(comments)) {
                    new_course_title.setVisibility(View.GONE);
                } else {
                    new_course_title.setVisibility(View.VISIBLE);
                }
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String msg) {
                MessageUtil.showToast(msg);
            }
        });
    }

    /**
     * 评论对话框显示时，将结果交给对话框处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the dialog only while it is showing, because the dialog itself handles
        // them.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
