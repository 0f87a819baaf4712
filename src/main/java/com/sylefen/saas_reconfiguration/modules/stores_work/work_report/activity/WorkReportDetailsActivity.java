/*
 * Shows one submitted work report: a scrolling header with the author, send time, recipients, like
 * count and a read-only form built from the fetched form definition, followed by a paged comment
 * list with two sort tabs. initData reads the intent extras and starts loadReportDetail.
 * initListeners builds the header view, adapter, comment input and tab handlers, then starts the
 * first loadComments. Every comment load shares comments, pageIndex, pageSize and tabType with the
 * single listCallback, which appends each page. A reload therefore has to reset pageIndex and
 * clear comments first. The activity registers with EventBus in initData and unregisters in
 * onDestroy; a FormRefreshEvent reloads the report.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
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
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.event.WorkReportChangeEvent;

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
 * 工作报表详情
 */
public class WorkReportDetailsActivity extends BaseActivity implements CommentApi.CommentListener {

    /**
     * Filled from the layout through the BindView annotation. Its right icon opens the
     * edit/recall/delete menu only when showMenu is set.
     */
    @BindView(id = R.id.head_work_details)
    private NormalHeader header;

    @BindView(id = R.id.list_topic_desc)
    private XListView listView;

    /**
     * Inflated once in initListeners and added as the list header, so the report body scrolls
     * together with the comments. It is made visible each time a detail response arrives.
     */
    private View headView;

    // 赞
    private LinearLayout zanLayout;

    // 奖项
    private LinearLayout awardLayout;

    // 最多点赞
    private LinearLayout upLayout;
    /**
     * Underline and label of the most-liked tab. loadComments colours the label and shows the
     * underline when tabType is 2, and greys and hides them otherwise.
     */
    private View upBottomView;
    private TextView upText;

    // 最新评论
    private LinearLayout newLayout;
    /**
     * Underline and label of the newest-comments tab, which is active when tabType is 1.
     */
    private View newBottomView;
    private TextView newText;

    /**
     * Tinted with the theme colour in initListeners.
     */
    private View dividerView;
    private TextView commentTitle;

    private LinearLayout newUpView;
    private TextView commentNum;

    /**
     * Comment section title row. listCallback shows it when a page adds comments and sets it to
     * GONE when a load yields nothing or fails to parse.
     */
    private RelativeLayout newWorkTitle;

    /**
     * Comes from the boolean "menu" extra and defaults to false. When false, the header is given 0
     * instead of the more icon.
     */
    private boolean showMenu;

    // 评论
    @BindView(id = R.id.comment_widget)
    CommentWidget commentWidget;

    /**
     * Holds the read-only form element views. It is emptied at the start of every successful
     * detail response, so a reload replaces the form instead of appending to it.
     */
    private LinearLayout formWrapper;

    /**
     * Set by buildFormElements from the last loaded form definition.
     */
    private List<TaskFormDefinitionBean.ContainerBean> containers;

    /**
     * Created on the first right-icon tap and reused afterwards, so its item listener is attached
     * only once.
     */
    private ActionMenu menuPopup;

    /**
     * 评论列表
     */
    private CommentListAdapter adapter = null;

    /**
     * The same list instance is handed to the adapter. listCallback appends each page to it, and
     * every reload to page 1 clears it first.
     */
    ArrayList<NewCommentVo> comments = new ArrayList<>();

    /**
     * Set by replyToComment. When replying is true, the send action posts the text as a reply to
     * this comment. Send and cancel both clear it together with replying.
     */
    NewCommentVo selectedComment;

    boolean replying = false; // 是否回复

    /**
     * One-based page number for getComments. It is reset to 1 on refresh, tab switch and after
     * sending, raised by load-more, and lowered again on failure.
     */
    int pageIndex = 1;
    /**
     * Page size sent to the server. listCallback also compares the returned count with it to
     * decide whether load-more stays enabled.
     */
    private int pageSize = 10;

    // 评论列表选中类型
    int tabType = 2;

    // 发送人
    String sendUser = null;
    // 头像
    String avatarUrl = null;
    // 用户名称
    String realName = null;
    // 提交时间
    String sendTimeText = null;
    // 汇报对象
    String feedBackUsers = null;
    // 任务项Id
    String taskItemId = null;
    // 任务项用户Id
    String taskItemUserId = null;

    // 详情参数
    String objId = null;
    /**
     * Passed through unchanged to getReportDetail together with objId.
     */
    String type = null;

    /**
     * Taken from the intent extra rather than the response, and written into titleText on each
     * successful detail load.
     */
    String title = null;

    // 是否已点赞
    boolean hasAppraised = false;

    /**
     * Like count from the detail response, shown as the like label followed by the number in
     * brackets.
     */
    int favour = 0;

    /**
     * Null until a detail load succeeds. The edit menu item and the like button both check it
     * before using it.
     */
    FormFullInfoVo formFullInfo;
    FormExtendInfoVo formExtendInfo;

    CircleImageView headImage;
    TextView userName, postTime, reportObject;

    TextView titleText;
    /**
     * Read from the intent with a default of 0, and passed with avatarUrl to
     * ImageLoader.loadAvatar.
     */
    int sex;

    ImageView zanImage;
    TextView zanNum;

    /**
     * Called by BaseActivity to set the content view before the BindView fields are resolved
     * against it.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.act_work_report_details);
    }

    /**
     * Reads the launch extras and starts the first detail request.
     */
    @Override
    public void initData() {
        super.initData();
        // Needed for onEventMainThread to receive FormRefreshEvent. It is balanced by unregister
        // in onDestroy.
        EventBus.getDefault().register(this);

        sendUser = getIntent().getStringExtra("sendUser");
        taskItemId = getIntent().getStringExtra("taskitemid");
        taskItemUserId = getIntent().getStringExtra("taskItemUserId");
        objId = getIntent().getStringExtra("objId");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        sex = getIntent().getIntExtra("sex", 0);
        showMenu = getIntent().getBooleanExtra("menu", false);

        // The response handler writes into views that initListeners looks up, so those lookups
        // must be done before this response is handled.
        loadReportDetail(taskItemId, taskItemUserId, objId, type, sendUser);
    }

    /**
     * Wires the header menu, inflates and binds the list header, connects the adapter and comment
     * widget, starts the first comment load, and registers the refresh, load-more and tab
     * handlers.
     */
    @Override
    public void initListeners() {
        super.initListeners();

        // Passes 0 as the icon resource when showMenu is false.
        header.setTitleWithRightIcon(getString(R.string.report_details), showMenu ? R.drawable.work_icon_more : 0, new NormalHeader.HeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick(View view) {

                // The popup and its listener are built only on the first tap. Later taps just show
                // the same instance again.
                if (menuPopup == null) {

                    menuPopup = new ActionMenu(activity, Arrays.asList(context.getResources().getStringArray(R.array.work_store_form_detail_menu)));
                    // One colour per menu item in position order: edit and recall are grey, and
                    // the third item, delete, is red.
                    menuPopup.setItemColors(new int[]{context.getResources().getColor(R.color.txt_grey_1),
                            context.getResources().getColor(R.color.txt_grey_1),
                            context.getResources().getColor(R.color.txt_red_1)});
                    menuPopup.setCancelColor(context.getResources().getColor(R.color.txt_grey_1));
                    menuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, View itemView, int position, long id) {
                            switch (position) {

                                // Edit opens the custom form with the loaded form definition.
                                // Until formFullInfo has been loaded, it only shows a notice.
                                case 0: {
                                    if (formFullInfo == null) {
                                        ViewInject.toast(getString(R.string.work_none));
                                        break;
                                    }
                                    Intent intent = new Intent(context, CustomFormActivity.class);
                                    // Extra edit_type 1 together with the loaded form definition
                                    // is what this screen hands to CustomFormActivity for editing.
                                    intent.putExtra("edit_type", 1);
                                    intent.putExtra("taskFormDefinitionBean", formFullInfo.getFormDefinitionVo());
                                    context.startActivity(intent);
                                    break;
                                }

                                // Recall shows a loading dialog. On success it toasts, posts
                                // WorkReportChangeEvent for any subscriber to refresh, and closes
                                // this screen. On failure it toasts the server message. The dialog
                                // is hidden in onFinish rather than in each outcome.
                                case 1:
                                    LoadingDialog.showLoading(context, getString(R.string.loading_tips));
                                    ApiClient.recallReport(taskItemId, taskItemUserId, new ApiCallback() {
                                        @Override
                                        public void onSuccess(JSONObject response) {
                                            super.onSuccess(response);
                                            ViewInject.toast(getString(R.string.work_recall_ok));
                                            EventBus.getDefault().post(new WorkReportChangeEvent());
                                            finish();
                                        }
                                        @Override
                                        public void onFailure(int error, String errMsg) {
                                            super.onFailure(error, errMsg);
                                            ViewInject.toast(errMsg);
                                        }
                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            LoadingDialog.hideLoading();
                                        }
                                    });
                                    break;
                                // Delete follows the same shape as recall, using deleteReport and
                                // a different success message.
                                case 2:
                                    LoadingDialog.showLoading(context, getString(R.string.loading_tips));
                                    ApiClient.deleteReport(taskItemId, taskItemUserId, new ApiCallback() {
                                        @Override
                                        public void onSuccess(JSONObject response) {
                                            super.onSuccess(response);
                                            ViewInject.toast(getString(R.string.work_delete_ok));
                                            EventBus.getDefault().post(new WorkReportChangeEvent());
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int error, String errMsg) {
                                            super.onFailure(error, errMsg);
                                            ViewInject.toast(errMsg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            LoadingDialog.hideLoading();
                                        }
                                    });
                                    break;
                            }
                            // Runs after every item, including an edit that only showed the
                            // notice.
                            menuPopup.dismiss();
                        }
                    });
                    // Anchored to the tapped header icon and placed at the bottom of the screen.
                    menuPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                } else {
                    // The isShowing check keeps a second tap from showing the popup again while it
                    // is already open.
                    if (!menuPopup.isShowing()) {
                        menuPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
            }

        });

        // Inflated with no parent; it gets its layout parameters when it is added as a list header
        // below.
        headView = LayoutInflater.from(this).inflate(R.layout.work_details_head, null);

        titleText = (TextView) headView.findViewById(R.id.tv_title);

        formWrapper = (LinearLayout) headView.findViewById(R.id.form_wrapper);
        newWorkTitle = (RelativeLayout) headView.findViewById(R.id.new_work_title);

        headImage = (CircleImageView) headView.findViewById(R.id.iv_head);
        userName = (TextView) headView.findViewById(R.id.tv_username);
        postTime = (TextView) headView.findViewById(R.id.tv_post_time);
        reportObject = (TextView) headView.findViewById(R.id.tv_report_object);

        zanLayout = (LinearLayout) headView.findViewById(R.id.layout_zan);
        zanImage = (ImageView) headView.findViewById(R.id.zan);
        // Routes like-button taps to this activity's onClick, which handles only R.id.zan.
        zanImage.setOnClickListener(this);

        awardLayout = (LinearLayout) headView.findViewById(R.id.lv_award);

        dividerView = headView.findViewById(R.id.view1);
        // Tinted with the same theme colour used for the active tab text and underline.
        dividerView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));

        // 评论
        commentTitle = (TextView) headView.findViewById(R.id.comment_title);

        // 最新
        newUpView = (LinearLayout) headView.findViewById(R.id.new_up_view);

        // 赞人数
        zanNum = (TextView) headView.findViewById(R.id.zan_num);

        // 最多点赞
        upLayout = (LinearLayout) headView.findViewById(R.id.up_view);
        upText = (TextView) headView.findViewById(R.id.up_text);

        upBottomView = headView.findViewById(R.id.up_bottom_view);
        upBottomView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));

        // 最新评论
        newLayout = (LinearLayout) headView.findViewById(R.id.new_view);
        newText = (TextView) headView.findViewById(R.id.new_text);

        newBottomView = headView.findViewById(R.id.new_bottom_view);
        newBottomView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));

        // 评论
        commentNum = (TextView) headView.findViewById(R.id.comment_num2);

        // The adapter shares the comments list, so listCallback only has to append to it and
        // notify. Setting commentListener is how row taps reach replyToComment.
        adapter = new CommentListAdapter(context, comments);
        adapter.commentListener = this;
        listView.setAdapter(adapter);
        listView.addHeaderView(headView);

        commentWidget.setModel(false);
        // The draft id is built by string concatenation, so a missing taskitemid extra becomes the
        // text "null".
        commentWidget.setDraftId("" + taskItemId);

        commentWidget.setSendAction(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shown before either branch. Each branch hides it: the send callbacks after
                // reloading, and the no-selection branch right away.
                LoadingDialog.showLoading(WorkReportDetailsActivity.this, "发表中...");
                if (!replying) {
                    // A new top-level comment. It differs from the reply call only in passing "0"
                    // where the reply passes the selected comment's id.
                    CommentApi.sendComment(WorkReportDetailsActivity.this, commentWidget.getInput(), "9", taskItemUserId, "0", new CommentApi.CommentCallback() {
                        @Override
                        public void onCommentSent() {

                            // After a send, the list restarts from page 1 on tab 1, the newest
                            // tab, and reply state is cleared. The input text is reset 500 ms
                            // later through a Handler on the current looper.
                            pageIndex = 1;
                            selectedComment = null;
                            replying = false;
                            comments.clear();

                            tabType = 1;
                            loadComments();
                            LoadingDialog.hideLoading();

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    commentWidget.resetInput();
                                }
                            }, 500);
                        }
                    });
                } else {
                    // replying can be true without a selected comment. In that case nothing is
                    // sent and an empty-review message is shown instead.
                    if (null != selectedComment) {
                        CommentApi.sendComment(WorkReportDetailsActivity.this, commentWidget.getInput(), "9", taskItemUserId, selectedComment.getCommentId(), new CommentApi.CommentCallback() {

                            @Override
                            public void onCommentSent() {
                                pageIndex = 1;
                                selectedComment = null;
                                replying = false;
                                comments.clear();

                                tabType = 1;
                                loadComments();
                                LoadingDialog.hideLoading();

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        commentWidget.resetInput();
                                    }
                                }, 500);
                            }
                        });
                    } else {
                        LoadingDialog.hideLoading();
                        LoadingDialog.showMessage(WorkReportDetailsActivity.this, getString(R.string.study_courseInfo_reviewEmpty));
                    }
                }

            }
        });
        // Clears only the reply state. The hint set by replyToComment is not changed here.
        commentWidget.setCancelAction(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedComment = null;
                replying = false;
            }
        });
        // First comment load. tabType starts at 2, so the most-liked tab is highlighted initially.
        loadComments();
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads both the report and page 1 of the current tab. The tab
                // selection is kept.
                pageIndex = 1;
                comments.clear();
                loadReportDetail(taskItemId, taskItemUserId, objId, type, sendUser);
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request and is lowered again if the
                // request fails.
                pageIndex++;
                loadComments();
            }
        });

        // Acts only when switching away from tab 1. Tapping the tab that is already active does
        // nothing, so no duplicate page is appended.
        upLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tabType == 1) {

                    LoadingDialog.showLoading(WorkReportDetailsActivity.this, getString(R.string.xlistview_header_hint_loading));
                    comments.clear();
                    pageIndex = 1;
                    tabType = 2;
                    loadComments();
                }
            }
        });

        // Mirror of the most-liked handler: it switches from tab 2 to tab 1, clears the list and
        // reloads page 1.
        newLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tabType == 2) {
                    LoadingDialog.showLoading(WorkReportDetailsActivity.this, getString(R.string.xlistview_header_hint_loading));
                    comments.clear();
                    pageIndex = 1;
                    tabType = 1;
                    loadComments();
                }
            }
        });

    }

    /**
     * Requests the report and, on a response with flag true, parses result into formFullInfo and
     * formExtendInfo. It then fills the header views and rebuilds the form. With flag false it
     * only toasts msg. The form area has already been emptied by then, so it stays empty.
     */
    public void loadReportDetail(String taskItemId, String taskItemUserId, String objId, String type, String sendUser) {

        ApiClient.getReportDetail(taskItemId, taskItemUserId, objId, type, sendUser, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                formWrapper.removeAllViews();
                headView.setVisibility(View.VISIBLE);

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (!jsonObject.optBoolean("flag")) {
                        ViewInject.toast(jsonObject.optString("msg"));
                    } else {

                        // This assumes result contains an extend-info object. formExtendInfo is
                        // read from it right away.
                        formFullInfo = JsonUtils.parseObject(jsonObject.optString("result"), FormFullInfoVo.class);
                        formExtendInfo = formFullInfo.getFormExtendInfoVo();

                        hasAppraised = formExtendInfo.isHasAppraised();

                        realName = formExtendInfo.getRealName();

                        avatarUrl = formExtendInfo.getAvatarUrl();

                        // A send time of 0 leaves the time blank. Any other value is read by Joda
                        // DateTime as epoch milliseconds in the default zone and shown as
                        // month/day hour:minute, for example 03/07 14:05.
                        if (0 != formExtendInfo.getSendTime()) {
                            sendTimeText = new DateTime(formExtendInfo.getSendTime()).toString("MM/dd HH:mm");
                            postTime.setText(sendTimeText);
                        } else {
                            postTime.setText("");
                        }

                        feedBackUsers = formExtendInfo.getFeedBackUsers();

                        favour = formExtendInfo.getFavour();

                        ImageLoader.loadAvatar(headImage, avatarUrl, sex);

                        userName.setText(realName);

                        reportObject.setText(feedBackUsers);

                        // For example, a favour of 3 shows the like label followed by "(3)".
                        zanNum.setText(getString(R.string.work_appraise) + "(" + favour + ")");

                        // Only ever sets the selected state. A reload with hasAppraised false does
                        // not clear a state that was set earlier.
                        if (formExtendInfo.isHasAppraised()) {
                            zanImage.setSelected(true);
                        }

                        titleText.setText(title);

                        // Runs after formFullInfo is assigned, because buildFormElements reads
                        // that field rather than taking a parameter.
                        buildFormElements();
                    }

                } catch (JSONException e) {
                    // A malformed body is only logged. The header stays visible with whatever
                    // values it already had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed detail request shows nothing to the user. It only defers to the base
                // callback.
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Handles taps registered with this activity as listener; only the like image is registered.
     * The like request is sent only when ListUtils.isFastClick returns false, the report is
     * loaded, and it has not already been liked.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.zan:

                if (!ListUtils.isFastClick()) {
                    if (formExtendInfo != null) {
                        // Uses the flag held in formExtendInfo. The success handler below sets it,
                        // so a second tap after a successful like shows the already-praised
                        // message instead of sending again.
                        if (formExtendInfo.isHasAppraised()) {
                            ViewInject.toast(getString(R.string.work_reviewPraise));
                        } else {
                            HttpCallBack callback = new HttpCallBack() {
                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess(t);
                                    if (!StringUtils.isEmpty(t)) {

                                        try {
                                            JSONObject jsonObject = JsonUtils.parseJsonObject(t);
                                            // getBoolean and getString throw JSONException when
                                            // the keys are missing, which the catch below logs.
                                            // The server's result string is shown as the new
                                            // count.
                                            if (jsonObject.getBoolean("flag")) {
                                                zanNum.setText(getString(R.string.work_appraise) + "(" + jsonObject.getString("result") + ")");
                                                zanNum.setSelected(true);
                                                formExtendInfo.setHasAppraised(true);

                                            }
                                            // Outside the flag check, so the image is marked
                                            // selected whenever the body parses, whatever the flag
                                            // says.
                                            zanImage.setSelected(true);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    // Does not call the base onFailure; it only shows the network
                                    // error toast.
                                    showToast(getString(R.string.netWork_error));
                                }
                            };

                            // The like targets taskItemUserId, the same id the comment requests
                            // use.
                            ApiClient.appraiseReport(taskItemUserId, callback);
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
     * 加载评论
     */
    final void loadComments() {

        // Highlights the tab label and underline that match tabType, then requests the page.
        // pageIndex, pageSize and tabType are read at call time, and the response is appended by
        // the shared listCallback.
        if (tabType == 1) {
            newText.setTextColor(ThemeUtils.getThemeColor(getApplicationContext()));
            newBottomView.setVisibility(View.VISIBLE);

            upText.setTextColor(getResources().getColor(R.color.main_text));
            upBottomView.setVisibility(View.INVISIBLE);

        } else {

            newText.setTextColor(getResources().getColor(R.color.main_text));
            newBottomView.setVisibility(View.INVISIBLE);

            upText.setTextColor(ThemeUtils.getThemeColor(getApplicationContext()));
            upBottomView.setVisibility(View.VISIBLE);
        }
        ApiClient.getComments(taskItemUserId, pageIndex, pageSize, tabType, listCallback);
    }

    /**
     * Required by CommentApi.CommentListener; selecting a comment here does nothing.
     */
    @Override
    public void onCommentVoSelected(CommentVo commentVo) {

    }

    /**
     * Opens the input, stores the target comment and turns on reply mode, so the next send posts a
     * reply. For a comment whose user name is 匿名, the hint is left as it was.
     */
    @Override
    public void replyToComment(NewCommentVo commentVo) {
        commentWidget.showInputMode(false);
        selectedComment = commentVo;
        if (!"匿名".equals(commentVo.getUserName())) {
            commentWidget.setMainInputHint("回复" + commentVo.getUserName());
        }
        replying = true;

    }

    /**
     * One callback shared by the first load, refresh, load-more, tab switches and post-send
     * reloads. Because it appends to comments, every caller that wants a fresh list must clear
     * comments first.
     */
    private HttpCallBack listCallback = new HttpCallBack() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            if (!StringUtils.isEmpty(response)) {

                try {
                    JSONObject json = new JSONObject(response);
                    if (!Boolean.valueOf(json.optBoolean("flag"))) {
                        ViewInject.toast(json.optString("msg"));
                    } else {
                        String strResult = json.optString("result");
                        // A missing or empty result is treated like an empty page.
                        if (!ListUtils.isEmpty(strResult)) {

                            List<NewCommentVo> t = (List<NewCommentVo>) JsonUtils.parseByType(strResult, new TypeToken<List<NewCommentVo>>() {
                            }.getType());

                            if (!t.isEmpty()) {

                                listView.setVisibility(View.VISIBLE);

                                int resultNum = t.size();

                                // A short page ends paging and a full page keeps load-more
                                // enabled. For example, 10 items enable it and 7 disable it. A
                                // page larger than pageSize leaves the setting as it was.
                                if (resultNum < pageSize) {
                                    listView.setPullLoadEnable(false);

                                } else if (resultNum == pageSize) {

                                    listView.setPullLoadEnable(true);
                                }

                                comments.addAll(t);

                                if (comments.size() > 0) {

                                    if (newWorkTitle.getVisibility() == View.GONE) {
                                        newWorkTitle.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.VISIBLE);
                                    }

                                    // The early return skips the empty-page handling below, which
                                    // would otherwise hide the title row just filled.
                                    adapter.setData(comments);
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                            // An empty page hides the comment title row and disables load-more.
                            // This also happens when the empty page is a later page that follows
                            // earlier comments already in the list.
                            listView.setPullLoadEnable(false);
                            newWorkTitle.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.stopLoadMore();
                            return;
                        }
                        listView.setPullLoadEnable(false);
                        newWorkTitle.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView.stopLoadMore();
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed is handled like an empty page.
                    listView.setPullLoadEnable(false);
                    newWorkTitle.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.stopLoadMore();
                }

            } else {
                // An empty response body is also handled like an empty page.
                listView.setPullLoadEnable(false);
                newWorkTitle.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.stopLoadMore();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Undoes the load-more increment so the same page is asked for again next time. For
            // example, a failed step from page 2 to 3 goes back to 2. Page 1 is never lowered
            // below 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            showToast(getString(R.string.netWork_error));
        }

        @Override
        public void onFinish() {
            // Stops both list animations and hides the loading dialog that tab switches and sends
            // may have opened, whatever the outcome of the request.
            super.onFinish();
            listView.stopRefresh();
            listView.stopLoadMore();
            LoadingDialog.hideLoading();
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * 添加组件
     */
    public void buildFormElements() {

        // Walks the containers of the loaded definition in order and adds one non-editable view
        // per field whose type code has a builder here. Type codes 5, 6 and 7, unknown codes and
        // containers without a field add nothing. The element classes take their id and parent
        // arguments in different orders, so each case keeps its own constructor call.
        if (null != formFullInfo) {
            if (null != formFullInfo.getFormDefinitionVo()) {
                containers = formFullInfo.getFormDefinitionVo().getContainers();
                // Returning early leaves formWrapper empty, since the detail handler already
                // cleared it.
                if (containers == null || containers.size() == 0) {
                    return;
                }
                for (TaskFormDefinitionBean.ContainerBean container : containers) {

                    FormElementsBean formElements = container.getField();

                    if (formElements != null) {
                        switch (formElements.getType()) {
                            case "1":
                                FormSingleLineElement singleLineElement = new FormSingleLineElement(context, formWrapper, formElements.getId(), formElements);
                                singleLineElement.setEditable(false);
                                formWrapper.addView(singleLineElement.rootView);
                                break;

                            case "2":
                                FormMultiLineElement multiLineElement = new FormMultiLineElement(context, formWrapper, formElements.getId(), formElements);
                                multiLineElement.setEditable(false);
                                formWrapper.addView(multiLineElement.rootView);
                                break;

                            case "3":
                                DateElement dateElement = new DateElement(context, formElements.getId(), formWrapper, formElements);
                                dateElement.setEditable(false);
                                formWrapper.addView(dateElement.rootView);
                                break;

                            case "4":
                                CheckboxFormElementView checkboxFormElementView = new CheckboxFormElementView(context, formElements.getId(), formWrapper, formElements);
                                checkboxFormElementView.setEditable(false);
                                formWrapper.addView(checkboxFormElementView.rootView);
                                break;

                            case "8":
                                AttachmentElement attachmentElement = new AttachmentElement(context, formElements.getId(), formWrapper, formElements);
                                attachmentElement.setEditable(false);
                                formWrapper.addView(attachmentElement.rootView);
                                break;

                            case "13":
                                AttachmentFormElementView attachmentForm = new AttachmentFormElementView(context, formWrapper, formElements.getId(), formElements);
                                attachmentForm.setEditable(false);
                                formWrapper.addView(attachmentForm.rootView);
                                break;

                            case "11":
                                // The only builder here that takes an extra boolean argument,
                                // which is passed as false.
                                AttachmentField attachmentField = new AttachmentField(context, formWrapper, formElements.getId(), formElements, false);
                                attachmentField.setEditable(false);
                                formWrapper.addView(attachmentField.rootView);
                                break;

                            case "5":
                                break;

                            case "6":
                                break;

                            case "7":
                                break;


                            default:
                                break;
                        }

                    }

                }

            }
        }
    }



    /**
     * 自定义表单刷新
     */
    public void onEventMainThread(FormRefreshEvent event) {
        // EventBus delivers events to methods named onEventMainThread on the main thread, so the
        // view changes here are on the UI thread. Only events with refresh set trigger a reload.
        if (event.refresh) {
            // Empties the form right away. The success handler clears it again before rebuilding,
            // so the reload does not add a second copy.
            formWrapper.removeAllViews();
            loadReportDetail(taskItemId, taskItemUserId, objId, type, sendUser);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData so the bus no longer delivers events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }


}
