/*
 * Shows a paged, pull-to-refresh list of comments for one quest, lets the user post a new comment
 * or reply to an existing one, and deletes comments on request. initListeners reads the gameId and
 * questId extras, builds the adapter over the shared commentList and starts the first fetch.
 * loadComments requests page pageIndex, and its callback clears the list when pageIndex is 1 and
 * appends otherwise, so each caller sets pageIndex before calling it. Text typed into the comment
 * dialog is kept as a draft per questId, and a successful send resets to page 1 and reloads.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter2;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewLight;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements both listener interfaces so the same instance can be handed to the adapter as
 * deleteListener and replyListener.
 */
public class GameDiscussActivity extends BaseActivity implements OnCommentDeleteListener, CommentSender.NewCommentCallback
{
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewLight headerView;
    @BindView(id = R.id.list_topic_desc)
    private XListView          listView;

    @BindView(id = R.id.mLayoutComment)
    private LinearLayout       commentLayout;
    /**
     * click = true sends taps to onClick, and the view also shows any saved draft text.
     */
    @BindView(id = R.id.mCommentHint, click = true)
    private ColorTextView      commentHint;

    private CommentAdapter2    adapter;
    private String             questId;
    private CommentDialog      commentDialog;

    /**
     * The adapter holds this exact list, so it is only changed in place and each change is
     * followed by notifyDataSetChanged; replacing the reference would detach the adapter.
     */
    private ArrayList<NewCommentVo> commentList = new ArrayList<NewCommentVo>();

    /**
     * 1-based page number; page 1 is the signal for the load callback to replace rather than
     * append.
     */
    private int                pageIndex        = 1;
    /**
     * Also the threshold that decides whether more pages may exist.
     */
    private int                pageSize         = 10;
    private String             gameId;

    /**
     * The extra keys must match the ones read back in initListeners.
     */
    public static void start(Context context, String gameId, String questId)
    {
        Intent intent = new Intent(context, GameDiscussActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("questId", questId);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout()
    {
        setContentView(R.layout.game_discuss_activity);
    }

    @Override
    public final void initListeners()
    {
        super.initListeners();

        // questId must be set here before loadDraft and loadComments below use it.
        gameId = getIntent().getStringExtra("gameId");
        questId = getIntent().getStringExtra("questId");
        headerView.init("关卡讨论", new TitleBar.TitleBarCallback()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }
        });

        listView.setPullRefreshEnable(true);

        adapter = new CommentAdapter2(this, commentList);
        adapter.deleteListener = this;
        adapter.replyListener = this;
        listView.setAdapter(adapter);

        // Puts the saved draft for this questId into the hint view.
        DraftHelper.loadDraft(commentHint, questId);

        listView.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
                // Back to page 1 so the success callback clears old rows before adding the fresh
                // first page.
                pageIndex = 1;
                MessageUtil.showDialog(context, getString(R.string.xlistview_header_hint_loading));
                loadComments();
            }

            @Override
            public void onLoadMore()
            {
                // Incremented before the request; onFailure decrements it again so a retry asks
                // for the same page.
                pageIndex++;
                loadComments();
            }
        });

        showLoading();

        loadComments();
    }

    /**
     * With a null comment the new comment is sent with parent id "0"; otherwise it is a reply and
     * the parent id is that comment's id. Both success paths do the same reset and reload.
     */
    private void showCommentDialog(final NewCommentVo comment)
    {
        commentDialog = new CommentDialog(this, new CommentDialog.CommentSubmitListener()
        {
            @Override
            public void onSubmit(String content, List<String> pictures, boolean anonymous)
            {
                // Empty text is never sent; the user only gets a toast.
                if (!TextUtils.isEmpty(content))
                {
                    MessageUtil.showDialog(context, "正在加载中...");
                    if (comment != null)
                    {
                        CommentSender.sendComment(context, content, "5", questId, comment.getCommentId(), new CommentSender.SendSuccessCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                MessageUtil.dismissDialog();
                                // Clearing at once removes stale rows before the reload, and
                                // pageIndex 1 makes the load replace the list.
                                commentList.clear();
                                adapter.notifyDataSetChanged();
                                DraftHelper.deleteDraft(questId);
                                pageIndex = 1;
                                // The dialog may already be closed by the time the send succeeds.
                                if (commentDialog != null && commentDialog.isShowing())
                                {
                                    commentDialog.clearContent();
                                    // cancel() rather than dismiss() so the OnCancelListener below
                                    // runs and shows the comment bar again.
                                    commentDialog.cancel();
                                }
                                loadComments();
                            }
                        });
                    }
                    else
                    {
                        CommentSender.sendComment(context, content, "5", questId, "0", new CommentSender.SendSuccessCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                MessageUtil.dismissDialog();
                                commentList.clear();
                                adapter.notifyDataSetChanged();
                                DraftHelper.deleteDraft(questId);
                                pageIndex = 1;
                                if (commentDialog != null && commentDialog.isShowing())
                                {
                                    commentDialog.clearContent();
                                    commentDialog.cancel();
                                }
                                loadComments();
                            }
                        });
                    }
                }
                else
                {
                    MessageUtil.showToast("说点什么吧");
                }
            }
        });

        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // Whatever text remains on cancel decides the draft: empty deletes it, anything
                // else is saved, and the hint shows the same text.
                String content = commentDialog.getContent();
                if (TextUtils.isEmpty(content))
                {
                    DraftHelper.deleteDraft(questId);
                }
                else
                {
                    DraftHelper.saveDraft(questId, content);
                }
                DraftHelper.setDraftText(commentHint, content);
                commentLayout.setVisibility(View.VISIBLE);
            }
        });

        commentDialog.show();
        // The bottom comment bar stays hidden while the dialog is open and comes back in onCancel.
        commentLayout.setVisibility(View.GONE);
        if (comment != null)
        {
            commentDialog.setHint("回复" + comment.getUserName());
        }
        // The questId draft is filled in after show, for replies as well as new comments.
        String draft = DraftHelper.getDraftContent(questId);
        if (!TextUtils.isEmpty(draft))
        {
            commentDialog.setContent(draft);
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int id = v.getId();
        switch (id)
        {
            case R.id.mCommentHint : // 写评论
                showCommentDialog(null);
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes a still-open dialog with the activity; cancel() still runs the cancel listener.
        if (commentDialog != null && commentDialog.isShowing())
        {
            commentDialog.clearContent();
            commentDialog.cancel();
        }
    }

    private void loadComments()
    {
        ApiCallback callback = new ApiCallback()
        {
            @Override
            public void onSuccess(JSONArray response)
            {
                super.onSuccess(response);

                // Page 1 replaces the list; later pages append.
                if (pageIndex == 1)
                {
                    commentList.clear();
                }
                List<NewCommentVo> newCommentVos = JsonUtils.fromJsonArray(response.toString(), NewCommentVo[].class);

                int size = newCommentVos.size();

                // With pageSize 10, a page of 7 items turns load-more off and a page of exactly 10
                // turns it on; a larger page leaves it as it was.
                if (size < pageSize)
                {
                    listView.setPullLoadEnable(false);
                }
                else if (size == pageSize)
                {
                    listView.setPullLoadEnable(true);
                }
                commentList.addAll(newCommentVos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String result, String message)
            {
                super.onSuccess(result, message);
                // A null or empty result string means no data, so load-more is turned off.
                if (CommonUtil.isNullOrEmptyString(result))
                {
                    listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailure(int statusCode, String message)
            {
                super.onFailure(statusCode, message);
                MessageUtil.showToast(message);
                // Undoes the increment made in onLoadMore so the next load-more asks for the same
                // page again.
                pageIndex--;
                listView.setPullLoadEnable(false);

            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // Runs after success or failure, ending both list indicators and any loading
                // dialog.
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
            }
        };
        // Uses the current pageIndex, so it must be set before each call.
        ApiRequests.fetchComments(questId, pageIndex, pageSize, callback);
    }

    @Override
    public final void onNewCommentSent(NewCommentVo comment)
    {
        // Opens the dialog in reply mode; the hint names the user of the given comment.
        showCommentDialog(comment);
    }

    @Override
    public final void onDelete(final int position)
    {
        // position indexes commentList when the call is made, and the same index is removed on
        // success.
        ApiRequests.deleteBasicCourseComment(commentList.get(position).getCommentId(), new ApiCallback2()
        {
            @Override
            public void onSuccess(String message, int code, String data)
            {
                MessageUtil.showToast("删除成功");
                commentList.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int result, String message)
            {
                MessageUtil.showToast(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the dialog is showing; results that arrive when it is
        // closed are dropped.
        if (commentDialog != null && commentDialog.isShowing())
        {
            commentDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
