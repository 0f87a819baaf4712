/*
 * Shows one discussion topic received in the intent as a PassTwoVo: its name and description fill
 * a list header, and its comments load below in pages. Users can post a top-level comment or a
 * reply. The fields page, comments and replyTo are shared between the list callbacks, the send
 * actions and loadComments. initData has to run before initViews because initViews reads passTwo.
 * Posting a comment, pulling to refresh and opening the screen each end in loadComments, which
 * fetches one page for the topic's quest id and merges it into the list the adapter shows.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter2;
import com.sylefen.saas_reconfiguration.modules.comments.api.CommentApi;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassTwoVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

/**
 * 讨论和话题的详情
 */
public class PassDiscussInfoActivity extends BaseActivity implements
        CommentApi.CommentListener {

    private static final String TAG = PassDiscussInfoActivity.class
            .getSimpleName();

    @BindView(id = R.id.ll_header)
    private NormalHeader header;

    /**
     * Comes from the intent extra "PassTwo". Its quest id is the key for loading and sending
     * comments, its game id is the key for the input draft, and its name and description fill the
     * header.
     */
    PassTwoVo passTwo;
    @BindView(id = R.id.list_topic_desc)
    private XListView listView;
    @BindView(id = R.id.comment_widget)
    CommentWidget commentWidget;

    private View headerView;

    /**
     * Built over the comments list itself, so it only sees changes made in place and reported with
     * notifyDataSetChanged.
     */
    private CommentAdapter2 adapter;

    /**
     * The comment being replied to. Null means the next send posts a top-level comment.
     * replyToComment sets it, and the cancel action and every successful send clear it.
     */
    NewCommentVo replyTo = null;
    /**
     * The adapter holds this exact instance, so it is cleared and appended to but never replaced.
     */
    ArrayList<NewCommentVo> comments = new ArrayList<>(); // 当前评论
    /**
     * 页数
     */
    int page = 1;
    /**
     * 每页大小
     */
    private int pageSize = 10;

    private TextView titleView;

    private TextView contentView;
    private TextView timeView;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_pass_discuss_info);
    }

    @Override
    public final void initData() {
        super.initData();
        // A missing extra only produces a toast.
        passTwo = (PassTwoVo) getIntent().getSerializableExtra("PassTwo");
        if (passTwo == null)
            ViewInject.toast(this.getString(R.string.pass_passTopicInfo_msgNotReceive));
    }

    @Override
    public final void initViews() {
        super.initViews();

        header.setupLeftIconHeader(R.drawable.form_back,
                this.getString(R.string.pass_passTopicInfo_title),
                null, new NormalHeader.HeaderClickListener() {
                    @Override
                    public void onLeftClick() {
                        // RESULT_OK is set before finishing so the calling screen receives it on
                        // back navigation.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onRightClick(View view) {
                    }
                });

        listView.setPullRefreshEnable(true);
        adapter = new CommentAdapter2(this, comments);
        // Reply taps in a row go to replyToComment, which stores the target for the next send.
        adapter.replyListener = this::replyToComment;
        listView.setAdapter(adapter);

        commentWidget.setModel(false);
        // The draft is keyed by the game id, not the quest id used for the comment requests.
        commentWidget.setDraftId(passTwo.getGameId()); // 为该评论设置草稿id
        commentWidget.setSendAction(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Empty input sends nothing and shows a prompt instead.
                if (!TextUtils.isEmpty(commentWidget.getInput().toString())) {
                    LoadingDialog.show(PassDiscussInfoActivity.this,
                            PassDiscussInfoActivity.this.getString(R.string.pass_passTopicInfo_sumitData));

                    // A reply passes the stored comment's id as the parent id. A top-level post
                    // passes an empty string.
                    if (replyTo != null) { // 二级评论
                        CommentApi.sendComment(
                                PassDiscussInfoActivity.this,
                                commentWidget.getInput(),
                                "",
                                passTwo.getQuestId(),
                                replyTo.getCommentId(), new CommentApi.CommentCallback() {
                                    @Override
                                    public void onCommentSent() {
                                        // After a successful send the list is emptied and page
                                        // returns to 1, so the reload shows the first page
                                        // including the new comment. No loading dialog is shown
                                        // for that reload.
                                        LoadingDialog.dismiss();
                                        comments.clear();
                                        page = 1;
                                        // The input is cleared half a second later through a
                                        // Handler on the calling thread's looper, not immediately.
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                commentWidget.resetInput();
                                            }
                                        }, 500);

                                        loadComments();
                                        // Cleared after the reload is started, so the next send
                                        // defaults to top-level.
                                        replyTo = null;
                                    }
                                });
                    } else { // 一级评论
                        CommentApi.sendComment(
                                PassDiscussInfoActivity.this,
                                commentWidget.getInput(),
                                "",
                                passTwo.getQuestId(),
                                "", new CommentApi.CommentCallback() {
                                    @Override
                                    public void onCommentSent() {
                                        LoadingDialog.dismiss();
                                        comments.clear();
                                        // Same reset-and-reload sequence as the reply branch.
                                        page = 1;

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                commentWidget.resetInput();
                                            }
                                        }, 500);

                                        loadComments();
                                        replyTo = null;
                                    }
                                });
                    }

                } else {
                    LoadingDialog.showMessage(
                            PassDiscussInfoActivity.this,
                            PassDiscussInfoActivity.this.getString(R.string.pass_passTopicInfo_plsEnterContent));
                }
            }
        });

        commentWidget.setCancelAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling drops the reply target, so the next send becomes a top-level comment.
                replyTo = null;
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1. Old rows stay visible until the response arrives,
                // because onSuccess clears the list only when page is 1.
                page = 1;
                LoadingDialog.show(context, PassDiscussInfoActivity.this.getString(R.string.xlistview_header_hint_loading));
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // page is incremented before the request, and onError steps it back if the request
                // fails.
                page++;
                loadComments();
            }
        });

        // 问答详情
        headerView = LayoutInflater
                .from(PassDiscussInfoActivity.this)
                .inflate(R.layout.pass_header_discuss_info, null);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);

        titleView = (TextView) headerView.findViewById(R.id.header_tv_title);
        contentView = (TextView) headerView.findViewById(R.id.tv_content);
        // The topic's title and description sit in a list header, so they scroll with the
        // comments.
        listView.addHeaderView(headerView);

        String title = passTwo.getQuestName();
        // Missing text hides the view instead of leaving an empty gap.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String content = passTwo.getQuestDesc();
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // This is the first load. onFinish dismisses this dialog.
        LoadingDialog.show(PassDiscussInfoActivity.this, this.getString(R.string.xlistview_header_hint_loading));

        loadComments();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载评论
     */
    final void loadComments() {
        // Requests the page named by the field page (1-based) at 10 items per page. Because the
        // callback reads page when the response arrives, a change to page before then alters how
        // the result is merged.
        String questId = passTwo.getQuestId();

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONArray array) {
                super.onSuccess(array);
                // Page 1 replaces the whole list. Any later page is appended to it.
                if (page == 1) {
                    comments.clear();
                }

                String jsonArr = array.toString();
                List<NewCommentVo> commments = JsonUtils.fromJson(jsonArr,
                        new TypeToken<List<NewCommentVo>>() {
                        }.getType());
                // With pageSize 10, a response of 7 items turns load-more off because there is no
                // more data, and exactly 10 turns it on. A larger count leaves the current
                // setting.
                int size = commments.size();
                if (size < pageSize) {
                    listView.setPullLoadEnable(false);
                } else if (size == pageSize) {
                    listView.setPullLoadEnable(true);
                }
                comments.addAll(commments);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String code, String jsonObj) {
                super.onSuccess(code, jsonObj);

                // An empty code string turns load-more off.
                if (ListUtils.isEmpty(code)) {
                    listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onError(int statusCode, String description) {
                super.onError(statusCode, description);

                ViewInject.toast(description);
                // Undoes the increment made by onLoadMore. After a failed first page, page becomes
                // 0, and the next load-more requests page 1 again.
                page--;
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request. The dialog from the first load or a refresh is dismissed
                // here too.
                listView.stopRefresh();
                listView.stopLoadMore();
                LoadingDialog.dismiss();
            }
        };
        ApiClient.getQuestComments(questId, page, pageSize, callback);
    }

    @Override
    public final void onCommentVoSelected(CommentVo comment) {
    }

    @Override
    public final void replyToComment(NewCommentVo reply) {
        // The stored target changes the next send from a top-level comment to a reply to this
        // comment.
        replyTo = reply;
        commentWidget.showInputMode(false);
        // The hint shows the target's user name unless it is the empty string.
        if (!"".equals(reply.getUserName())) {
            commentWidget.setMainInputHint("" + reply.getUserName());
        }
    }

}
