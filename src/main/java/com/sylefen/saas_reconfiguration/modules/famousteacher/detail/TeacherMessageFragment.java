/*
 * Lets the user read comments left for a teacher, post new ones, reply to and delete them, and
 * attach compressed pictures. Tapping the hint, or a comment's reply action, opens a
 * CommentDialog. Submit either posts at once, or compresses the pictures, uploads each through
 * PictureUploadCallback and posts after the last one succeeds; CommentPostCallback then resets
 * state and reloads. Several fields are package-visible because those two callbacks read and reset
 * them. The loading flag is shared by every path so that a progress dialog opened by one step can
 * be closed by another. Drafts are keyed by teacher id.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师留言
 */
public final class TeacherMessageFragment extends BaseLoadingFragment implements OnCommentDeleteListener, CommentSender.CommentVo2Callback {

    // 老师id，名字等
    TeacherVo teacher;
    // 当前评论列表的页数，默认为1
    int page = 1;
    // 单页的数据量
    private int pageSize = 10;
    // 评论列表
    private List<CommentVo2> comments = new ArrayList<>();
    private LinearLayout commentInputLayout;
    private ColorTextView commentHint;
    private CommentAdapter commentAdapter;
    private TextView commentCountView;
    private XListView commentList;
    /**
     * A new dialog is created on each showCommentDialog call. sendComment reads its text, so the
     * dialog must still hold the submitted content when the post goes out.
     */
    CommentDialog commentDialog;
    // 加载框是否正在显示
    boolean loading = false;

    // 匿名标志
    int anonymousFlag = 0;
    // 被回复评论的id，为空表示留言，非空表示回复
    String replyToId = "";
    // 已上传到oss的图片路径
    List<String> imageUrls = new ArrayList<>();
    // 已压缩图片的存放路径
    List<String> picturePaths = new ArrayList<>();

    /**
     * Starts from the server's total and is decremented locally after each successful delete, so
     * the header changes without a reload.
     */
    private int commentCount = 0;

    @Override
    protected void initView() {
        // The later teacher.getId() calls have no null check, so this argument must be present.
        teacher = (TeacherVo) getArguments().getSerializable("teacher");

        commentList = (XListView) findView(R.id.lv_message);
        commentInputLayout = (LinearLayout) findView(R.id.mLayoutComment);
        commentHint = (ColorTextView) findView(R.id.mCommentHint);
        commentHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(null);
            }
        });

        View header = LayoutInflater.from(context).inflate(R.layout.frg_teacher_message_standard_header, null);
        commentCountView = header.findViewById(R.id.tv_comment_num);
        commentList.addHeaderView(header);

        // 加载评论框草稿
        DraftHelper.loadDraft(commentHint, String.valueOf(teacher.getId()));

        commentAdapter = new CommentAdapter(context, comments);
        // The fragment serves as both the reply listener (onCommentReceived) and the delete
        // listener (onDelete).
        commentAdapter.commentListener = this;
        commentAdapter.deleteListener = this;
        commentList.setAdapter(commentAdapter);
        // Load-more stays off until a reply returns a full page.
        commentList.setPullLoadEnable(false);

        commentList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // Page advances before the request. onFailure steps it back, so a failed load-more
                // can ask for the same page again.
                page++;
                loadComments();
            }
        });
    }

    @Override
    protected void loadData() {
        loadComments();
    }

    /**
     * A null vo means a new comment to the teacher, with the picture menu offered. A non-null vo
     * means a reply to that comment, with a hint naming its author unless the author was
     * anonymous.
     */
    private void showCommentDialog(final CommentVo2 vo) {
        commentDialog = new CommentDialog(getActivity(), new CommentDialog.CommentSubmitListener() {
            @Override
            public void onSubmit(String content, List<String> pictures, boolean anonymous) {
                // Content shorter than five characters is rejected before any progress dialog,
                // compression or upload starts.
                if (content.length() < 5) {
                    MessageUtil.showToast(getString(R.string.study_searchResult_simple));
                    return;
                }

                anonymousFlag = anonymous ? 1 : 0;
                showLoading();
                // Leftover URLs from an earlier attempt would break the size comparison in
                // PictureUploadCallback, so the list is emptied before any upload.
                imageUrls.clear();
                if (CommonUtil.isCollectionEmpty(pictures)) {
                    // 无图，直接发送留言
                    sendComment(vo);
                } else {
                    // 有图，先上传图片，然后发送留言
                    new PictureCompressor(context, pictures, new PictureCompressor.CompressCallback() {
                        @Override
                        public void onResult(List<String> successed, int failedCount) {
                            // The dialog opened at submit is closed here; uploadPictures opens its
                            // own with an upload message.
                            MessageUtil.dismissDialog();
                            // A single failed picture aborts the whole submit: nothing is uploaded
                            // and the comment dialog stays open with its content.
                            if (failedCount > 0 || successed == null || successed.isEmpty()) {
                                MessageUtil.showToast("部分图片压缩失败，请重试");
                                return;
                            }
                            // The compressed paths replace the old list; PictureUploadCallback
                            // compares uploaded URLs against this size.
                            picturePaths = successed;
                            uploadPictures(vo, picturePaths.toArray(new String[picturePaths.size()]));
                        }
                    }).compress();
                }
            }
        });

        // Cancelling keeps non-empty text as the teacher's draft, or deletes the draft when empty.
        // It also mirrors the text into the hint and shows the input bar that was hidden on open.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                String content = commentDialog.getContent();
                if (TextUtils.isEmpty(content)) {
                    DraftHelper.deleteDraft(String.valueOf(teacher.getId()));
                } else {
                    DraftHelper.saveDraft(String.valueOf(teacher.getId()), content);
                }
                DraftHelper.setDraftText(commentHint, content);
                commentInputLayout.setVisibility(View.VISIBLE);
            }
        });

        if (vo == null) {
            // 留言给老师
            commentDialog.showPictureMenu = true;
        }

        commentDialog.show();
        // The inline input bar is hidden while the dialog is up; the cancel listener shows it
        // again.
        commentInputLayout.setVisibility(View.GONE);
        if (vo != null && vo.getAnonymousFlag() == 0) {
            commentDialog.setHint("回复" + vo.getUserName());
        }
        // 回显评论框草稿
        String draftText = DraftHelper.getDraftContent(String.valueOf(teacher.getId()));
        // New comments and replies share one draft per teacher, so any saved text is restored into
        // whichever dialog opens.
        if (!TextUtils.isEmpty(draftText)) {
            commentDialog.setContent(draftText);
        }
    }

    /**
     * 发送评论
     */
    void sendComment(CommentVo2 vo) {
        // An empty replyToId posts a top-level comment; a comment id makes the post a reply to
        // that comment.
        if (vo != null) {
            replyToId = vo.getCommentId();
        } else {
            replyToId = "";
        }
        // 图片在发送评论前已上传到oss
        CircleCommentVo commentVo = new CircleCommentVo();
        commentVo.setAnonymousFlag(String.valueOf(anonymousFlag));
        commentVo.setContent(commentDialog.getContent());
        // With no pictures, imageUrls is empty and an empty array is sent.
        commentVo.setImgURLs(imageUrls.toArray(new String[imageUrls.size()]));
        commentVo.setUserId(UserPrefs.getString4("V4U002", ""));
        // Setting the flag lets CommentPostCallback, or the reload it starts, know that a dialog
        // is up and must be dismissed.
        if (!loading) { // 未显示加载框时显示
            showLoading();
            loading = true;
        }

        CommentPostCallback callback = new CommentPostCallback(this);
        ApiRequests.postTeacherComment(String.valueOf(teacher.getId()), replyToId, commentVo, callback);
    }

    /**
     * 先上传图片到oss，然后发送评论
     */
    private void uploadPictures(CommentVo2 vo, String[] picturePaths) {
        // One progress dialog covers every upload. Uploads start back to back, each with its own
        // callback but the same vo.
        showLoadingWithMessage(getString(R.string.circle_circlePost_uploadPicture));
        for (String picturePath : picturePaths) {
            File file = new File(picturePath);
            String prefix = "8";
            ApiRequests.uploadFileToOss(file, prefix, new PictureUploadCallback(this, vo));
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(commentList);
    }

    /**
     * 获取留言的评论列表
     */
    final void loadComments() {
        // When a post has already set loading, the reload reuses the dialog already on screen
        // rather than opening a second one.
        if (!loading) { // 未显示加载框时显示
            showLoadingWithMessage(getString(R.string.xlistview_header_hint_loading));
            loading = true;
        }

        String targetId = String.valueOf(teacher.getId());
        ApiRequests.listTeacherItems(targetId, "01", page, pageSize, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int totalNum, String totalPage) {
                // Empty data only turns off load-more; the list, count and background keep their
                // previous state.
                if (CommonUtil.isNullOrEmptyString(data)) {
                    commentList.setPullLoadEnable(false);
                } else {
                    commentCount = totalNum;
                    List<CommentVo2> bean = JsonUtils.fromJsonArray(data, CommentVo2[].class);
                    int listItemCount = bean.size();
                    if (1 == page) {
                        comments.clear();
                    }
                    // Example with pageSize 10: 4 items turn load-more off, 10 turn it on, and
                    // more than 10 leave the setting unchanged.
                    if (listItemCount < pageSize) {
                        commentList.setPullLoadEnable(false);
                    } else if (listItemCount == pageSize) {
                        commentList.setPullLoadEnable(true);
                    }
                    comments.addAll(bean);
                    commentAdapter.notifyDataSetChanged();
                    commentList.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    commentCountView.setText("" + commentCount);
                }
                stopLoading();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Undoes the increment made in onLoadMore; a refresh failure leaves page at 1.
                if (page > 1) {
                    page--;
                }
                MessageUtil.showToast(errMsg);
                stopLoading();
            }
        });
    }

    private void stopLoading() {
        commentList.stopRefresh();
        commentList.stopLoadMore();
        // The dialog is dismissed only when this fragment recorded one, and the flag is cleared at
        // the same time.
        if (loading) {
            MessageUtil.dismissDialog();
            loading = false;
        }
    }

    @Override
    public void onCommentReceived(CommentVo2 commentVo2) {
        this.showCommentDialog(commentVo2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture-picker results are forwarded only while the comment dialog is showing; otherwise
        // they are ignored.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDelete(final int position) {
        // The comment id is taken from the given position when the request starts, and success
        // removes the item at that same position.
        ApiRequests.getTeacherComment(comments.get(position).getCommentId(), teacher.getId(), new ApiCallback2() {
            @Override
            public void onSuccess(String data, int totalNum, String totalPage) {
                MessageUtil.showToast("删除成功");
                comments.remove(position);
                commentAdapter.notifyDataSetChanged();
                // The pre-decrement makes the header show the count after removal, for example 12
                // becomes 11.
                commentCountView.setText("" + --commentCount);
                commentList.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                MessageUtil.showToast(errMsg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_teacher_message_standard;
    }
}
