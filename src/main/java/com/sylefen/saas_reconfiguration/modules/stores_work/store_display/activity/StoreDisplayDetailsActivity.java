/*
 * Shows one submitted store-display work item with its comments, all in a single XListView whose
 * header view holds the poster, like count and a read-only form. loadWorkDetail fetches the item
 * and fills the header, then showFormElements rebuilds the form from the definition's containers.
 * loadComments fetches one page at a time into the shared comments list, for the tab that tabType
 * selects. The comment widget, the tab views, pull-to-refresh and load-more all change page,
 * tabType or the reply state and then call loadComments again. The optional header menu edits,
 * recalls or deletes the item, and an evaluation popup scores a type-8 field. EventBus
 * registration in initData is paired with unregistering in onDestroy, so FormRefreshEvent reloads
 * the details only while this screen exists.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.store_display.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.ActionMenu;
import com.sylefen.saas_reconfiguration.modules.base.view.CircleImageView;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader.HeaderClickListener;
import com.sylefen.saas_reconfiguration.modules.base.view.RoundTextView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView.IXListViewListener;
import com.sylefen.saas_reconfiguration.modules.comments.api.CommentApi;
import com.sylefen.saas_reconfiguration.modules.comments.api.CommentApi.CommentCallback;
import com.sylefen.saas_reconfiguration.modules.comments.api.CommentApi.CommentListener;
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
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean.ContainerBean;
import com.sylefen.saas_reconfiguration.modules.stores_work.CustomFormActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.adapter.CommentListAdapter;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.event.FormRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.bean.FormExtendInfoVo;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.bean.FormFullInfoVo;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.event.WorkRecalledEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.bean.FormElementsItemsRecordVo;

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
 * Implements CommentListener so that CommentListAdapter can hand tapped comments back through
 * replyToComment and onCommentVoSelected.
 */
public class StoreDisplayDetailsActivity extends BaseActivity implements CommentListener {

    /**
     * Taken from formFullInfo on each successful detail load and null before then; the like
     * handler treats null as "details not loaded yet" and refuses the tap.
     */
    FormExtendInfoVo formExtendInfo;
    /**
     * The parsed result of getWorkDetail, replaced on every successful load; the edit menu item,
     * showFormElements and the evaluation button all read their data from it.
     */
    FormFullInfoVo formFullInfo;
    /**
     * 标题
     */
    @BindView(id = R.id.head_work_details)
    private NormalHeader header;
    /**
     * 主列表
     */
    @BindView(id = R.id.list_topic_desc)
    private XListView listView;
    /**
     * 发布评论的组件
     */
    @BindView(id = R.id.comment_widget)
    CommentWidget commentWidget;
    /**
     * 新评论的初始标题
     */
    private RelativeLayout newWorkTitle;
    /**
     * Container inside the header view to which showFormElements appends one read-only view per
     * form field; it is emptied before every rebuild so that fields are not shown twice.
     */
    LinearLayout formWrapper;
    /**
     * Inflated in initListeners and added to listView as a header, so the details scroll together
     * with the comments; it is made visible on every successful detail response.
     */
    private View headView;
    /**
     * 头像
     */
    CircleImageView avatar;
    /**
     * 用户名称
     */
    TextView userName;
    /**
     * 发布时间
     */
    TextView postTime;
    /**
     * 汇报对象
     */
    TextView reportObject;
    /**
     * 赞
     */
    private LinearLayout zanLayout;
    /**
     * 是否 赞
     */
    ImageView zanIcon;
    /**
     * 赞的数量
     */
    TextView zanNum;
    /**
     * 奖惩
     */
    private LinearLayout layoutAward;

    /**
     * upView and newView are the two comment tabs, each with a text and a bottom bar; loadComments
     * gives the theme color and a visible bar to the tab that matches tabType.
     */
    private LinearLayout upView;
    private TextView upText;
    private LinearLayout newView;
    private TextView newText;
    private View upBottomView;
    private View newBottomView;
    private View headDivider;
    private TextView commentTitle;
    private LinearLayout newUpView;
    private TextView commentNum;
    private TextView titleView;

    /**
     * Built on the first tap of the header's right icon and reused afterwards, so its listener and
     * colors are set only once.
     */
    private ActionMenu workMenu;
    /**
     * Built on the first tap of an evaluation button; later taps reuse the same popup and only
     * reset its selection and text.
     */
    PopupWindow evaluationPopup;
    EditText evaluationEdit;
    /**
     * The three rating icons belong to the evaluation popup, so they stay null until the popup is
     * first built; their onClick cases and resetEvaluationState can only run after that.
     */
    private ImageView failIcon;
    private ImageView commonIcon;
    private ImageView goodIcon;

    /**
     * Created with the same list object as comments, so clearing or adding to comments and then
     * calling notifyDataSetChanged updates what is shown.
     */
    private CommentListAdapter adapter = null;
    /**
     * Holds every loaded page of the current tab; each path that sets page back to 1 also clears
     * it, so page 1 replaces the list and later pages are appended to it.
     */
    ArrayList<NewCommentVo> comments = new ArrayList<NewCommentVo>();
    /**
     * replying and replyComment are set together by replyToComment and cleared together after a
     * send or a cancel; the send action chooses between a top-level comment and a reply from
     * replying.
     */
    boolean replying = false;
    NewCommentVo replyComment;
    /**
     * Page number sent to getComments, starting at 1; only onLoadMore raises it, and a failed
     * request undoes that raise.
     */
    int page = 1;
    /**
     * A response with fewer items than this marks the last page: for example 4 items out of 10
     * turns load-more off, while exactly 10 turns it on.
     */
    private int pageSize = 10;
    /**
     * 2 selects the tab behind upView and 1 the tab behind newView; the screen starts on 2, and
     * after a comment is sent it switches to 1.
     */
    int tabType = 2;
    /**
     * Read from the intent and passed to ImageLoader.loadAvatar together with the avatar URL.
     */
    int sex;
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
    /**
     * From the "menu" intent extra; it picks the header's right icon (0 when false), and only when
     * it is false do type-8 fields get an evaluation button.
     */
    private boolean showMenu;
    /**
     * Like count from the detail response, shown in zanNum as the label followed by the count in
     * parentheses.
     */
    int favour = 0;
    String title = null;
    /**
     * At most one of the three rating flags is true at any time, because every path that sets one
     * clears the other two; the submit button maps them to the scores 3, 6 and 10.
     */
    boolean failSelected = false;
    boolean commonSelected = false;
    boolean goodSelected = false;
    /**
     * evaluatedUserId, formId, elementId, score and remark are copied from the tapped field when
     * its evaluation button is pressed; the popup's reset and submit steps then read them.
     */
    long evaluatedUserId = 0;
    String formId = "0";
    String elementId = "0";
    /**
     * 0 means the field has not been rated yet; resetEvaluationState restores a selection only for
     * 3, 6 or 10.
     */
    private double score = 0;
    private String remark = null;
    /**
     * Reassigned from the form definition each time showFormElements runs.
     */
    private List<ContainerBean> containers;

    @Override
    public final void initLayout() {
        // Sets the layout that holds the views named by the @BindView fields: the header, the list
        // and the comment widget.
        setContentView(R.layout.act_work_report_details);
    }

    @Override
    public final void initData() {
        super.initData();
        // Paired with unregister in onDestroy; onEventMainThread receives FormRefreshEvent only
        // between these two calls.
        EventBus.getDefault().register(this);
        // These extras are the keys sent with every server call on this screen; the task item id
        // is read under the lowercase key "taskitemid", unlike the other keys, so callers must use
        // exactly that spelling.
        this.sendUser = getIntent().getStringExtra("sendUser");
        this.taskItemId = getIntent().getStringExtra("taskitemid");
        this.taskItemUserId = getIntent().getStringExtra("taskItemUserId");
        this.objId = getIntent().getStringExtra("objId");
        this.type = getIntent().getStringExtra("type");
        this.title = getIntent().getStringExtra("title");
        this.showMenu = getIntent().getBooleanExtra("menu", false);
        this.sex = getIntent().getIntExtra("sex", 0);
        // The detail request starts here, and its callback writes into header views that
        // initListeners looks up, so those views must be bound before a response is handled.
        loadWorkDetail(taskItemId, taskItemUserId, objId, type, sendUser);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // When showMenu is false the icon argument is 0; the right-click handler is registered in
        // both cases.
        header.setTitleWithRightIcon(getString(R.string.work_store_details), showMenu ? R.drawable.work_icon_more : 0, new HeaderClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // The menu is built only once; later taps show it again only when it is not
                // already showing, so it is never stacked.
                if (workMenu == null) {
                    workMenu = new ActionMenu(activity,
                            Arrays.asList(context.getResources().getStringArray(R.array.work_store_form_detail_menu)));
                    // Colors are given by menu position: the first two items in grey and the
                    // third, delete, in red; the item labels come from the string array resource.
                    int[] menuTextColors = {
                            context.getResources().getColor(R.color.txt_grey_1),
                            context.getResources().getColor(R.color.txt_grey_1),
                            context.getResources().getColor(R.color.txt_red_1)
                    };
                    workMenu.setItemTextColors(menuTextColors);
                    workMenu.setDefaultTextColor(context.getResources().getColor(R.color.txt_grey_1));
                    workMenu.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:// 编辑
                                    // Edit opens the form screen in mode 1 with the loaded
                                    // definition. Until formFullInfo has loaded, the tap only
                                    // closes the menu.
                                    if (formFullInfo == null) {
                                        workMenu.dismiss();
                                        ViewInject.toast(getString(R.string.work_none));
                                        break;
                                    }
                                    Intent intent = new Intent(context, CustomFormActivity.class);
                                    intent.putExtra("edit_type", 1);
                                    intent.putExtra("taskFormDefinitionBean", formFullInfo.getFormDefinitionVo());
                                    workMenu.dismiss();
                                    context.startActivity(intent);
                                    break;
                                // Recall and delete follow the same flow: show the loading dialog,
                                // send the request, and on success show a toast, post
                                // WorkRecalledEvent for its subscribers and close this screen;
                                // onFinish closes the dialog whether the request succeeded or
                                // failed.
                                case 1:// 召回
                                    LoadingDialog.show(context,
                                            getString(R.string.loading_tips));
                                    // Recall is identified only by the two ids taken from the
                                    // intent.
                                    ApiClient.recallWork(taskItemId, taskItemUserId,
                                            new ApiCallback() {
                                                @Override
                                                public void onSuccess(JSONObject response) {
                                                    super.onSuccess(response);
                                                    ViewInject.toast(getString(R.string.work_recall_ok));
                                                    EventBus.getDefault().post(new WorkRecalledEvent());
                                                    finish();
                                                }

                                                @Override
                                                public void onError(int errorNo, String strMsg) {
                                                    super.onError(errorNo, strMsg);
                                                    ViewInject.toast(strMsg);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    LoadingDialog.dismiss();
                                                }
                                            });
                                    break;
                                case 2:// 删除
                                    LoadingDialog.show(context,
                                            getString(R.string.loading_tips));
                                    // Delete posts the same WorkRecalledEvent type as recall, so
                                    // subscribers see no difference between the two.
                                    ApiClient.deleteWork(taskItemId, taskItemUserId,
                                            new ApiCallback() {
                                                @Override
                                                public void onSuccess(JSONObject response) {
                                                    super.onSuccess(response);
                                                    ViewInject.toast(getString(R.string.work_delete_ok));
                                                    EventBus.getDefault().post(new WorkRecalledEvent());
                                                    finish();
                                                }

                                                @Override
                                                public void onError(int errorNo, String strMsg) {
                                                    super.onError(errorNo, strMsg);
                                                    ViewInject.toast(strMsg);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    LoadingDialog.dismiss();
                                                }
                                            });

                                default:
                                    break;
                            }
                        }
                    });

                    workMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    if (!workMenu.isShowing()) {
                        workMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        // Inflated without a parent and then added as the list header; the views found in it here
        // are shared by loadWorkDetail, loadComments and the tab listeners.
        headView = LayoutInflater.from(this).inflate(R.layout.store_display_details_head, null);
        titleView = (TextView) headView.findViewById(R.id.tv_title);
        formWrapper = (LinearLayout) headView.findViewById(R.id.form_wrapper);
        newWorkTitle = (RelativeLayout) headView.findViewById(R.id.new_work_title);
        avatar = (CircleImageView) headView.findViewById(R.id.iv_head);
        userName = (TextView) headView.findViewById(R.id.tv_username);
        postTime = (TextView) headView.findViewById(R.id.tv_post_time);
        reportObject = (TextView) headView.findViewById(R.id.tv_report_object);
        zanLayout = (LinearLayout) headView.findViewById(R.id.layout_zan);
        zanIcon = (ImageView) headView.findViewById(R.id.zan);
        // Taps on the like icon are routed to this activity's onClick, case R.id.zan.
        zanIcon.setOnClickListener(this);
        layoutAward = (LinearLayout) headView.findViewById(R.id.lv_award);
        headDivider = headView.findViewById(R.id.view1);
        // The divider and both tab underline bars take the theme color; loadComments only toggles
        // whether the bars are visible.
        headDivider.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
        commentTitle = (TextView) headView.findViewById(R.id.comment_title);
        newUpView = (LinearLayout) headView.findViewById(R.id.new_up_view);
        zanNum = (TextView) headView.findViewById(R.id.zan_num);
        upView = (LinearLayout) headView.findViewById(R.id.up_view);
        upText = (TextView) headView.findViewById(R.id.up_text);
        upBottomView = headView.findViewById(R.id.up_bottom_view);
        upBottomView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
        newView = (LinearLayout) headView.findViewById(R.id.new_view);
        newText = (TextView) headView.findViewById(R.id.new_text);
        newBottomView = headView.findViewById(R.id.new_bottom_view);
        newBottomView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
        commentNum = (TextView) headView.findViewById(R.id.comment_num2);

        adapter = new CommentListAdapter(context, comments);
        // Reply requests from the adapter's rows reach replyToComment through this listener.
        adapter.commentListener = this;
        listView.setAdapter(adapter);
        listView.addHeaderView(headView);

        commentWidget.setModel(false);
        commentWidget.setDraftId(taskItemId + "");
        commentWidget.setSendAction(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the branch below, and every branch closes it again:
                // the send callbacks after starting the reload, and the branch with no reply
                // target right away.
                LoadingDialog.show(StoreDisplayDetailsActivity.this, "发表中...");
                if (!replying) {
                    // A top-level comment sends "0" where a reply sends the parent comment's id;
                    // both callbacks reset paging and reply state, switch to tabType 1 and reload
                    // from page 1.
                    CommentApi.sendComment(StoreDisplayDetailsActivity.this, commentWidget.getInput(), "9", taskItemUserId, "0", new CommentCallback() {
                        @Override
                        public void onCommentSent() {
                            page = 1;
                            replyComment = null;
                            replying = false;
                            comments.clear();
                            tabType = 1;
                            loadComments();
                            LoadingDialog.dismiss();
                            // Clearing the input is delayed by 500 ms after the list reload starts
                            // and the dialog closes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    commentWidget.resetInput();
                                }
                            }, 500);
                        }
                    });
                } else {
                    // replying without a replyComment sends nothing; the message is shown and the
                    // method returns.
                    if (replyComment != null) {
                        CommentApi.sendComment(StoreDisplayDetailsActivity.this, commentWidget.getInput(), "9", taskItemUserId, replyComment.getCommentId(), new CommentCallback() {
                            @Override
                            public void onCommentSent() {
                                page = 1;
                                replyComment = null;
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
                        LoadingDialog.dismiss();
                        LoadingDialog.showMessage(StoreDisplayDetailsActivity.this,
                                getString(R.string.study_courseInfo_reviewEmpty));
                        return;
                    }
                }
            }
        });
        // Cancel drops the reply target, so the next send goes out as a top-level comment.
        commentWidget.setCancelAction(new OnClickListener() {

            @Override
            public void onClick(View v) {
                replyComment = null;
                replying = false;
            }
        });
        // First comment load, on the default tab (tabType 2) and page 1.
        loadComments();

        // Pull-to-refresh reloads both the details and the comments from page 1; load-more fetches
        // only the next comment page.
        listView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                page = 1;
                comments.clear();
                loadWorkDetail(taskItemId, taskItemUserId, objId, type, sendUser);
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // page is only incremented here, and rolled back if the request fails. Every
                // other reload sets it back to 1 together with clearing comments.
                page++;
                loadComments();
            }
        });
        // A tab tap acts only when the other tab is active, so tapping the active tab does
        // nothing. Clearing the list and resetting page before loading keeps the new tab's first
        // page from being added to the old tab's comments.
        upView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabType == 1) {
                    LoadingDialog.show(StoreDisplayDetailsActivity.this,
                            getString(R.string.xlistview_header_hint_loading));
                    comments.clear();
                    page = 1;
                    tabType = 2;
                    loadComments();
                }
            }
        });

        newView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabType == 2) {
                    LoadingDialog.show(StoreDisplayDetailsActivity.this,
                            getString(R.string.xlistview_header_hint_loading));
                    comments.clear();
                    page = 1;
                    tabType = 1;
                    loadComments();
                }
            }
        });
    }

    /**
     * 加载工作日志 和表单
     */
    public final void loadWorkDetail(String taskItemId, String taskItemUserId, String objId, String type, String sendUser) {
        // All five arguments are passed straight to the request. Pull-to-refresh, the evaluation
        // confirm and FormRefreshEvent all call this again with the intent's values.
        ApiClient.getWorkDetail(taskItemId, taskItemUserId, objId, type, sendUser, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The form area is cleared before the response is checked, so a response with flag
                // false leaves the form empty and shows only the server's msg as a toast.
                formWrapper.removeAllViews();
                headView.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    boolean flag = jsonObject.optBoolean("flag");
                    if (!flag) {
                        ViewInject.toast(jsonObject.optString("msg"));
                    } else {
                        // formFullInfo is replaced by the parsed result, and formExtendInfo is
                        // read from it right away, so the header fields below always come from the
                        // latest response.
                        formFullInfo = JsonUtils
                                .parseObject(jsonObject.optString("result"),
                                        FormFullInfoVo.class);
                        formExtendInfo = formFullInfo.getFormExtendInfoVo();
                        hasAppraised = formExtendInfo.isHasAppraised();
                        realName = formExtendInfo.getRealName();
                        avatarUrl = formExtendInfo.getAvatarUrl();
                        // A send time of 0 counts as missing and leaves the time text empty; any
                        // other value is turned into a Joda DateTime and shown as month/day
                        // hour:minute.
                        if (0 != formExtendInfo.getSendTime()) {
                            DateTime dateTime = new DateTime(
                                    formExtendInfo.getSendTime());
                            sendTimeText = dateTime.toString("MM/dd HH:mm");
                            postTime.setText(sendTimeText);
                        } else {
                            postTime.setText("");
                        }
                        feedBackUsers = formExtendInfo.getFeedBackUsers();
                        favour = formExtendInfo.getFavour();
                        ImageLoader.loadAvatar(avatar, avatarUrl, sex);
                        userName.setText(realName);
                        reportObject.setText(feedBackUsers);
                        // For example, a favour of 5 shows the like label followed by "(5)".
                        zanNum.setText(getString(R.string.work_appraise) + "(" + favour + ")");
                        // The icon is only ever selected here and never cleared, so a reload does
                        // not unselect it.
                        if (formExtendInfo.isHasAppraised()) {
                            zanIcon.setSelected(true);
                        }
                        // The title comes from the intent extra, not from the response.
                        titleView.setText(title);
                        // The form is built last, from the formFullInfo that was just assigned.
                        showFormElements();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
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
            case R.id.zan:// 赞
                // A second tap that ListUtils counts as too fast is ignored.
                if (ListUtils.isFastClick()) {
                    return;
                }
                // A like is refused with a toast when the details have not loaded or the item has
                // already been liked; only otherwise is a request sent.
                if (null != formExtendInfo) {
                    if (formExtendInfo.isHasAppraised()) {
                        ViewInject.toast(getString(R.string.work_reviewPraise));
                        return;
                    }
                } else {
                    ViewInject.toast(getString(R.string.work_none));
                    return;
                }
                // With flag true, result holds the new count, shown as the label plus "(count)",
                // and hasAppraised is set so the next tap is refused locally. The icon is selected
                // whenever the body parses, whatever the flag says.
                ApiClient.appraiseWork(taskItemUserId, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (!StringUtils.isEmpty(t)) {
                            try {
                                JSONObject jsonObject = JsonUtils.toJsonObject(t);
                                if (jsonObject.getBoolean("flag")) {
                                    zanNum.setText(getString(R.string.work_appraise)
                                            + "("
                                            + jsonObject.getString("result")
                                            + ")");
                                    zanNum.setSelected(true);
                                    formExtendInfo.setHasAppraised(true);
                                }
                                zanIcon.setSelected(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A network failure shows a generic error toast, and the like state is left as
                    // it was.
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        showToast(getString(R.string.netWork_error));
                    }
                });
                break;
            case R.id.iv_fail:// 不合格
                // Each rating case runs only when its own flag is not yet set; it sets that flag
                // with its filled icon and clears the other two flags and icons, for example
                // work_icon_failed as selected and work_icon_faile as unselected.
                if (!failSelected) {
                    failSelected = true;
                    commonSelected = false;
                    goodSelected = false;
                    failIcon.setImageResource(R.drawable.work_icon_failed);
                    commonIcon.setImageResource(R.drawable.work_icon_common);
                    goodIcon.setImageResource(R.drawable.work_icon_good);
                }
                break;
            case R.id.iv_common:// 一般
                if (!commonSelected) {
                    failSelected = false;
                    commonSelected = true;
                    goodSelected = false;
                    failIcon.setImageResource(R.drawable.work_icon_faile);
                    commonIcon.setImageResource(R.drawable.work_icon_commoned);
                    goodIcon.setImageResource(R.drawable.work_icon_good);
                }
                break;
            case R.id.iv_good:// 良好
                if (!goodSelected) {
                    failSelected = false;
                    commonSelected = false;
                    goodSelected = true;
                    failIcon.setImageResource(R.drawable.work_icon_faile);
                    commonIcon.setImageResource(R.drawable.work_icon_common);
                    goodIcon.setImageResource(R.drawable.work_icon_gooded);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callers must set page, tabType and, when needed, clear comments before calling, because the
     * callback only appends. The tab styling here follows tabType and is not changed by the
     * response.
     */
    final void loadComments() {
        if (tabType == 1) {
            newText.setTextColor(ThemeUtils
                    .getThemeColor(getApplicationContext()));
            newBottomView.setVisibility(View.VISIBLE);
            upText.setTextColor(getResources().getColor(R.color.main_text));
            upBottomView.setVisibility(View.INVISIBLE);

        } else {
            newText.setTextColor(getResources().getColor(R.color.main_text));
            newBottomView.setVisibility(View.INVISIBLE);
            upText.setTextColor(ThemeUtils.getThemeColor(getApplicationContext()));
            upBottomView.setVisibility(View.VISIBLE);
        }
        // Every page of both tabs is handled by the same shared callback object below.
        ApiClient.getComments(taskItemUserId, page, pageSize, tabType, loadCallback);

    }

    /**
     * Handles every comment page response: it appends items to comments, decides whether load-more
     * stays on, and shows or hides newWorkTitle.
     */
    private HttpCallBack loadCallback = new HttpCallBack() {

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Undoes the raise made by onLoadMore, so the next load-more asks for the same page
            // again; for example a failed page 3 sets page back to 2, and page 1 never goes below
            // 1.
            if (page > 1) {
                page--;
            }
            showToast(getString(R.string.netWork_error));
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure; it stops both pull indicators and closes the
            // loading dialog opened by a tab switch or a send.
            super.onFinish();
            listView.stopRefresh();
            listView.stopLoadMore();
            LoadingDialog.dismiss();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (!StringUtils.isEmpty(t)) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    boolean flag = jsonObject.optBoolean("flag");
                    if (!flag) {
                        ViewInject.toast(jsonObject.optString("msg"));
                    } else {
                        // The result string is parsed as a list only when it is not empty; an
                        // empty string, an empty list, a JSON error and an empty body all turn
                        // load-more off and hide newWorkTitle.
                        String result = jsonObject.optString("result");
                        List<NewCommentVo> list = null;
                        if (!ListUtils.isEmpty(result)) {
                            list = JsonUtils.parseList(result,
                                    new TypeToken<List<NewCommentVo>>() {
                                    }
                                            .getType());
                            if (!list.isEmpty()) {
                                listView.setVisibility(View.VISIBLE);
                                int size = list.size();
                                // size below pageSize means this was the last page and turns
                                // load-more off; size equal to pageSize turns it on; a larger size
                                // leaves it as it was. For example, 10 items keeps it on and 3
                                // items turns it off.
                                if (size < pageSize) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    if (size == pageSize) {
                                        listView.setPullLoadEnable(true);
                                    }
                                }
                            } else {
                                // An empty page clears no existing items. It refreshes the adapter
                                // and returns early, so the list shows whatever comments it holds.
                                listView.setPullLoadEnable(false);
                                newWorkTitle.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                listView.stopLoadMore();
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        } else {
                            listView.setPullLoadEnable(false);
                            newWorkTitle.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.stopLoadMore();
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // New items are appended; the reload paths clear comments first, so a
                        // page-1 response replaces the list while later pages extend it.
                        comments.addAll(list);

                        if (comments.size() > 0) {
                            // newWorkTitle may have been hidden by an empty earlier response, so
                            // it is shown again as soon as the list has items.
                            if (newWorkTitle.getVisibility() == View.GONE) {
                                newWorkTitle.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.VISIBLE);
                            }

                            adapter.setData(comments);
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setPullLoadEnable(false);
                            newWorkTitle.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    // A parse error turns load-more off and hides the title but leaves the
                    // comments already loaded in place.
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
    };

    @Override
    public final void replyToComment(NewCommentVo comment) {
        commentWidget.showInputMode(false);
        replyComment = comment;
        if (!"匿名".equals(comment.getUserName())) {
            commentWidget.setMainInputHint("回复" + comment.getUserName());
        }
        // Set last; the send action reads this flag to choose the reply path.
        replying = true;
    }

    /**
     * Returns without changes when formFullInfo or its form definition is missing. Otherwise it
     * walks the containers in order and, for each one with a field, builds a read-only view that
     * matches the field's type code and appends its rootView to formWrapper; unknown codes and
     * containers without a field add nothing. Callers clear formWrapper first.
     */
    public final void showFormElements() {

        if (null != formFullInfo) {
            if (null != formFullInfo.getFormDefinitionVo()) {
                containers = formFullInfo.getFormDefinitionVo()
                        .getContainers();
            } else {
                return;
            }
        } else {
            return;
        }
        // A null or empty container list adds nothing, and the form area stays empty.
        if (null != containers && !containers.isEmpty()) {
            for (ContainerBean containerBean : containers) {
                FormElementsBean field = containerBean.getField();
                if (null != field) {
                    switch (field.getType()) {
                        case "1":
                            // Each element view is created with formWrapper and the field, made
                            // read-only with setEditable(false), and then added through its
                            // rootView.
                            FormSingleLineElement singleLineElement = new FormSingleLineElement(
                                    context, formWrapper, field.getId(), field);
                            singleLineElement.setEditable(false);
                            formWrapper.addView(singleLineElement.rootView);
                            break;
                        case "2":
                            FormMultiLineElement multiLineElement = new FormMultiLineElement(
                                    context, formWrapper, field.getId(), field);
                            multiLineElement.setEditable(false);
                            formWrapper.addView(multiLineElement.rootView);
                            break;
                        case "3":
                            // 日期（时间）
                            DateElement dateElement = new DateElement(
                                    context, field.getId(),
                                    formWrapper, field);
                            dateElement.setEditable(false);
                            formWrapper.addView(dateElement.rootView);
                            break;
                        case "4":
                            // 多选
                            CheckboxFormElementView checkboxModelView = new CheckboxFormElementView(
                                    context, field.getId(), formWrapper,
                                    field);
                            checkboxModelView.setEditable(false);
                            formWrapper
                                    .addView(checkboxModelView.rootView);
                            break;
                        case "8":
                            // 点评
                            final FormElementsItemsRecordVo formElementsItemsRecordVo = field.getFormElementsItemsRecordVo();
                            AttachmentElement evaluationElement = new AttachmentElement(context,
                                    field.getId(), formWrapper, field);
                            evaluationElement.setEditable(false);
                            if (!showMenu) {
                                RoundTextView roundTextView = new RoundTextView(context);
                                // The button is 100 dp wide and 25 dp tall with a 12.5 dp corner,
                                // half of its height, so both ends are fully rounded.
                                LinearLayout.LayoutParams roundTextViewLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 100f), DensityUtils.dp2px(context, 25f));
                                roundTextView.setCorner(DensityUtils.dp2px(context, 12.5f));
                                roundTextViewLayoutParams.topMargin = DensityUtils.dp2pxDefault(20f);
                                roundTextViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                                // A score of 0 means not yet rated and shows the first label with
                                // a fixed color; any other score shows the second label with the
                                // usercenter_line color.
                                if (formElementsItemsRecordVo.getScore() == 0) {
                                    roundTextView.setText(getString(R.string.form_display_pingjia));
                                    roundTextView.setBackgroundColor(0xFFFEA728);
                                } else {
                                    roundTextView.setText(getString(R.string.form_display_pingjiaed));
                                    roundTextView.setBackgroundColor(getResources().getColor(R.color.usercenter_line));
                                }
                                roundTextView.setPadding(0, 0, 0, 0);
                                roundTextView.setTextColor(0xFFFFFFFF);
                                roundTextView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The target is captured when the button is tapped, from
                                        // formFullInfo and this field's record, so the popup
                                        // always works on the field that was last tapped.
                                        evaluatedUserId = formFullInfo.getFormExtendInfoVo().getUserId();
                                        formId = formFullInfo.getFormDefinitionVo().getId();
                                        elementId = field.getId();
                                        score = formElementsItemsRecordVo.getScore();
                                        remark = formElementsItemsRecordVo.getRemark();
                                        // The first tap inflates the popup, finds its views and
                                        // sends the three icon clicks to this activity's onClick;
                                        // later taps skip all of that and only reset the state.
                                        if (null == evaluationPopup) {
                                            View evaluationContentView = View.inflate(context, R.layout.pup_work_evaluation, null);
                                            ImageView closeButton = (ImageView) evaluationContentView.findViewById(R.id.iv_close);
                                            failIcon = (ImageView) evaluationContentView.findViewById(R.id.iv_fail);
                                            commonIcon = (ImageView) evaluationContentView.findViewById(R.id.iv_common);
                                            goodIcon = (ImageView) evaluationContentView.findViewById(R.id.iv_good);
                                            failIcon.setOnClickListener(StoreDisplayDetailsActivity.this);
                                            commonIcon.setOnClickListener(StoreDisplayDetailsActivity.this);
                                            goodIcon.setOnClickListener(StoreDisplayDetailsActivity.this);
                                            evaluationEdit = (EditText) evaluationContentView.findViewById(R.id.et_evaluation);
                                            Button submitButton = (Button) evaluationContentView.findViewById(R.id.bt_submit);
                                            // Called only after the icons and the edit text have
                                            // been found, because it writes to all of them.
                                            resetEvaluationState();
                                            closeButton.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    evaluationPopup.dismiss();
                                                }
                                            });
                                            submitButton.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The selected flag becomes the score string: fail
                                                    // gives "3", common "6", good "10"; with nothing
                                                    // selected the dialog is closed, a prompt is shown
                                                    // and no request is sent.
                                                    LoadingDialog.show(context, getString(R.string.loading_tips));
                                                    String scoreString;
                                                    if (failSelected) {
                                                        scoreString = "3";
                                                    } else if (commonSelected) {
                                                        scoreString = "6";
                                                    } else if (goodSelected) {
                                                        scoreString = "10";
                                                    } else {
                                                        LoadingDialog.dismiss();
                                                        ViewInject.toast(getString(R.string.work_select_comment));
                                                        return;
                                                    }
                                                    // Sends the captured user, form and element ids, the
                                                    // score string and the remark typed in the popup.
                                                    ApiClient.submitEvaluation(taskItemUserId,
                                                            evaluatedUserId, objId, formId, elementId,
                                                            scoreString, evaluationEdit.getText().toString(),
                                                            new ApiCallback() {
                                                                @Override
                                                                public void onResponse(String response) {
                                                                    super.onResponse(response);
                                                                    LoadingDialog.dismiss();
                                                                    evaluationPopup.dismiss();
                                                                    final ConfirmDialog dialog = new ConfirmDialog(context,
                                                                            1,
                                                                            getString(R.string.Warm_prompt),
                                                                            getString(R.string.work_ok_comment),
                                                                            null, null);
                                                                    dialog.setOnConfirmListener(new OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            formWrapper.removeAllViews();
                                                                            loadWorkDetail(taskItemId, taskItemUserId, objId, type, sendUser);
                                                                            dialog.close();
                                                                        }
                                                                    });
                                                                    dialog.display();
                                                                }

                                                                @Override
                                                                public void onFailure(int errorCode, String message) {
                                                                    super.onFailure(errorCode, message);
                                                                    ViewInject.toast(message);
                                                                }

                                                                // Runs after every outcome, so the loading dialog
                                                                // and the popup are closed on failure too.
                                                                @Override
                                                                public void onFinish() {
                                                                    super.onFinish();
                                                                    LoadingDialog.dismiss();
                                                                    evaluationPopup.dismiss();
                                                                }
                                                            });
                                                }
                                            });
                                            // The popup fills the screen; setFocusable(true) lets
                                            // it take focus so the remark EditText can receive
                                            // keyboard input.
                                            evaluationPopup = new PopupWindow(
                                                    evaluationContentView,
                                                    LayoutParams.MATCH_PARENT,
                                                    LayoutParams.MATCH_PARENT);
                                            evaluationPopup
                                                    .setAnimationStyle(R.style.popupAnimation);
                                            evaluationPopup.setFocusable(true);
                                        } else {
                                            resetEvaluationState();
                                        }
                                        // Shown centered on the root view of the button that was
                                        // tapped.
                                        evaluationPopup.showAtLocation(v.getRootView(),
                                                Gravity.CENTER, 0, 0);

                                    }
                                });
                                // The button goes into the element's own rootView, so it appears
                                // inside that field's block.
                                evaluationElement.rootView.addView(roundTextView, roundTextViewLayoutParams);
                            }
                            formWrapper.addView(evaluationElement.rootView);
                            break;
                        case "13":
                            // 附件
                            AttachmentFormElementView attachmentView = new AttachmentFormElementView(
                                    context, formWrapper, field.getId(), field);
                            attachmentView.setEditable(false);
                            formWrapper.addView(attachmentView.rootView);
                            break;
                        case "11":
                            // 表单
                            AttachmentField formAttachment = new AttachmentField(
                                    context, formWrapper, field.getId(), field, false);
                            formAttachment.setEditable(false);
                            formWrapper.addView(formAttachment.rootView);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Matches the popup to the captured score: 3, 6 or 10 selects fail, common or good with the
     * matching icons and fills in the remark, and 0 clears all three flags, resets the icons and
     * empties the text. For example, a score of 6 selects common. Any other non-zero score fills
     * in the remark but leaves the flags and icons as they were.
     */
    private void resetEvaluationState() {
        if (score != 0) {
            evaluationEdit.setText(remark);
            if (score == 3) {
                failSelected = true;
                commonSelected = false;
                goodSelected = false;
                failIcon.setImageResource(R.drawable.work_icon_failed);
                commonIcon.setImageResource(R.drawable.work_icon_common);
                goodIcon.setImageResource(R.drawable.work_icon_good);
            } else if (score == 6) {
                failSelected = false;
                commonSelected = true;
                goodSelected = false;
                failIcon.setImageResource(R.drawable.work_icon_faile);
                commonIcon.setImageResource(R.drawable.work_icon_commoned);
                goodIcon.setImageResource(R.drawable.work_icon_good);
            } else if (score == 10) {
                failSelected = false;
                commonSelected = false;
                goodSelected = true;
                failIcon.setImageResource(R.drawable.work_icon_faile);
                commonIcon.setImageResource(R.drawable.work_icon_common);
                goodIcon.setImageResource(R.drawable.work_icon_gooded);
            }
        } else {
            failSelected = false;
            commonSelected = false;
            goodSelected = false;
            evaluationEdit.setText("");
            failIcon.setImageResource(R.drawable.work_icon_faile);
            commonIcon.setImageResource(R.drawable.work_icon_common);
            goodIcon.setImageResource(R.drawable.work_icon_good);
        }
    }

    /**
     * Delivered on the main thread by EventBus through the onEventMainThread naming convention;
     * only an event with refresh set clears the form and reloads the details, and others are
     * ignored.
     */
    public void onEventMainThread(FormRefreshEvent event) {
        if (event.refresh) {
            formWrapper.removeAllViews();
            loadWorkDetail(taskItemId, taskItemUserId, objId, type, sendUser);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initData, so no further events reach this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onCommentVoSelected(CommentVo commentVo) {
    }
}
