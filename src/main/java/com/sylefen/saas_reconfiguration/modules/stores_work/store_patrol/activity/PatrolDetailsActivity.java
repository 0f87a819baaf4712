/*
 * Shows one submitted form item: it fetches the item's details, fills a list header with author,
 * time, recipients, praise count and read-only form fields, and pages that item's comments under
 * two tabs below it. The fields pageNo, tabType and comments are shared by every loader. Each tab
 * switch, refresh or send changes them first and then calls loadTab, whose single callback appends
 * the returned page. The header menu can open the form for editing, recall the item or delete it.
 * Recall and delete post a PatrolRefreshEvent and close the screen. The activity is registered
 * with EventBus in initData and unregistered in onDestroy, and a FormRefreshEvent rebuilds the
 * details.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.ActionMenu;
import com.sylefen.saas_reconfiguration.modules.base.view.CircleImageView;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.comments.api.CommentApi;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.AttachmentElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.AttachmentField;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.AttachmentFormElementView;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.CheckboxFormElementView;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.DateElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.FormMultiLineElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.FormSingleLineElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;
import com.sylefen.saas_reconfiguration.modules.stores_work.CustomFormActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.adapter.CommentListAdapter;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.event.FormRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.bean.FormExtendInfoVo;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.bean.FormFullInfoVo;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.event.PatrolRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

/**
 * Implements CommentApi.CommentListener so that the comment adapter, which gets this activity as
 * its commentListener, can start a reply through replyToComment.
 */
public class PatrolDetailsActivity extends BaseActivity implements CommentApi.CommentListener {
    @BindView(id = R.id.head_work_details)
    private NormalHeader header;
    /*评论列表*/
    @BindView(id = R.id.list_topic_desc)
    private XListView listView;
	/*评论框*/
	@BindView(id = R.id.comment_widget)
	CommentWidget commentWidget;

    /**
     * Inflated header view holding the author block, the form fields and the two comment tabs. It
     * is added to listView as a header and made visible once a details response arrives.
     */
    private View headView;
	private LinearLayout zanLayout;
	private LinearLayout awardLayout;

    private LinearLayout upView;
    private View upBottomView;
    private  TextView upText;

    private LinearLayout newView;
    private View newBottomView;
    private TextView newText;

    private LinearLayout newUpView;
    private RelativeLayout newWorkTitle;
    private TextView commentTitle;

    private LinearLayout formWrapper;

	/* 评论的适配器 */
	private CommentListAdapter adapter = null;

    CircleImageView headImage;
    TextView usernameText;
    TextView postTimeText;
    TextView reportObjectText;
    TextView zanNumText;
    ImageView zanImage;
    TextView titleText;
    TextView commentNum;
	/**
	 * Backing list handed to the adapter. It is cleared every time pageNo is reset to 1, and
	 * listCallback appends each returned page to it.
	 */
	ArrayList<NewCommentVo> comments = new ArrayList<>();
    /**
     * Comment being answered. It is set together with replying in replyToComment and cleared
     * together with it after a send or on cancel.
     */
    NewCommentVo replyTarget;
    /**
     * When true, the send action posts a reply to replyTarget instead of a top-level comment.
     */
    boolean replying = false;

	/**
	 * One-based page index of the next comment request. loadTab reads it, and refresh, tab
	 * switches and sends put it back to 1.
	 */
	int pageNo = 1;
	private int pageSize = 10;

	/**
	 * Selected comment tab passed to getComments: 1 goes with the newView tab and 2 with the
	 * upView tab. It starts at 2, so the first load highlights upView.
	 */
	int tabType = 2;

    String sendUser = null;
    String avatarUrl = null;
    String realName = null;
    String sendTimeText = null;
    String feedBackUsers = null;
    String taskItemId = null;
    String taskItemUserId = null;
    /**
     * The ids from the intent are passed unchanged to the detail, praise, recall, delete and
     * comment requests.
     */
    String objId = null;
    String type = null;
    /**
     * Copied from extendInfo on each load. The praise click reads extendInfo itself, not this
     * copy.
     */
    boolean hasAppraised = false;
    /**
     * Null until a successful details response. The praise click uses that null to tell that
     * nothing has loaded yet.
     */
    FormExtendInfoVo extendInfo;

    /**
     * Praise count from the details response, shown as the label followed by the count in
     * brackets.
     */
    int favour = 0;
    /**
     * Passed to ImageLoader.display together with the avatar URL.
     */
    int sex;

    /**
     * Taken from the "menu" extra. When false, the header gets icon 0, so no right-hand icon
     * resource is set.
     */
    private boolean menuEnabled;
    /**
     * Created on the first right-icon click and reused afterwards, so its listener and colors are
     * set up only once.
     */
    private ActionMenu actionMenu;

    /**
     * Set only from a successful details response. The edit menu item and addFormFields both
     * depend on it.
     */
    FormFullInfoVo formInfo;
    /**
     * Intent title written into titleText on each successful details load.
     */
    String title = null;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_work_report_details);
    }

    /**
     * Reads the launch extras and starts the first details request. The extra keys must match the
     * caller exactly, including the lowercase "taskitemid".
     */
    @Override
    public final void initData() {
        super.initData();
        // The registration is needed for onEventMainThread to receive FormRefreshEvent, and
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

        sendUser = getIntent().getStringExtra("sendUser");
        taskItemId = getIntent().getStringExtra("taskitemid");
        taskItemUserId = getIntent().getStringExtra("taskItemUserId");
        objId = getIntent().getStringExtra("objId");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        // A missing "menu" extra means no header menu, and a missing "sex" extra means 0 is passed
        // to ImageLoader.
        menuEnabled = getIntent().getBooleanExtra("menu", false);
        sex = getIntent().getIntExtra("sex", 0);

        loadDetails(taskItemId, taskItemUserId, objId, type, sendUser);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // Passing 0 as the icon when menuEnabled is false keeps the same click listener but shows
        // no menu button.
        header.setTitleWithRightIcon(getString(R.string.report_details), menuEnabled ? R.drawable.work_icon_more : 0, new NormalHeader.HeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick(View rightBtn) {

                if (actionMenu == null) {
                    actionMenu = new ActionMenu(activity,
                            Arrays.asList(context.getResources().getStringArray(R.array.work_store_form_detail_menu)));
                    // One color per menu position, in the same order as the string array:
                    // positions 0 and 1 get grey and position 2, the delete item, gets red.
                    actionMenu.setItemColors(
                            new int[]{
                                    context.getResources().getColor(R.color.txt_grey_1),
                                    context.getResources().getColor(R.color.txt_grey_1),
                                    context.getResources().getColor(R.color.txt_red_1)
                            });
                    actionMenu.setCancelColor(context.getResources().getColor(R.color.txt_grey_1));
                    actionMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
                            // Position 0 opens CustomFormActivity with the loaded form definition,
                            // 1 recalls the item and 2 deletes it. Other positions do nothing.
                            switch (pos) {
                                case 0:
                                    Intent intent = new Intent(context, CustomFormActivity.class);
                                    // Marks the form screen as an edit of an existing definition,
                                    // not a blank form.
                                    intent.putExtra("edit_type", 1);
                                    // formInfo is set only after loadDetails succeeds. Choosing
                                    // edit before that only shows a message.
                                    if (formInfo == null) {
                                        ViewInject.toast(getString(R.string.work_none));
                                        break;
                                    }
                                    intent.putExtra("taskFormDefinitionBean", formInfo.getFormDefinitionVo());
                                    context.startActivity(intent);
                                    break;
                                case 1:
                                    // The dialog is dismissed in onFinish of the request, so it
                                    // closes on success and on failure alike.
                                    LoadingDialog.show(context, getString(R.string.loading_tips));
                                    ApiClient.recallWork(taskItemId, taskItemUserId, new ApiCallback() {

                                        @Override
                                        public void onSuccess(JSONObject json) {
                                            super.onSuccess(json);

                                            ViewInject.toast(getString(R.string.work_recall_ok));

                                            // Tells any other subscribers that the item changed
                                            // before this screen closes. Failures only show the
                                            // server message and keep the screen open.
                                            EventBus.getDefault().post(new PatrolRefreshEvent());

                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int errorNo, String strMsg) {
                                            super.onFailure(errorNo, strMsg);
                                            ViewInject.toast(strMsg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            LoadingDialog.dismiss();
                                        }
                                    });

                                    break;
                                case 2:
                                    LoadingDialog.show(context, getString(R.string.loading_tips));
                                    ApiClient.deleteWork(taskItemId, taskItemUserId, new ApiCallback() {

                                        @Override
                                        public void onSuccess(JSONObject json) {
                                            super.onSuccess(json);

                                            ViewInject.toast(getString(R.string.work_delete_ok));
                                            EventBus.getDefault().post(new PatrolRefreshEvent());
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int errorNo, String strMsg) {
                                            super.onFailure(errorNo, strMsg);
                                            ViewInject.toast(strMsg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            LoadingDialog.dismiss();
                                        }
                                    });
                                    break;

                                default:
                                    break;
                            }
                            // Runs after every choice, including edit with no loaded form, so the
                            // menu never stays open after a tap.
                            actionMenu.dismiss();
                        }
                    });
                    actionMenu.showAtLocation(rightBtn, Gravity.BOTTOM, 0, 0);
                } else {
                    // A reused menu is shown again only when it is not already on screen.
                    if (!actionMenu.isShowing()) {
                        actionMenu.showAtLocation(rightBtn, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        // Inflated with no parent, so the header's own layout params come from addHeaderView
        // later.
        headView = LayoutInflater.from(this).inflate(R.layout.patrol_details_head, null);

        titleText = (TextView) headView.findViewById(R.id.tv_title);

        formWrapper = (LinearLayout) headView.findViewById(R.id.form_wrapper);

        newWorkTitle = (RelativeLayout) headView.findViewById(R.id.new_work_title);

        headImage = (CircleImageView) headView.findViewById(R.id.iv_head);
        usernameText = (TextView) headView.findViewById(R.id.tv_username);
        postTimeText = (TextView) headView.findViewById(R.id.tv_post_time);

        reportObjectText = (TextView)headView.findViewById(R.id.tv_report_object);

        zanLayout = (LinearLayout)headView.findViewById(R.id.layout_zan);

        zanImage = (ImageView) headView.findViewById(R.id.zan);
        // Routes praise taps to this activity's onClick, which switches on the view id.
        zanImage.setOnClickListener(this);
        awardLayout = (LinearLayout)headView.findViewById(R.id.lv_award);

        topDivider = headView.findViewById(R.id.view1);
        // The divider and both tab underlines take the theme color so they match the selected tab
        // text that loadTab colors the same way.
        topDivider.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
        commentTitle = (TextView) headView.findViewById(R.id.comment_title);
        newUpView = (LinearLayout)headView.findViewById(R.id.new_up_view);

        zanNumText = (TextView) headView.findViewById(R.id.zan_num);
        upView = (LinearLayout) headView.findViewById(R.id.up_view);
        upText = (TextView) headView.findViewById(R.id.up_text);
        upBottomView = headView.findViewById(R.id.up_bottom_view);
        upBottomView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));


        newView = (LinearLayout) headView.findViewById(R.id.new_view);
        newText = (TextView) headView.findViewById(R.id.new_text);
        newBottomView = headView.findViewById(R.id.new_bottom_view);
        newBottomView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
        commentNum = (TextView)headView.findViewById(R.id.comment_num2);


        //获得评论数据
        adapter = new CommentListAdapter(context, comments);
        // Lets the adapter call replyToComment when a comment is chosen for reply.
        adapter.commentListener = this;
        listView.setAdapter(adapter);
        // The header goes above the comments, so comment rows in the list come after this one
        // extra header row.
        listView.addHeaderView(headView);
        commentWidget.setModel(false);
		// Keys the widget's draft by the task item id, so drafts for different items are kept
		// apart.
		commentWidget.setDraftId(taskItemId + "");

        commentWidget.setSendAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before either branch. Each branch dismisses it once the send
                // completes or the reply target turns out to be missing.
                LoadingDialog.show(PatrolDetailsActivity.this, "发表中...");
                // A top-level comment sends "0" where a reply sends the target's comment id. The
                // other arguments are the same in both.
                if (!replying) {
                    CommentApi.sendComment(PatrolDetailsActivity.this, commentWidget.getInput(), "9",
                            taskItemUserId, "0", new CommentApi.CommentCallback() {
                                @Override
                                public void onCommentSent() {
                                    // After a successful send, the list restarts at page 1 of tab
                                    // 1 with a cleared list and reply state, so it reloads from
                                    // the top.
                                    pageNo = 1;
                                    replyTarget = null;
                                    replying = false;
                                    comments.clear();
                                    tabType = 1;
                                    loadTab();

                                    LoadingDialog.dismiss();

                                    // The input is cleared half a second after the send completes,
                                    // not immediately.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            commentWidget.resetInput();
                                        }
                                    }, 500);
                                }
                            });
                } else {

                    // When replying is set but no target is held, nothing is sent and a message is
                    // shown instead.
                    if (replyTarget != null) {
                        CommentApi.sendComment(PatrolDetailsActivity.this, commentWidget.getInput(), "9",
                                taskItemUserId, replyTarget.getCommentId(), new CommentApi.CommentCallback() {
                                    @Override
                                    public void onCommentSent() {
                                        pageNo = 1;
                                        replyTarget = null;
                                        replying = false;
                                        comments.clear();
                                        tabType = 1;
                                        loadTab();

                                        LoadingDialog.dismiss();

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                commentWidget.resetInput();
                                            }
                                        }, 500);
                                    }
                                });
                    } else {
                        LoadingDialog.dismiss();
                        LoadingDialog.showMessage(PatrolDetailsActivity.this, getString(R.string.study_courseInfo_reviewEmpty));
                    }
                }
            }
        });

        commentWidget.setCancelAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling drops the reply state, so the next send posts a top-level comment.
                replyTarget = null;
                replying = false;
            }
        });

        // First comment load: page 1 of tab 2, since tabType starts at 2.
        loadTab();

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the header details and restarts the comments at page 1
                // of the current tab.
                pageNo = 1;
                comments.clear();
                loadDetails(taskItemId, taskItemUserId, objId, type, sendUser);
                loadTab();
            }

            @Override
            public void onLoadMore() {
                // pageNo is incremented before the request. If the request fails, the failure
                // handler rolls it back.
                pageNo++;
                loadTab();
            }
        });

        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching away from tab 1, so tapping the tab that is already
                // selected sends no request. newView below mirrors this for tab 2.
                if (tabType == 1) {
                    LoadingDialog.show(PatrolDetailsActivity.this, getString(R.string.xlistview_header_hint_loading));
                    comments.clear();
                    pageNo = 1;
                    tabType = 2;
                    loadTab();
                }
            }
        });

        newView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabType == 2) {
                    LoadingDialog.show(PatrolDetailsActivity.this, getString(R.string.xlistview_header_hint_loading));
                    comments.clear();
                    pageNo = 1;
                    tabType = 1;
                    loadTab();
                }
            }
        });
    }

    /**
     * Requests the item details and, on success, fills every header field and rebuilds the form
     * fields. Each call redraws the header from the response.
     */
    public final void loadDetails(String taskItemId, String taskItemUserId, String objId, String type, String sendUser) {
        ApiClient.getFormDetail(taskItemId, taskItemUserId, objId, type, sendUser, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Clearing first keeps a repeated load, such as a refresh, from stacking a second
                // copy of the fields.
                formWrapper.removeAllViews();
                headView.setVisibility(View.VISIBLE);
                JSONObject json;
                try {
                    json = new JSONObject(t);
                    // optBoolean yields false when "flag" is missing. In that case only the server
                    // message is shown, and formInfo and the header keep their previous values.
                    Boolean b = json.optBoolean("flag");
                    if (!b) {
                        ViewInject.toast(json.optString("msg"));
                        return;
                    }

                    formInfo = com.sylefen.saas_reconfiguration.commonUtils.JsonUtils.parseBean(json.optString("result"), FormFullInfoVo.class);

                    extendInfo = formInfo.getFormExtendInfoVo();
                    hasAppraised = extendInfo.isHasAppraised();
                    realName = extendInfo.getRealName();
                    avatarUrl = extendInfo.getAvatarUrl();
                    // A send time of 0 counts as absent and leaves the time blank. Otherwise the
                    // epoch milliseconds are formatted as month/day and 24-hour hours:minutes in
                    // the device's default zone.
                    if (0l != extendInfo.getSendTime()) {
                        sendTimeText = new DateTime(extendInfo.getSendTime()).toString("MM/dd HH:mm");
                        postTimeText.setText(sendTimeText);
                    } else {
                        postTimeText.setText("");
                    }

                    feedBackUsers = extendInfo.getFeedBackUsers();

                    favour = extendInfo.getFavour();
                    ImageLoader.display(headImage, avatarUrl, sex);
                    usernameText.setText(realName);
                    reportObjectText.setText(feedBackUsers);
                    // Shows the label followed by the count, so a favour of 3 appears as the label
                    // plus "(3)".
                    zanNumText.setText(getString(R.string.work_appraise) + "(" + favour + ")");
                    // This only ever turns the praise icon on. A later response with hasAppraised
                    // false does not turn it back off.
                    if (extendInfo.isHasAppraised()) zanImage.setSelected(true);
                    titleText.setText(title);
                    // Runs last, after formInfo has been replaced, because addFormFields builds
                    // the views from it.
                    addFormFields();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int arg0, String strMsg) {
                super.onFailure(arg0, strMsg);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.zan:
                // When ListUtils.isFastClick() returns true, the tap is ignored entirely.
                if (!ListUtils.isFastClick()) {
                    if (extendInfo != null) {
                        // An item already praised gets only a message and no request. This flag is
                        // also set locally after a successful praise.
                        if (extendInfo.isHasAppraised()) {
                            ViewInject.toast(getString(R.string.work_reviewPraise));
                            return;
                        } else {
                            ApiClient.praise(taskItemUserId, new HttpCallBack() {

                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess(t);
                                    if (StringUtils.isEmpty(t)) {
                                        return;
                                    }
                                    try {
                                        // getBoolean and getString throw JSONException when the
                                        // key is missing, and that ends the handler before the
                                        // icon is selected.
                                        JSONObject json = JsonUtils.parseObject(t);
                                        if (json.getBoolean("flag")) {
                                            // On success, the count is replaced by the server's
                                            // "result" string. For example, a result of "4" shows
                                            // the label followed by "(4)".
                                            zanNumText.setText(getString(R.string.work_appraise) + "(" + json.getString("result") + ")");
                                            zanNumText.setSelected(true);
                                            extendInfo.setHasAppraised(true);
                                        }
                                        // Reached whether flag was true or false, as long as the
                                        // body parsed.
                                        zanImage.setSelected(true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    showToast(getString(R.string.netWork_error));
                                }
                            });
                        }
                    } else {
                        ViewInject.toast(getString(R.string.work_none));
                    }
                }
                break;
	        default:
		        break;
        }
    }

    /**
     * Styles the tab matching tabType with the theme color and a visible underline, and gives the
     * other the plain text color. It then requests page pageNo of the current tab.
     */
    final void loadTab() {
        if (tabType == 1) {
            newText.setTextColor(ThemeUtils.getThemeColor(getApplicationContext()));
            newBottomView.setVisibility(View.VISIBLE);
            upText.setTextColor(getResources().getColor(R.color.main_text));
            // INVISIBLE rather than GONE keeps the hidden underline's space, so the tabs do not
            // shift when switching.
            upBottomView.setVisibility(View.INVISIBLE);
        } else {
            newText.setTextColor(getResources().getColor(R.color.main_text));
            newBottomView.setVisibility(View.INVISIBLE);
            upText.setTextColor(ThemeUtils.getThemeColor(getApplicationContext()));
            upBottomView.setVisibility(View.VISIBLE);
        }

        ApiClient.getComments(taskItemUserId, pageNo, pageSize, tabType, listCallback);
    }


    /**
     * Single callback for every comment request. It appends a successful page to comments and
     * turns an empty or unreadable response into the empty state.
     */
    private HttpCallBack listCallback = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // An empty body goes straight to the empty state at the end of this method.
            if (!StringUtils.isEmpty(t)) {
                try {
                    JSONObject json = new JSONObject(t);
                    Boolean b = json.optBoolean("flag");
                    String message = json.optString("msg");
                    if (!b) {
                        ViewInject.toast(message);
                    } else {
                        String result = json.optString("result");
                        // ListUtils.isEmpty is given the raw "result" string here, and an empty
                        // result also leads to the empty state.
                        if (!ListUtils.isEmpty(result)) {
                            List<NewCommentVo> commentVos = com.sylefen.saas_reconfiguration.commonUtils.JsonUtils.parseList(result, new TypeToken<List<NewCommentVo>>() {
                            }.getType());
                            if (!commentVos.isEmpty()) {
                                int count = commentVos.size();
                                listView.setVisibility(View.VISIBLE);
                                // A page shorter than pageSize is the last one. For example, 7 of
                                // 10 turns load-more off, while exactly 10 turns it on. A longer
                                // page leaves the setting as it was.
                                if (count < pageSize) {
                                    listView.setPullLoadEnable(false);
                                } else if (count == pageSize) {
                                    listView.setPullLoadEnable(true);
                                }
                                // Appends, not replaces. Callers that want a fresh list clear
                                // comments before calling loadTab.
                                comments.addAll(commentVos);
                                if (comments.size() > 0) {

                                    // The comments title is shown again if an earlier empty
                                    // response hid it.
                                    if (newWorkTitle.getVisibility() == View.GONE) {
                                        newWorkTitle.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                    adapter.setData(comments);
                                    adapter.notifyDataSetChanged();
                                    // Returning here skips the empty-state handling below.
                                    return;
                                }
                            }
                            // Reached when the parsed page has no entries: load-more is turned off
                            // and the comments title is hidden.
                            listView.setPullLoadEnable(false);
                            newWorkTitle.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.stopLoadMore();
                        } else {
                            listView.setPullLoadEnable(false);
                            newWorkTitle.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is treated like an empty page.
                    e.printStackTrace();
                    listView.setPullLoadEnable(false);
                    newWorkTitle.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.stopLoadMore();
                }
            } else {
                listView.setPullLoadEnable(false);
                newWorkTitle.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.stopLoadMore();

            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // On a network error the list is left as it was and pageNo is rolled back.
            if (pageNo > 1) {
                pageNo--;
            }
            showToast(getString(R.string.netWork_error));
        }

        @Override
        public void onFinish() {
            // Clears both list indicators and any loading dialog shown by a tab switch, and
            // redraws the adapter.
            super.onFinish();
            listView.stopRefresh();
            listView.stopLoadMore();
            LoadingDialog.dismiss();
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Required by CommentApi.CommentListener. Selecting a comment has no effect on this screen.
     */
    @Override
    public final void onCommentVoSelected(CommentVo comment) {
    }

    @Override
    public final void replyToComment(NewCommentVo comment) {
        commentWidget.showInputMode(false);
        replyTarget = comment;
        // The "reply to" hint is set only when the user name differs from the literal shown.
        // Otherwise the hint is left unchanged.
        if (!"匿名".equals(comment.getUserName())) {
            commentWidget.setMainInputHint("回复" + comment.getUserName());
        }
        replying = true;
    }


    /**
     * Divider in the header, tinted with the theme color when the header is built.
     */
    private View topDivider;

    /**
     * Adds one read-only element view to formWrapper for each container whose field type matches a
     * case. Containers with no field, or with an unmatched type, are skipped. It does not clear
     * formWrapper itself, so callers clear it first.
     */
    public final void addFormFields() {
        if (formInfo == null || formInfo.getFormDefinitionVo() == null) return;
        // Keeps the containers of the last rendered definition in a field. A null or empty list
        // renders nothing.
        containers = formInfo.getFormDefinitionVo().getContainers();
        if (containers == null || containers.size() == 0) {
            return;
        }
        for (TaskFormDefinitionBean.ContainerBean container : containers) {
            FormElementsBean formField = container.getField();
            if (formField != null) {
                switch (formField.getType()) {
                    case "1": {
                        // Each element is built from the context, the wrapper, the field id and
                        // the field bean. The argument order differs between element classes, so
                        // match each constructor when adding a type.
                        FormSingleLineElement singleLine = new FormSingleLineElement(context, formWrapper, formField.getId(), formField);
                        singleLine.setEditable(false);
                        formWrapper.addView(singleLine.rootView);
                    }
                    break;
                    case "2": {
                        FormMultiLineElement multiLine = new FormMultiLineElement(context, formWrapper, formField.getId(), formField);
                        multiLine.setEditable(false);
                        formWrapper.addView(multiLine.rootView);
                    }
                    break;
                    case "3": {
                        DateElement dateElement = new DateElement(context, formField.getId(), formWrapper, formField);
                        dateElement.setEditable(false);
                        formWrapper.addView(dateElement.rootView);
                    }
                    break;
                    case "4": {
                        CheckboxFormElementView checkbox = new CheckboxFormElementView(context, formField.getId(), formWrapper, formField);
                        checkbox.setEditable(false);
                        formWrapper.addView(checkbox.rootView);
                    }
                    break;
                    case "8": {
                        AttachmentElement attachment = new AttachmentElement(context, formField.getId(), formWrapper, formField);
                        attachment.setEditable(false);
                        formWrapper.addView(attachment.rootView);
                    }
                    break;
                    case "13": {
                        AttachmentFormElementView attachmentView = new AttachmentFormElementView(context, formWrapper, formField.getId(), formField);
                        attachmentView.setEditable(false);
                        formWrapper.addView(attachmentView.rootView);
                    }
                    break;
                    case "11": {
                        // AttachmentField takes an extra false argument, and setEditable(false) is
                        // applied as for the other types.
                        AttachmentField attachField = new AttachmentField(context, formWrapper, formField.getId(), formField, false);
                        attachField.setEditable(false);
                        formWrapper.addView(attachField.rootView);
                    }
                    break;
                }
            }
        }
    }


    /**
     * Container list from the most recent addFormFields call.
     */
    private List<TaskFormDefinitionBean.ContainerBean> containers;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted FormRefreshEvent. Only events with
     * refresh set clear the fields and reload the details, and others are ignored.
     */
    public void onEventMainThread(FormRefreshEvent obj) {
        if (obj.refresh) {
            formWrapper.removeAllViews();
            loadDetails(taskItemId, taskItemUserId, objId, type, sendUser);
        }
    }
}
