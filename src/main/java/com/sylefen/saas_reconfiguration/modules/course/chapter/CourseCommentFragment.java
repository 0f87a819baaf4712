/*
 * Shows one course's comments as a paged list under two tabs that change the server sort order,
 * and lets the user post a top-level comment or a reply through a dialog. initView wires the views
 * and gives the adapter the load-more, delete and reply callbacks. loadData, the tab clicks,
 * load-more and a successful send all go through loadComments, which reads the shared fields
 * pageIndex and sortType, so callers set both before calling it. Text typed into the dialog but
 * not sent is kept as a draft keyed by the course id and shown in the hint view.
 */
package com.sylefen.saas_reconfiguration.modules.course.chapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter3;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;

import java.util.ArrayList;
import java.util.List;

public final class CourseCommentFragment extends BaseLoadingFragment implements View.OnClickListener, OnCommentDeleteListener, CommentSender.NewCommentCallback
{
    /**
     * Read from the arguments in initView; a value of 0 or less stops loading in loadData and
     * stops sending in the dialog.
     */
    long courseId;
    /**
     * Kept in a field so the send callbacks, the cancel listener and onActivityResult can reach
     * the dialog after showCommentDialog returns.
     */
    CommentDialog commentDialog;
    // 1 = newest comments tab, 2 = hot comments tab
    int sortType;
    /**
     * One-based page asked for by the next loadComments call; it is reset to 1 whenever the list
     * must be replaced rather than extended.
     */
    int pageIndex;
    private RelativeLayout headerLayout;
    private TextView titleText;
    private LinearLayout hotNewLayout;
    private LinearLayout hotCommentLayout;
    private TextView hotCommentText;
    private View hotCommentIndicator;
    private LinearLayout newCommentLayout;
    private TextView newCommentText;
    private View newCommentIndicator;
    private RecyclerView commentList;
    private LinearLayout commentInputLayout;
    private ColorTextView commentHint;
    private CommentAdapter3 commentAdapter;
    /**
     * The adapter is given this same list, so every change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<NewCommentVo> comments;
    /**
     * A response shorter than this many items tells the adapter there are no more pages.
     */
    private int pageSize;
    /**
     * Server total shown in the title; after a delete it is decremented locally instead of being
     * fetched again.
     */
    private int totalComments;

    /**
     * Starts on the hot tab (sortType 2), page 1, 10 comments per page.
     */
    public CourseCommentFragment()
    {
        courseId = 0;
        sortType = 2;
        comments = new ArrayList<>();
        pageIndex = 1;
        pageSize = 10;
        totalComments = 0;
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.frg_course_package_comment;
    }

    @Override
    protected final void initView()
    {
        // Bundle.getLong gives 0 when the key is absent, and loadData then skips the request.
        courseId = getArguments().getLong("courseId");

        headerLayout = (RelativeLayout) findView(R.id.mCourseCommentHeader);
        titleText = (TextView) findView(R.id.mCommentTitle);
        hotNewLayout = (LinearLayout) findView(R.id.mHotNewCommentLayout);
        hotCommentLayout = (LinearLayout) findView(R.id.mHotCommentLayout);
        hotCommentText = (TextView) findView(R.id.mHotComment);
        hotCommentIndicator = findView(R.id.mHotCommentView);
        newCommentLayout = (LinearLayout) findView(R.id.mNewCommentLayout);
        newCommentText = (TextView) findView(R.id.mNewComment);
        newCommentIndicator = findView(R.id.mNewCommentView);
        commentList = (RecyclerView) findView(R.id.mLvCourseComment);
        commentInputLayout = (LinearLayout) findView(R.id.mLayoutComment);
        commentHint = (ColorTextView) findView(R.id.mCommentHint);

        commentHint.setOnClickListener(this);
        hotCommentLayout.setOnClickListener(this);
        newCommentLayout.setOnClickListener(this);
        commentList.setLayoutManager(new LinearLayoutManager(context));
        commentAdapter = new CommentAdapter3(context, comments);
        // The adapter calls back into onDelete and onNewCommentSent.
        commentAdapter.deleteListener = this;
        commentAdapter.newCommentListener = this;
        commentAdapter.showAnonymous = false;
        commentAdapter.bindToRecyclerView(commentList);
        // Load-more moves pageIndex forward before loading; onFailure moves it back so a retry
        // asks for the same page again.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public final void onLoadMoreRequested()
            {
                pageIndex++;
                loadComments();
            }
        }, commentList);
        // Restores any saved draft for this course into the hint view.
        DraftHelper.loadDraft(commentHint, String.valueOf(courseId));
    }

    /**
     * A null commentVo posts a top-level comment; a non-null one posts a reply, passing that
     * comment's id where a top-level post passes "0". Both paths handle success the same way.
     */
    private void showCommentDialog(final NewCommentVo commentVo)
    {
        commentDialog = new CommentDialog(getActivity(), new CommentDialog.CommentSubmitListener()
        {
            @Override
            public final void onSubmit(String s, List<String> list, boolean flag)
            {
                // The progress dialog opens before the course id check, so each early return has
                // to dismiss it.
                MessageUtil.showDialog(context, "\u53d1\u8868\u4e2d...");
                if (commentVo == null)
                {
                    if (courseId <= 0L)
                    {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
                        return;
                    } else
                    {
                        CommentSender.sendComment(context, commentDialog.getContent(), "1", String.valueOf(courseId), "0", new CommentSender.SendSuccessCallback()
                        {
                            @Override
                            public final void onSuccess()
                            {
                                DraftHelper.deleteDraft(String.valueOf(courseId));
                                pageIndex = 1;
                                sortType = 1;
                                loadComments();
                                MessageUtil.dismissDialog();
                                if (commentDialog != null && commentDialog.isShowing())
                                {
                                    // The content is cleared before cancel because cancel runs
                                    // onCancel, which then finds empty text and deletes the draft
                                    // rather than saving the sent text again.
                                    commentDialog.clearContent();
                                    commentDialog.cancel();
                                }
                            }
                        });
                        return;
                    }
                }
                if (courseId <= 0L)
                {
                    MessageUtil.dismissDialog();
                    MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
                    return;
                } else
                {
                    CommentSender.sendComment(context, commentDialog.getContent(), "1", String.valueOf(courseId), commentVo.getCommentId(), new CommentSender.SendSuccessCallback()
                    {
                        @Override
                        public final void onSuccess()
                        {
                            DraftHelper.deleteDraft(String.valueOf(courseId));
                            pageIndex = 1;
                            sortType = 1;
                            loadComments();
                            MessageUtil.dismissDialog();
                            if (commentDialog != null && commentDialog.isShowing())
                            {
                                commentDialog.clearContent();
                                commentDialog.cancel();
                            }
                        }
                    });
                    return;
                }
            }
        });
        // Cancelling saves the text as a draft, or deletes the draft when the text is empty, and
        // then shows the input bar again.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public final void onCancel(DialogInterface dialog)
            {
                String content = commentDialog.getContent();
                if (TextUtils.isEmpty(content))
                {
                    DraftHelper.deleteDraft(String.valueOf(courseId));
                } else
                {
                    DraftHelper.saveDraft(String.valueOf(courseId), content);
                }
                DraftHelper.setDraftText(commentHint, content);
                commentInputLayout.setVisibility(View.VISIBLE);
            }
        });
        commentDialog.show();
        // The input bar stays hidden while the dialog is open; onCancel brings it back.
        commentInputLayout.setVisibility(View.GONE);
        if (commentVo != null)
        {
            // For a reply, the hint is built from the replied-to user's name.
            commentDialog.setHint((new StringBuilder()).append("\u56de\u590d").append(commentVo.getUserName()).toString());
        }
        // Top-level comments and replies both use the course id as the draft key, so they share
        // one draft slot.
        String draft = DraftHelper.getDraftContent(String.valueOf(courseId));
        if (!TextUtils.isEmpty(draft))
        {
            commentDialog.setContent(draft);
        }
    }

    @Override
    protected final void loadData()
    {
        // Without a valid course id nothing is requested and the list stays empty.
        if (courseId > 0L)
        {
            loadComments();
        }
    }

    @Override
    public final void onClick(View view)
    {
        // A tab reloads only when it is not already the active tab; tapping the active tab does
        // nothing.
        switch (view.getId())
        {
        default:
            return;

        case R.id.mCommentHint:
            showCommentDialog((NewCommentVo) null);
            return;

        case R.id.mHotCommentLayout:
            if (sortType == 1)
            {
                showLoading();
                pageIndex = 1;
                sortType = 2;
                loadComments();
                return;
            }
            break;

        case R.id.mNewCommentLayout:
            if (sortType == 2)
            {
                showLoading();
                pageIndex = 1;
                sortType = 1;
                loadComments();
                return;
            }
            break;
        }
    }

    final void loadComments()
    {
        // The tab styling is set from sortType before the request is sent, so the tabs change even
        // if the request later fails.
        if (sortType == 1)
        {
            newCommentText.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_373d49));
            newCommentIndicator.setVisibility(View.VISIBLE);
            hotCommentText.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
            hotCommentIndicator.setVisibility(View.INVISIBLE);
        } else
        {
            newCommentText.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
            newCommentIndicator.setVisibility(View.INVISIBLE);
            hotCommentText.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_373d49));
            hotCommentIndicator.setVisibility(View.VISIBLE);
        }
        ApiRequests.getCourseCommentList(courseId, pageIndex, pageSize, sortType, new ApiCallback2()
        {
            @Override
            public final void onSuccess(String data, int totalCount, String msg)
            {
                // Page 1 replaces the list; later pages are appended to it.
                if (pageIndex == 1)
                {
                    comments.clear();
                }
                MessageUtil.dismissDialog();
                totalComments = totalCount;
                List<NewCommentVo> newCommentVo = JsonUtils.fromJsonArray(data, NewCommentVo[].class);
                // With a pageSize of 10, a reply of 10 items keeps load-more on, while 7 items
                // ends it.
                if (newCommentVo.size() >= pageSize)
                {
                    commentAdapter.loadMoreComplete();
                } else
                {
                    commentAdapter.loadMoreEnd();
                }
                comments.addAll(newCommentVo);
                titleText.setText((new StringBuilder("\u8bfe\u7a0b\u8bc4\u8bba(")).append(totalComments).append(")").toString());
                commentAdapter.notifyDataSetChanged();
                // An empty list shows the empty-state image as the list background.
                commentList.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public final void onFailure(int code, String s)
            {
                // step back so the failed page is requested again
                if (pageIndex > 1)
                {
                    // Only later pages step back; when page 1 fails, the current list stays and
                    // only the toast is shown.
                    pageIndex = pageIndex - 1;
                    commentAdapter.loadMoreFail();
                }
                MessageUtil.showToast(s);
                MessageUtil.dismissDialog();
            }
        });
    }

    @Override
    public final void onNewCommentSent(NewCommentVo newCommentVo)
    {
        showCommentDialog(newCommentVo);
    }

    @Override
    public final void onDelete(final int position)
    {
        // The position comes from the adapter and is also used after success to remove the row and
        // decrement the title count.
        ApiRequests.deleteBasicCourseComment(comments.get(position).getCommentId(), new ApiCallback2()
        {
            @Override
            public final void onSuccess(String s, int i, String s1)
            {
                MessageUtil.showToast("\u5220\u9664\u6210\u529f");
                comments.remove(position);
                titleText.setText((new StringBuilder("\u8bfe\u7a0b\u8bc4\u8bba(")).append(--totalComments).append(")").toString());
                commentList.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public final void onFailure(int i, String s)
            {
                MessageUtil.showToast(s);
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while the dialog is showing are passed to it; at any other time they
        // are dropped.
        if (commentDialog != null && commentDialog.isShowing())
        {
            commentDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
