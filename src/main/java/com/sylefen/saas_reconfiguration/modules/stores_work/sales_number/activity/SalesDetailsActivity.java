/*
 * Shows the detail page of one submitted work item, with a read-only form, a like control, a paged
 * comment list and an optional menu to edit, recall or delete the item. initData reads the
 * identifiers from the launching Intent and starts loadDetails, which fills the header summary and
 * then calls renderFormElements to build the form inside a header view placed above the comment
 * list. loadComments sends a page request whose reply always goes to the shared commentCallback,
 * which appends to the comments list the adapter draws. The tab switches, pull-to-refresh and
 * comment sending all reset pageNo and clear comments before loading page 1 again. The activity
 * registers on EventBus in initData and unregisters in onDestroy, reloading the details on a
 * FormRefreshEvent and posting SalesRefreshEvent after a successful recall or delete.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.activity;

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
import com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.event.SalesRefreshEvent;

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
 * Implements CommentApi.CommentListener so the comment adapter can call replyToComment when a
 * comment's reply action is used.
 */
public class SalesDetailsActivity extends BaseActivity implements CommentApi.CommentListener {
    @BindView(id = R.id.head_work_details)
    private NormalHeader headerView;

    @BindView(id = R.id.list_topic_desc)
    private XListView listView;

    /**
     * Created in initListeners around the same comments list instance held below, so appending to
     * that list and notifying the adapter is enough to redraw.
     */
    private CommentListAdapter adapter = null;

    @BindView(id = R.id.comment_widget)
    CommentWidget commentWidget;
    /**
     * Holds every page loaded so far for the current tab, in arrival order; cleared whenever page
     * 1 is about to be requested so pages from another tab or an earlier load never mix in.
     */
    ArrayList<NewCommentVo> comments = new ArrayList();
    /**
     * Target of the next reply. It is set together with replying by replyToComment and cleared
     * together with it by the cancel action and after a successful send.
     */
    NewCommentVo selectedComment;

    boolean replying = false;
    /**
     * One-based page index sent with each comment request.
     */
    int pageNo = 1;
    /**
     * A reply with exactly this many comments enables load-more; fewer disables it. With 10, a
     * page of 7 means there is nothing further to fetch.
     */
    private int pageSize = 10;

    /**
     * Selects which comment list is requested and which tab is highlighted: 1 highlights the new
     * tab, 2 the up tab. Starts at 2, so the first load asks for list 2; a sent comment switches
     * it to 1.
     */
    int tabType = 2;
    /**
     * Copies of Intent extras and of values from the details reply. taskItemUserId keys the
     * comment, praise, recall and delete requests; taskItemId also keys recall, delete and the
     * comment draft.
     */
    String sendUser = null;
    String avatarUrl = null;
    String realName = null;
    String sendTimeText = null;
    String feedBackUsers = null;
    String taskItemId = null;
    String taskItemUserId = null;
     String objId = null;
     String type = null;
    boolean hasAppraised = false;
    int favour = 0;
    String title = null;
    /**
     * Read from the "menu" extra; when false the header gets no right icon.
     */
    private boolean showMenu;

    private LinearLayout formWrapper;
    private List<TaskFormDefinitionBean.ContainerBean> containers;
    /**
     * Built on the first tap of the header's right icon and reused afterwards.
     */
    private ActionMenu actionMenu;
    /**
     * Inflated in initListeners and added as the list's header, so the form, author line, like
     * control and comment tabs scroll together with the comments.
     */
    private View headView;
    TextView postTimeText;
    /**
     * Stays null until loadDetails gets a successful reply; the edit menu item and
     * renderFormElements check for that.
     */
    FormFullInfoVo formFullInfo;
    /**
     * Taken from formFullInfo; null until the first successful details load, which the like click
     * checks before sending a request.
     */
    FormExtendInfoVo formExtendInfo;

    private LinearLayout zanLayout;
    private LinearLayout awardLayout;

    CircleImageView headImage;
    TextView usernameText;
    TextView reportObjectText;
    ImageView zanImage;
    TextView zanNumText;
    TextView titleText;
    /**
     * Read from the "sex" extra (default 0) and passed to ImageLoader.displayAvatar with the
     * avatar URL.
     */
    int sex;
    private View titleDivider;
    private TextView commentTitle;
    private LinearLayout newUpLayout;
    private TextView commentNum;
    private LinearLayout upLayout;
    private TextView upText;
    private View upBottomView;
    private LinearLayout newLayout;
    private TextView newText;
    private View newBottomView;
    private RelativeLayout newWorkTitleLayout;
    @Override
    public final void initLayout() {
        // Content layout whose views are looked up by the BindView fields above.
        setContentView(R.layout.act_work_report_details);
    }

    @Override
    public final void initData() {
        super.initData();
        // Needed for onEventMainThread to receive FormRefreshEvent; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        sendUser = getIntent().getStringExtra("sendUser");
        taskItemId = getIntent().getStringExtra("taskitemid");
        taskItemUserId = getIntent().getStringExtra("taskItemUserId");

        objId = getIntent().getStringExtra("objId");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");

        showMenu = getIntent().getBooleanExtra("menu", false);
        sex = getIntent().getIntExtra("sex", 0);
        // The same five values are reused by pull-to-refresh and the refresh event, so they must
        // stay set for the activity's lifetime.
        loadDetails(taskItemId,taskItemUserId,objId,type,sendUser);

    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // Passes 0 as the right icon when showMenu is false; the click handler still exists but
        // the menu is built only when onRightClick runs.
        headerView.setTitleWithRightIcon(getString(R.string.work_store_details), showMenu ? R.drawable.work_icon_more : 0, new NormalHeader.HeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // The menu is built once; later taps only show it again when it is not already
                // showing, so a double tap does not stack two popups.
                if (actionMenu == null) {
                    // Item order must match the switch below: position 0 edits, 1 recalls, 2
                    // deletes.
                    actionMenu = new ActionMenu(activity, Arrays.asList(context.getResources().getStringArray(R.array.work_store_form_detail_menu)));
                    // One color per item, in the same order as the three positions; the third item
                    // gets the red color.
                    actionMenu.setItemColors(new int[]{context.getResources().getColor(R.color.txt_grey_1), context.getResources().getColor(R.color.txt_grey_1), context.getResources().getColor(R.color.txt_red_1)});
                    actionMenu.setTextColor(context.getResources().getColor(R.color.txt_grey_1));
                    actionMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // Edit passes the current form definition. formFullInfo is
                                    // null until loadDetails succeeds, so a tap before that
                                    // is refused with a message.
                                    if (formFullInfo == null) {
                                        actionMenu.dismiss();
                                        ViewInject.toast(getString(R.string.work_none));
                                        break;
                                    }
                                    // Opens CustomFormActivity in edit mode (edit_type 1) with the
                                    // form definition from the last details reply.
                                    Intent intent2 = new Intent(context, CustomFormActivity.class);
                                    intent2.putExtra("edit_type", 1);
                                    intent2.putExtra("taskFormDefinitionBean", formFullInfo.getFormDefinitionVo());
                                    actionMenu.dismiss();
                                    context.startActivity(intent2);
                                    break;

                                case 1:
                                    // The dialog is shown before the request and closed only in
                                    // onFinish, so it goes away whether the recall succeeds or
                                    // fails.
                                    LoadingDialog.show(context, getString(R.string.loading_tips));
                                    ApiClient.recallWork(taskItemId, taskItemUserId, new ApiCallback() {
                                        @Override
                                        public void onSuccess(JSONObject result) {
                                            super.onSuccess(result);
                                            ViewInject.toast(getString(R.string.work_recall_ok));
                                            // Posted on success so any subscriber to
                                            // SalesRefreshEvent can reload, then this screen
                                            // closes.
                                            EventBus.getDefault().post(new SalesRefreshEvent());
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMessage) {
                                            super.onFailure(errorCode, errorMessage);
                                            // On failure the server's message is shown and the
                                            // screen stays open.
                                            ViewInject.toast(errorMessage);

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
                                    // Delete follows the same flow as recall: dialog, request,
                                    // success toast, SalesRefreshEvent, finish; on failure the
                                    // message is shown.
                                    ApiClient.deleteWork(taskItemId, taskItemUserId, new ApiCallback() {
                                        @Override
                                        public void onSuccess(JSONObject result) {
                                            super.onSuccess(result);
                                            ViewInject.toast(getString(R.string.work_delete_ok));
                                            EventBus.getDefault().post(new SalesRefreshEvent());
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMessage) {
                                            super.onFailure(errorCode, errorMessage);
                                            ViewInject.toast(errorMessage);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            LoadingDialog.dismiss();
                                        }
                                    });
                                    break;
                            }

                        }
                    });
                    actionMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                } else {
                    if (!actionMenu.isShowing()) {
                        actionMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        // Inflated with a null parent because it is attached through addHeaderView further down
        // rather than into a view group.
        headView = LayoutInflater.from(this).inflate(R.layout.sales_details_head, null);

        titleText = (TextView) headView.findViewById(R.id.tv_title);
        formWrapper = (LinearLayout) headView.findViewById(R.id.form_wrapper);
        newWorkTitleLayout = (RelativeLayout) headView.findViewById(R.id.new_work_title);

        headImage = (CircleImageView) headView.findViewById(R.id.iv_head);
        usernameText = (TextView) headView.findViewById(R.id.tv_username);
        postTimeText = (TextView) headView.findViewById(R.id.tv_post_time);
        reportObjectText = (TextView) headView.findViewById(R.id.tv_report_object);
        zanLayout = (LinearLayout) headView.findViewById(R.id.layout_zan);
        zanImage = (ImageView) headView.findViewById(R.id.zan);
        // Sends taps on the like image to this activity's onClick, which handles them in its
        // R.id.zan case.
        zanImage.setOnClickListener(this);
        awardLayout = (LinearLayout) headView.findViewById(R.id.lv_award);
        titleDivider = headView.findViewById(R.id.view1);
        // The title divider and the two tab underlines take the theme color; loadComments later
        // shows only the underline of the active tab.
        titleDivider.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
        commentTitle = (TextView) headView.findViewById(R.id.comment_title);

        newUpLayout = (LinearLayout) headView.findViewById(R.id.new_up_view);

        zanNumText = (TextView) headView.findViewById(R.id.zan_num);
        upLayout = (LinearLayout) headView.findViewById(R.id.up_view);
        upText = (TextView) headView.findViewById(R.id.up_text);
        upBottomView = headView.findViewById(R.id.up_bottom_view);
        upBottomView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));

        newLayout = (LinearLayout) headView.findViewById(R.id.new_view);
        newText = (TextView) headView.findViewById(R.id.new_text);
        newBottomView = headView.findViewById(R.id.new_bottom_view);
        newBottomView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
        commentNum = (TextView) headView.findViewById(R.id.comment_num2);

        // The adapter receives the same list object that commentCallback appends to.
        adapter = new CommentListAdapter(context, comments);
        // Lets the adapter call replyToComment and onCommentVoSelected on this activity.
        adapter.commentListener = this;
        listView.setAdapter(adapter);
        listView.addHeaderView(headView);
        commentWidget.setModel(false);

        // The draft is keyed by taskItemId; concatenating with "" turns a missing extra into the
        // text "null", so items opened without that extra share one draft key.
        commentWidget.setDraftId(taskItemId + "");
        commentWidget.setSendAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shown before branching; every branch closes it, either in the send callback or
                // directly in the last branch.
                LoadingDialog.show(SalesDetailsActivity.this, "发表中...");
                // Not replying sends a top-level comment with "0" as its parent id; replying with
                // a selected comment sends that comment's id instead; replying with no selection
                // only shows a tip.
                if (!replying) {
                    CommentApi.sendComment(SalesDetailsActivity.this, commentWidget.getInput(), "9", taskItemUserId, "0", new CommentApi.CommentCallback() {
                        @Override
                        public void onCommentSent() {
                            // After a send, reply state is reset and the list switches to tab 1
                            // starting at page 1, so the new comment is fetched with the tab-1
                            // list.
                            pageNo = 1;
                            selectedComment = null;
                            replying = false;
                            comments.clear();
                            tabType = 1;
                            loadComments();
                            LoadingDialog.dismiss();
                            // The input is reset 500 ms later rather than at once, after the
                            // reload has been started and the dialog closed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    commentWidget.resetInput();
                                }
                            }, 500);
                        }
                    });

                } else if (selectedComment != null) {
                    CommentApi.sendComment(SalesDetailsActivity.this, commentWidget.getInput(), "9", taskItemUserId, selectedComment.getCommentId(), new CommentApi.CommentCallback() {
                        @Override
                        public void onCommentSent() {
                            pageNo = 1;
                            selectedComment = null;
                            replying = false;
                            comments.clear();
                            tabType = 1;
                            loadComments();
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
                    // Closes the dialog opened above before showing the tip, since no request is
                    // made in this branch.
                    LoadingDialog.dismiss();
                    LoadingDialog.showTip(SalesDetailsActivity.this, getString(R.string.study_courseInfo_reviewEmpty));
                }

            }
        });

        // Cancelling clears reply state so the next send goes out as a top-level comment; the
        // input hint set by replyToComment is not reset here.
        commentWidget.setCancelAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedComment = null;
                replying = false;
            }
        });

        // First comment load: page 1 of list 2, since tabType still holds its initial value.
        loadComments();
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads both the details and page 1 of the current tab; tabType
                // is kept, so the user stays on the same list.
                pageNo = 1;
                comments.clear();
                loadDetails(taskItemId,taskItemUserId,objId,type,sendUser);
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // pageNo is incremented before the request. If the request fails, the failure
                // handler rolls it back.
                pageNo++;
                loadComments();
            }
        });

        // Only acts when tab 1 is active: it clears the list and loads page 1 of list 2. Tapping
        // the tab that is already active does nothing, so no dialog is left open without a
        // request.
        upLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabType == 1) {
                    LoadingDialog.show(SalesDetailsActivity.this, getString(R.string.xlistview_header_hint_loading));
                    comments.clear();
                    pageNo = 1;
                    tabType = 2;
                    loadComments();
                }
            }
        });

        // Mirror of the up tab: switches from list 2 to list 1 and reloads from page 1.
        newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabType == 2) {
                    LoadingDialog.show(SalesDetailsActivity.this, getString(R.string.xlistview_header_hint_loading));
                    comments.clear();
                    pageNo = 1;
                    tabType = 1;
                    loadComments();
                }
            }
        });
    }

    /**
     * 加载某个详情
     */
    public final void loadDetails(String taskItemId,String taskItemUserId,String objId,String type,String sendUser) {
        ApiClient.getDetails(taskItemId, taskItemUserId, objId, type, sendUser, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                //清除表单，重新加载
                formWrapper.removeAllViews();

                // The header view is shown on every successful HTTP reply, including one whose
                // flag is false.
                headView.setVisibility(View.VISIBLE);
                try {
                    JSONObject myJson = new JSONObject(t);
                    // A false or missing flag shows the server message and leaves the earlier
                    // fields and formFullInfo as they were.
                    if (!myJson.optBoolean("flag")) {
                        ViewInject.toast(myJson.optString("msg"));
                    } else {
                        //获取表单渲染内容
                        formFullInfo = JsonUtils.fromJson(myJson.optString("result"), FormFullInfoVo.class);

                        //拿到表单数据
                        formExtendInfo = formFullInfo.getFormExtendInfoVo();
                        hasAppraised = formExtendInfo.isHasAppraised();
                        realName = formExtendInfo.getRealName();
                        avatarUrl = formExtendInfo.getAvatarUrl();

                        // A send time of 0 is treated as unset and blanks the time text; any other
                        // value is read as epoch milliseconds by Joda DateTime and shown as
                        // month/day hour:minute in the device zone.
                        if (0L != formExtendInfo.getSendTime()) {
                            sendTimeText = new DateTime(formExtendInfo.getSendTime()).toString("MM/dd HH:mm");
                            postTimeText.setText(sendTimeText);
                        } else {
                            postTimeText.setText("");
                        }

                        feedBackUsers = formExtendInfo.getFeedBackUsers();
                        favour = formExtendInfo.getFavour();

                        //去填充布局
                        ImageLoader.displayAvatar(headImage, avatarUrl,sex);
                        usernameText.setText(realName);
                        reportObjectText.setText(feedBackUsers);
                        // Shows the appraise label followed by the count in parentheses; with
                        // favour 3 that is the label then "(3)".
                        zanNumText.setText(getString(R.string.work_appraise)+"("+ favour+")");
                        // Only ever sets the like image to selected; a reload never clears it.
                        if (formExtendInfo.isHasAppraised()) {
                            zanImage.setSelected(true);
                        }

                        // The title comes from the Intent extra, not from the details reply.
                        titleText.setText(title);
                        // Must run after formFullInfo is assigned, because renderFormElements
                        // reads the definition from it.
                        renderFormElements();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, String s) {
                super.onFailure(i, s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zan:
                if (!ListUtils.isFastClick()) {
                    if (formExtendInfo == null) {
                        ViewInject.toast(getString(R.string.work_none));
                    } else {
                        // Uses the appraised state from the details reply, updated locally after a
                        // successful praise, so a second tap in the same session gets the message
                        // without a request.
                        if (formExtendInfo.isHasAppraised()) {
                            ViewInject.toast(getString(R.string.work_reviewPraise));
                        } else {
                            //点赞
                            ApiClient.praise(taskItemUserId, new HttpCallBack() {
                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess(t);
                                    // An empty body is ignored. With flag true the reply's result
                                    // is shown as the new count and the local appraised state is
                                    // set; the like image is marked selected whenever the body
                                    // parses.
                                    if (!StringUtils.isEmpty(t)) {
                                        try {
                                            JSONObject myJson = JsonUtils.toJsonObject(t);
                                            // getBoolean and getString throw JSONException when
                                            // the key is missing or of the wrong type, which the
                                            // catch below logs.
                                            if (myJson.getBoolean("flag")) {
                                                zanNumText.setText(getString(R.string.work_appraise)+"("+myJson.getString("result")+")");
                                                zanNumText.setSelected(true);
                                                formExtendInfo.setHasAppraised(true);
                                            }
                                            zanImage.setSelected(true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    // Any HTTP failure of the praise request only shows the
                                    // network error message; the count and appraised state stay
                                    // unchanged.
                                    showToast(getString(R.string.netWork_error));

                                }
                            });
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by every loadComments call, so it always reads the current pageNo and appends to the
     * current comments list; onFinish runs for success and failure alike.
     */
    private HttpCallBack commentCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // An empty body, a parse error, an empty result text or an empty parsed list all end
            // the same way: load-more off, the comment title bar hidden, the list kept visible.
            if (!StringUtils.isEmpty(t)) {
                try {
                    JSONObject myJson = new JSONObject(t);
                    if (!Boolean.valueOf(myJson.optBoolean("flag"))) {
                        ViewInject.toast(myJson.optString("msg"));
                    } else {
                        String commentsJson = myJson.optString("result");
                        if (ListUtils.isEmpty(commentsJson)) {
                            listView.setPullLoadEnable(false);
                            newWorkTitleLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.stopLoadMore();
                            return;
                        }
                        // The TypeToken supplies the generic List<NewCommentVo> type so the JSON
                        // array is parsed into comment objects.
                        List<NewCommentVo> newComments = JsonUtils.fromJson(commentsJson, new TypeToken<List<NewCommentVo>>() {
                        }.getType());
                        if (!newComments.isEmpty()) {
                            listView.setVisibility(View.VISIBLE);
                            int size = newComments.size();
                            // A page larger than pageSize leaves the load-more setting as it was,
                            // since neither branch matches.
                            if (size < pageSize) {// 返回的数据小于每页的
                                listView.setPullLoadEnable(false);
                            } else if (size == pageSize) {
                                listView.setPullLoadEnable(true);
                            }

                            comments.addAll(newComments);
                            if (comments.size() > 0) {
                                // The comment title bar, hidden by an earlier empty reply, is
                                // shown again once any comments exist.
                                if (newWorkTitleLayout.getVisibility() == View.GONE){
                                    newWorkTitleLayout.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                                // Passes the same accumulated list back to the adapter and
                                // redraws; returning here skips the empty-state handling below.
                                adapter.setData(comments);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }

                        // Reached when the result text parsed to an empty list.
                        listView.setPullLoadEnable(false);
                        newWorkTitleLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView.stopLoadMore();
                        return;


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listView.setPullLoadEnable(false);
                    newWorkTitleLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.stopLoadMore();
                }


            } else {
                listView.setPullLoadEnable(false);
                newWorkTitleLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.stopLoadMore();
            }
        }

        @Override
        public void onFailure(int i, String s) {
            // pageNo never drops below 1, so a failed page-1 load leaves it at 1.
            if (pageNo > 1) {
                pageNo--;
            }
            showToast(getString(R.string.netWork_error));
        }

        @Override
        public void onFinish() {
            super.onFinish();
            listView.stopRefresh();
            listView.stopLoadMore();
            LoadingDialog.dismiss();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public final void onCommentVoSelected(CommentVo commentVo) {

    }

    @Override
    public final void replyToComment(NewCommentVo newComment) {
        commentWidget.showInputMode(false);
        selectedComment = newComment;
        if (!"匿名".equals(newComment.getUserName())) {
            commentWidget.setMainInputHint("回复" + newComment.getUserName());
        }
        replying = true;
    }


    /**
     * Highlights the active tab's text and underline with the theme color, greys the other, then
     * requests page pageNo of list tabType; the reply goes to commentCallback.
     */
    final void loadComments() {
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

        // pageNo, pageSize and tabType are read at call time, so callers must set them before
        // calling.
        ApiClient.getComments(taskItemUserId, pageNo, pageSize, tabType, commentCallback);
    }

    /**
     * 渲染表单元素
     */
    public final void renderFormElements() {
        if (null != formFullInfo) {
            if (null != formFullInfo.getFormDefinitionVo()) {
                containers = formFullInfo.getFormDefinitionVo().getContainers();
                if (null != containers && containers.size() != 0) { // 容器不为空，渲染表单元素

                    FormElementsBean fieldBean;
                    // Container order is the display order; containers without a field are
                    // skipped.
                    for (TaskFormDefinitionBean.ContainerBean container : containers) {
                        fieldBean = container.getField();

                        if (null != fieldBean) {
                            // Switches on the field's type string: 1, 2, 3, 4, 8, 11 and 13 each
                            // add a view; 5, 6, 7 and any other value add nothing.
                            switch (fieldBean.getType()) {
                                case "1": {
                                    FormSingleLineElement singleLineElement = new FormSingleLineElement(context, formWrapper, fieldBean.getId(), fieldBean);
                                    // Every element is made non-editable before its root view is
                                    // added, since this screen only displays submitted values.
                                    singleLineElement.setEditable(false);
                                    formWrapper.addView(singleLineElement.rootView);

                                }
                                break;

                                case "2": {
                                    FormMultiLineElement multiLineElement = new FormMultiLineElement(context, formWrapper, fieldBean.getId(), fieldBean);
                                    multiLineElement.setEditable(false);
                                    formWrapper.addView(multiLineElement.rootView);
                                }
                                break;
                                case "3": {
                                    // DateElement, CheckboxFormElementView and AttachmentElement
                                    // take the field id before the parent, while the single-line,
                                    // multi-line, AttachmentField and AttachmentFormElementView
                                    // constructors take the parent first.
                                    DateElement dateElement = new DateElement(context, fieldBean.getId(), formWrapper, fieldBean);
                                    dateElement.setEditable(false);
                                    formWrapper.addView(dateElement.rootView);
                                }
                                break;
                                case "4": {
                                    CheckboxFormElementView checkboxFormElementView = new CheckboxFormElementView(context, fieldBean.getId(), formWrapper, fieldBean);
                                    checkboxFormElementView.setEditable(false);
                                    formWrapper.addView(checkboxFormElementView.rootView);
                                }
                                break;

                                case "8": {
                                    AttachmentElement attachmentElement = new AttachmentElement(context, fieldBean.getId(), formWrapper, fieldBean);
                                    attachmentElement.setEditable(false);
                                    formWrapper.addView(attachmentElement.rootView);
                                }
                                break;

                                case "5":
                                    break;

                                case "6":
                                    break;

                                case "7":
                                    break;

                                case "11": {
                                    // AttachmentField takes an extra boolean argument, passed as
                                    // false here, besides the editable setting applied next.
                                    AttachmentField attachmentField = new AttachmentField(context, formWrapper, fieldBean.getId(), fieldBean, false);
                                    attachmentField.setEditable(false);
                                    formWrapper.addView(attachmentField.rootView);
                                }
                                break;

                                case "13": {
                                    AttachmentFormElementView attachmentFormElementView = new AttachmentFormElementView(context, formWrapper, fieldBean.getId(), fieldBean);
                                    attachmentFormElementView.setEditable(false);
                                    formWrapper.addView(attachmentFormElementView.rootView);
                                }
                                break;

                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in initData, so no events are delivered to
        // a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //--------------- EventBus相关 ----------------

    /**
     * 刷新事件
     */
    public void onEventMainThread(FormRefreshEvent e) {
        if (e.refresh) {
            //清除表单，重新加载
            formWrapper.removeAllViews();
            loadDetails(taskItemId,taskItemUserId,objId,type,sendUser);
        }
    }

}
