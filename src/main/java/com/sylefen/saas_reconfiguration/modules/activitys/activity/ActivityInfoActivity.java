/*
 * Shows one activity's details above a paged list of its comments. From here the user can post
 * comments or replies (with drafts saved per activity), delete comments and open the activity
 * itself; LINK activities can also show a raffle icon. initData reads the activity and entry
 * context from the Intent, and initListeners reads those fields to build the title bar and list
 * header and wire paging before the first comment load. loadComments depends on the shared page
 * field: refresh, first load and successful posts set it to 1 so the response replaces the list,
 * while load-more increments it so the response is appended. onResume asks the server for the
 * participation state each time the screen comes forward.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.share.ShareHelper;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityDetailInfoVo;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.activitys.launcher.ActivityLauncher;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter2;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Implements OnCommentDeleteListener so the comment adapter can route deletes to onDelete, and
 * NewCommentCallback so onNewCommentSent can open a reply dialog.
 */
public class ActivityInfoActivity extends BaseActivity implements OnCommentDeleteListener,  CommentSender.NewCommentCallback {
    /**
     * A new dialog is created by each showCommentDialog call; onActivityResult forwards results to
     * whichever one is currently showing.
     */
    CommentDialog commentDialog;

    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark titleBar;
    @BindView(id = R.id.list_act_info)
    private XListView listView;

    /**
     * Read from the "actinfo" Intent extra; onResume updates its isPassed value in place.
     */
    ActivityDetailInfoVo activityInfo;
    private View headerLayout;
    private TextView titleView, timeView, contentView;
    private LinearLayout participateLayout;
    private ImageView praiseIcon;
    private TextView participateText;

    private CommentAdapter2 commentAdapter;
    @BindView(id = R.id.mLayoutComment)
    private LinearLayout commentLayout;
    @BindView(id = R.id.mCommentHint, click = true)
    private ColorTextView commentHint;
    private RelativeLayout messageLayout;
    private TextView allMessageView;
    private ArrayList<NewCommentVo> comments = new ArrayList<>();
    /**
     * Page number for the next comment request; when it is 1, the response replaces the current
     * list instead of being appended.
     */
    int page = 1;
    /**
     * pageSize also decides whether load-more stays enabled: a page of exactly 10 keeps it on, and
     * fewer turns it off. pageStart is sent unchanged with every request.
     */
    private int pageSize = 10, pageStart = 1;
    /**
     * initData overwrites these defaults with the Intent extras, which are null when the extras
     * are absent.
     */
    private String enterObjType = "ACTLIST", enterObjId = "";
    /**
     * Total comment count as reported by the server, shown in the comments heading; after a delete
     * it is decremented locally rather than reloaded.
     */
    private int commentCount = 0;

    @Override public void initLayout() {
        setContentView(R.layout.act_activity_info);
    }

    @Override public void initData() {
        super.initData();
        activityInfo = (ActivityDetailInfoVo) getIntent().getSerializableExtra("actinfo");
        enterObjType = getIntent().getStringExtra("enterObjType");
        enterObjId = getIntent().getStringExtra("enterObjId");
    }

    @Override public void initListeners() {
        super.initListeners();

        // Only LINK activities get a share icon; otherwise both branches set the same title and
        // back behaviour.
        if (activityInfo.getActivityType().equals("LINK")) {
            titleBar.initHeader("活动详情", new TitleBar.TitleBarCallback() {
                @Override public void onLeftClick() {
                    finish();
                }
            });
            titleBar.setRightImage(R.drawable.gb_icon_share);
            titleBar.setRightClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ShareHelper.shareLink(activity, activityInfo.getActivityUrl(), activityInfo.getActivityName(),
                            activityInfo.getActivitydesc(), activityInfo.getActivityImg());
                }
            });
        } else {
            titleBar.initHeader("活动详情", new TitleBar.TitleBarCallback() {
                @Override public void onLeftClick() {
                    finish();
                }
            });
        }

        // Fills the comment hint bar with any saved draft for this activity; every draft call in
        // this class is keyed by the activity id alone.
        DraftHelper.loadDraft(commentHint, activityInfo.getActivityId());

        // The header is inflated without a parent and then added as a list header, so it scrolls
        // together with the comments.
        headerLayout = LayoutInflater.from(this).inflate(R.layout.header_activity_info, null);
        titleView = (TextView) headerLayout.findViewById(R.id.tv_title);
        timeView = (TextView) headerLayout.findViewById(R.id.tv_time);

        participateLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_participate);
        praiseIcon = (ImageView) headerLayout.findViewById(R.id.iv_praise);
        participateText = (TextView) headerLayout.findViewById(R.id.tv_participate);
        // Clicks go to this activity's onClick, which handles the ll_participate id.
        participateLayout.setOnClickListener(this);
        // isPassed above zero means the user has already taken part, so the button switches to its
        // joined style. The raffle check also runs here, but it returns at once unless the
        // activity is a LINK.
        if (activityInfo.getIsPassed() > 0) {
            this.loadRaffleIcon();
            participateLayout.setBackgroundResource(R.drawable.btn_act_info_advertising);
            praiseIcon.setVisibility(View.VISIBLE);
            participateText.setText("已参与");
        }

        contentView = (TextView) headerLayout.findViewById(R.id.tv_content);
        messageLayout = (RelativeLayout) headerLayout.findViewById(R.id.rl_activity_message);
        allMessageView = (TextView) headerLayout.findViewById(R.id.tv_all_message);
        listView.addHeaderView(headerLayout);
        commentAdapter = new CommentAdapter2(this, comments);
        // Setting deleteListener routes the adapter's delete requests to onDelete below.
        commentAdapter.context = this;
        commentAdapter.deleteListener = this;
        listView.setAdapter(commentAdapter);

        // Load-more asks for the next page, which is appended. Refresh goes back to page 1 with a
        // loading dialog, so the response replaces the list.
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override public void onLoadMore() {
                page++;
                loadComments();
            }

            @Override public void onRefresh() {
                page = 1;
                MessageUtil.showDialog(context, getString(R.string.loading_tips));
                loadComments();
            }
        });

        ActivityDetailInfoVo vo = activityInfo;

        // 基本信息显示
        titleView.setText(vo.getActivityName());

        // Begin and end times are turned into Joda DateTime values and formatted with the pattern
        // MM/dd HH:mm in the default time zone.
        DateTime beginDT = new DateTime(vo.getBeginTime());
        DateTime endDT = new DateTime(vo.getEndTime());
        timeView.setText("活动时间: " + beginDT.toString("MM/dd HH:mm") + " — " + endDT.toString("MM/dd HH:mm"));
        // The description view is removed from the layout entirely when the description is null or
        // empty.
        if (!CommonUtil.isNullOrEmptyString(vo.getActivitydesc())) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(vo.getActivitydesc());
        } else {
            contentView.setVisibility(View.GONE);
        }

        // First load; either loadComments callback dismisses this loading dialog.
        MessageUtil.showDialog(context, getString(R.string.loading_tips));
        loadComments();
    }

    /**
     * A null replyTo posts a top-level comment on the activity; otherwise the post is a reply to
     * that comment. Both paths send type "6" with the activity id, and only the parent id differs:
     * "0" for top level, or the replied comment's id.
     */
    private void showCommentDialog(final NewCommentVo replyTo) {
        commentDialog = new CommentDialog(this, new CommentDialog.CommentSubmitListener() {
            @Override public void onSubmit(String content, List<String> imagePaths, boolean anonymous) {
                // The progress dialog is shown before the id check, so each failure path below has
                // to dismiss it itself.
                MessageUtil.showDialog(context, "发表中...");
                if (replyTo == null) { // 回复活动
                    // With no activity id, a toast is shown instead of sending anything.
                    if (!CommonUtil.isNullOrEmptyString(activityInfo.getActivityId())) {
                        // The text sent is read again from the dialog; the content, imagePaths and
                        // anonymous parameters are not used.
                        CommentSender.sendComment(ActivityInfoActivity.this, commentDialog.getContent(), "6", activityInfo.getActivityId(), "0", new CommentSender.SendSuccessCallback() {
                            @Override
                            public void onSuccess() {
                                DraftHelper.deleteDraft(activityInfo.getActivityId());
                                // Resetting to page 1 makes the following loadComments replace the
                                // list, so the new comment appears in the first page.
                                page = 1;
                                MessageUtil.dismissDialog();
                                // cancel runs the cancel listener below, which saves any text
                                // still in the dialog as a draft, so the content is cleared before
                                // cancelling.
                                if (commentDialog != null && commentDialog.isShowing()) {
                                    commentDialog.clearContent();
                                    commentDialog.cancel();
                                }
                                loadComments();
                            }
                        });
                    } else {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
                    }
                } else { // 回复评论
                    if (!CommonUtil.isNullOrEmptyString(activityInfo.getActivityId())) {
                        CommentSender.sendComment(ActivityInfoActivity.this, commentDialog.getContent(), "6", activityInfo.getActivityId(), replyTo.getCommentId(), new CommentSender.SendSuccessCallback() {
                            @Override
                            public void onSuccess() {
                                DraftHelper.deleteDraft(activityInfo.getActivityId());
                                page = 1;
                                MessageUtil.dismissDialog();
                                if (commentDialog != null && commentDialog.isShowing()) {
                                    commentDialog.clearContent();
                                    commentDialog.cancel();
                                }
                                loadComments();
                            }
                        });
                    } else {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
                    }
                }
            }
        });

        // On every cancel, non-empty text is saved as the draft and empty text deletes it. The
        // hint bar then mirrors the text, and the bottom comment bar that was hidden when the
        // dialog opened comes back.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                String content = commentDialog.getContent();
                if (TextUtils.isEmpty(content)) {
                    DraftHelper.deleteDraft(activityInfo.getActivityId());
                } else {
                    DraftHelper.saveDraft(activityInfo.getActivityId(), content);
                }
                DraftHelper.setDraftText(commentHint, content);
                commentLayout.setVisibility(View.VISIBLE);
            }
        });

        commentDialog.show();
        // The bottom comment bar stays hidden while the dialog is open; only the cancel listener
        // makes it visible again.
        commentLayout.setVisibility(View.GONE);
        if (replyTo != null) commentDialog.setHint("回复" + replyTo.getUserName());
        // Any saved draft is loaded after show, for replies as well, because drafts are not tied
        // to a replied comment.
        String draft = DraftHelper.getDraftContent(activityInfo.getActivityId());
        if (!TextUtils.isEmpty(draft)) commentDialog.setContent(draft);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_participate:
                // Pressing participate runs the raffle check again and opens the activity through
                // ActivityLauncher with the entry type and id.
                loadRaffleIcon();
                ActivityLauncher.launchByType(context, activityInfo, enterObjType, enterObjId);
                break;

            case R.id.mCommentHint:
                showCommentDialog(null);
                break;
        }
    }

    @Override
    public void onNewCommentSent(NewCommentVo vo) {
        // Opens the comment dialog as a reply to the given comment.
        showCommentDialog(vo);
    }

    /**
     * Requests the current page for this activity. The callbacks read the page field when the
     * response arrives, so a change made in between decides whether that response replaces or
     * appends.
     */
    void loadComments() {

        ApiCallback2 queryCallback = new ApiCallback2() {

            @Override
            public void onSuccess(String jsonStr, int totalElement, String msg) {


                // Page 1 means a refresh or a first load, so the old items are cleared before the
                // new ones are added.
                if (page == 1) {
                    comments.clear();
                }
                if (!TextUtils.isEmpty(jsonStr)) {
                    // totalElement is stored only when the body is non-empty; an empty body leaves
                    // the heading count unchanged.
                    commentCount = totalElement;
                    List<NewCommentVo> list = JsonUtils.fromJsonList(jsonStr, new TypeToken<List<NewCommentVo>>() {
                    }.getType());
                    int size = list.size();
                    // Fewer items than pageSize means this was the last page: for example, 7 of 10
                    // disables load-more. A full page of 10 keeps it on even if nothing remains,
                    // and the next, shorter page turns it off.
                    if (size < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else if (size == pageSize) {
                        listView.setPullLoadEnable(true);
                    }
                    comments.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                    allMessageView.setText("活动评论" + "(" + commentCount + ")");
                } else {
                    // An empty body is treated as no more data. On later pages, comments already
                    // shown are kept.
                    listView.setPullLoadEnable(false);
                    commentAdapter.notifyDataSetChanged();
                }
                // Both indicators are stopped, because the same callback serves refresh and
                // load-more.
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
                // The comments section and its heading are hidden whenever the list is empty after
                // merging.
                messageLayout.setVisibility(CommonUtil.isCollectionEmpty(comments) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(int errno, String error) {

                // On failure, comments already shown are kept and load-more is disabled.
                listView.setPullLoadEnable(false);
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
                messageLayout.setVisibility(CommonUtil.isCollectionEmpty(comments) ? View.GONE : View.VISIBLE);
            }
        };

        ApiRequests.listObjectComments(activityInfo.getActivityId(), page, pageSize, pageStart, queryCallback);
    }



    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    public void onResume() {

        super.onResume();
        // activityInfo is null-checked because the status query needs its id.
        if (activityInfo!=null) {
            // Sends the entry type and id with the activity id. When the success flag is set, the
            // result string becomes isPassed, and a blank result counts as 0.
            ApiRequests.getActivityStatus(enterObjType, enterObjId, activityInfo.getActivityId(), new ResponseCallback() {

                @Override
                public void onSuccess(String responseInfo) {
                    super.onSuccess(responseInfo);
                    if (!CommonUtil.isNullOrEmptyString(responseInfo)) {
                        JSONObject jsonObj = JsonUtils.parseJsonObject(responseInfo);
                        boolean flag = jsonObj.optBoolean("flag");
                        String msg = jsonObj.optString("msg");
                        if (flag) {
                            String result = jsonObj.optString("result");
                            activityInfo.setIsPassed(!CommonUtil.isNullOrEmptyString(result) ? Integer.parseInt(result) : 0);
                            // This only switches the button to its joined style; a result of 0
                            // leaves the current look unchanged.
                            if (activityInfo.getIsPassed() > 0) {
                                participateLayout.setBackgroundResource(R.drawable.btn_act_info_advertising);
                                praiseIcon.setVisibility(View.VISIBLE);
                                participateText.setText("已参与");
                            }
                        } else {
                            // When the flag is false, the server's msg is shown as a toast.
                            MessageUtil.showToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String rawMessage) {
                    MessageUtil.showToast(getString(R.string.netWork_error));
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @BindView(id = R.id.iv_raffle_icon)
    View raffleIcon;

    /**
     * 抽奖
     */
    private void loadRaffleIcon() {
        // Non-LINK activities return here before any request is made.
        if (!"LINK".equals(activityInfo.getActivityType())) return;
        // Registers entry with type "HD". If the response flag is set and the result parses into
        // an ActivityInfoVo, the icon is shown and shaken, and a click opens RafflePopup with that
        // data.
        ApiRequests.enterObject(activityInfo.getActivityId(), "HD", new ResponseCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                if (!TextUtils.isEmpty(responseInfo)) {
                    JSONObject jsonObj = JsonUtils.parseJsonObject(responseInfo);
                    if (jsonObj.optBoolean("flag")) {
                        String result = jsonObj.optString("result");
                        if (!CommonUtil.isNullOrEmptyString(result)) {
                            final ActivityInfoVo vo = JsonUtils.fromJson2(result, ActivityInfoVo.class);
                            if (vo != null) {
                                raffleIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The icon is hidden as soon as it is clicked;
                                        // onPrizeReady also clears the shake animation and hides
                                        // it again.
                                        raffleIcon.setVisibility(View.GONE);
                                         // 抽奖弹窗
                                        new RafflePopup(ActivityInfoActivity.this, raffleIcon.getRootView(), vo, activityInfo.getActivityId(), "HD", new RafflePopup.PrizeReadyListener() {
                                            @Override public void onPrizeReady() {
                                                raffleIcon.clearAnimation();
                                                raffleIcon.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                                raffleIcon.setVisibility(View.VISIBLE);
                                // 抖動動畫
                                Animation anim = AnimationUtils.loadAnimation(ActivityInfoActivity.this, R.anim.raffle_icon_shake);
                                raffleIcon.startAnimation(anim);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String rawMessage) {
                super.onFailure(statusCode, rawMessage);
            }
        });
    }

    @Override
    public void onDelete(final int position) {
        // Deletes on the server by the comment id at this position. On success it removes the same
        // position locally, decrements commentCount and refreshes the heading and section
        // visibility without reloading. On failure it shows the server's error text.
        ApiRequests.deleteBasicCourseComment(comments.get(position).getCommentId(), new ApiCallback2() {
            @Override
            public void onSuccess(String resultJson, int totalElement, String msg) {
                MessageUtil.showToast("删除成功");
                comments.remove(position);
                --commentCount;

                allMessageView.setText("活动评论" + "(" + commentCount + ")");
                messageLayout.setVisibility(CommonUtil.isCollectionEmpty(comments) ? View.GONE : View.VISIBLE);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errno, String error) {
                MessageUtil.showToast(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the comment dialog only while it is showing; otherwise only the
        // superclass handles them.
        if (commentDialog != null && commentDialog.isShowing()) commentDialog.handleActivityResult(requestCode, resultCode, data);
    }
}
