/*
 * Shows one workstation submission read-only: it fetches the submission detail by id, turns its
 * field list into non-editable element views, fills a list header with creator, recipients,
 * scores, remarks and copy users, and pages comments into an XListView below that header. The
 * parsed AppsInfoVo in appsInfo is the state every builder, click handler and dialog reads, so
 * clicks on the bound buttons are ignored until a load has succeeded. Control runs loadAppsInfo,
 * then buildFieldViews, then buildHeaderView, then loadComments when commenting is allowed, and
 * ends in onLoadFinished. The same chain re-runs after certain activity results and on a new
 * intent. Comments go through a CommentDialog whose unsent text is kept as a draft keyed by the
 * submission id, and the bottom bar switches between a re-edit button, a comment-only hint and a
 * row of comment, refuse and score actions according to the permission flags in the detail.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.workstation.adapter.CommentListAdapter;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsNextGradeVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsUserAuthVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.CommentVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.ReadUserInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.ScoreUserInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.SubmitCommentVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.element.ChoiceElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.DateElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.DescTextElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.FieldElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.FileElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.NumberElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.PhotoElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.TextFieldElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.VideoFieldElement;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作台—审批详情
 */
public class WorkstationAppDetailActivity extends BaseActivity implements CommentListAdapter.CommentClickListener {

    /**
     * Starts this screen for one submission; the id travels under the "submitId" extra, which
     * onCreate and onNewIntent read back with 0 as the default when it is missing.
     */
    public static void launch(Context context, long appsId) {
        Intent intent = new Intent(context, WorkstationAppDetailActivity.class);
        intent.putExtra("submitId", appsId);
        context.startActivity(intent);
    }

    @BindView(id = R.id.mHeader)
    TitleBar header;
    @BindView(id = R.id.mXListView)
    XListView listView;

    /**
     * Inflated once in onCreate and added as the list header, so form, recipients, scores and
     * remarks scroll together above the comments; every header view field below is looked up
     * inside it.
     */
    private View headerView;
    /**
     * Id of the submission on screen; every request and child screen uses it, and it is replaced
     * in place by onNewIntent or when the next-grade prompt is accepted.
     */
    long submitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read before loadAppsInfo at the end of this method, because the detail
        // request is built from it.
        submitId = getIntent().getLongExtra("submitId", 0L);
        // The right button opens the recall menu; buildHeaderView only shows its icon when recall
        // is allowed, but this callback itself checks no flags, and showRecallMenu only checks
        // that appsInfo is loaded.
        header.setTitleAndCallback("详情", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
            @Override
            public void onRightClick() {
                super.onRightClick();
                showRecallMenu();
            }
        });
        // Theme colours are applied once here; buildHeaderView later only changes visibility of
        // these two buttons, not their colours.
        reEditorView.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
        scoreView.setBackgroundColor(ThemeUtils.getPrimaryColor());

        // Header view
        headerView = LayoutInflater.from(context).inflate(R.layout.workstation_app_detail_page_header, null);
        // All header lookups must finish before loadAppsInfo is called, since its success callback
        // writes straight into these fields without null checks.
        typeView = (TextView) headerView.findViewById(R.id.mTvType);
        userInfoLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutUserInfo);
        userHeadPortrait = (ImageView) headerView.findViewById(R.id.mIvUserHeadPortrait);
        userNameView = (TextView) headerView.findViewById(R.id.mTvUserName);
        rescindedView = (TextView) headerView.findViewById(R.id.mTvRescinded);
        sendTimeView = (TextView) headerView.findViewById(R.id.mTvSendTime);
        formLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutForm);
        // 评分
        scoreContentLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutScoreContent);
        notScoreView = (TextView) headerView.findViewById(R.id.mTvNotScore);
        scoreLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutScore);
        scoreNumView = (TextView) headerView.findViewById(R.id.mTvScoreNum);
        scoreUnitView = (TextView) headerView.findViewById(R.id.mTvScoreUnit);
        // 抄送人
        copyUserTips = (TextView) headerView.findViewById(R.id.mTvCopyUserTips);
        moreReceiveUser = (TextView) headerView.findViewById(R.id.mTvMoreReceiveUser);
        copyUserLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutCopyUser);
        copyUserTitle = (TextView) headerView.findViewById(R.id.mTvCopyUserTitle);
        allCopyUser = (TextView) headerView.findViewById(R.id.mTvAllCopyUser);
        copyUserListLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutCopyUserList);
        // 评论
        commentTitle = (TextView) headerView.findViewById(R.id.mTvCommentTitle);
        // 备注
        remarkContentLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutRemarkContent);
        notRemarkView = (TextView) headerView.findViewById(R.id.mTvNotRemark);
        remarksLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutRemarks);
        moreRemarkView = (TextView) headerView.findViewById(R.id.mTvMoreRemark);
        // 公示
        receiveUserLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutReceiveUser);
        readUserListLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutReadUserList);
        scoreTips1Layout = (LinearLayout) headerView.findViewById(R.id.mLayoutScoreTips1);
        scoreTips1View = (TextView) headerView.findViewById(R.id.mTvScoreTips1);
        scoreTips2Layout = (LinearLayout) headerView.findViewById(R.id.mLayoutScoreTips2);
        scoreTips2View = (TextView) headerView.findViewById(R.id.mTvScoreTips2);
        receiveUserTab1 = (LinearLayout) headerView.findViewById(R.id.mReceiveUserTab1);
        tab1View = (TextView) headerView.findViewById(R.id.mTvTab1);
        tab1Indicator = headerView.findViewById(R.id.mViewTab1);
        receiveUserTab2 = (LinearLayout) headerView.findViewById(R.id.mReceiveUserTab2);
        tab2View = (TextView) headerView.findViewById(R.id.mTvTab2);
        tab2Indicator = headerView.findViewById(R.id.mViewTab2);
        allReceiveUser = (TextView) headerView.findViewById(R.id.mTvAllReceiveUser);
        notAverageScore = (TextView) headerView.findViewById(R.id.mTvNotAverageScore);
        averageScoreLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutAverageScore);
        averageScore = (TextView) headerView.findViewById(R.id.mTvAverageScore);
        sendUserTipsView = (TextView) headerView.findViewById(R.id.mTvSendUserTips);
        scoreUserListLayout = (LinearLayout) headerView.findViewById(R.id.mLayoutScoreUserList);
        notDataView = (TextView) headerView.findViewById(R.id.mTvNotData);
        scoreRank1View = (TextView) headerView.findViewById(R.id.mTvScoreRank1);
        scoreRank2View = (TextView) headerView.findViewById(R.id.mTvScoreRank2);

        // XListView
        commentAdapter = new CommentListAdapter(context, comments);
        // Reply taps in the comment rows come back through onReplyClick, which opens the editor
        // aimed at that comment.
        commentAdapter.listener = WorkstationAppDetailActivity.this;

        // Pull-to-refresh is switched off and onRefresh does nothing; only load-more paging is
        // used, and loadComments turns it on or off from each page size.
        listView.setPullRefreshEnable(false);
        listView.setAdapter(commentAdapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                // The page index is advanced before the request; loadComments steps it back on
                // failure so the same page is asked for again on the next scroll.
                pageIndex += 1;
                loadComments();
            }
        });

        // The header becomes the first list row, so it scrolls away as the comments are read.
        listView.addHeaderView(headerView);

        // Loading starts last so the adapter, header view fields and listeners all exist when the
        // callback fills them.
        loadAppsInfo();
    }

    @BindView(click = true, id = R.id.mCommentHint)
    private ColorTextView commentHintView;
    @BindView(click = true, id = R.id.mTvComment)
    private TextView commentView;
    @BindView(click = true, id = R.id.mTvReEditor)
    private ColorTextView reEditorView;
    @BindView(click = true, id = R.id.mTvRefuse)
    private TextView refuseView;
    @BindView(click = true, id = R.id.mTvScore)
    private TextView scoreView;
    @BindView(click = true, id = R.id.mTvRefuseReason)
    private TextView refuseReasonView;
    @BindView(id = R.id.mLayoutBottom)
    LinearLayout bottomLayout;
    @BindView(id = R.id.mLayoutOperation)
    private LinearLayout operationLayout;
    @BindView(id = R.id.mViewOperation)
    private View operationView;

    /**
     * Every branch reads appsInfo or depends on its loaded state, so clicks before the first
     * successful load are dropped by the check just below.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (appsInfo == null) return;
        switch (v.getId()) {
            // The hint bar and the comment button both open the editor with a null target, which
            // posts a top-level comment instead of a reply.
            case R.id.mCommentHint:
            case R.id.mTvComment:
                showCommentEditor(null);
                break;
            case R.id.mTvReEditor:
                // The detail object is handed over with this class's simple name as the source tag
                // for the editor screen.
                WorkstationAppEditorActivity.startFromDetail(context, "WorkstationAppDetailActivity", appsInfo);
                break;
            case R.id.mTvRefuse:
                RefuseReasonEditorActivity.start(context, submitId);
                break;
            case R.id.mTvRefuseReason:
                // Opens the refusal text with the reason from the detail; buildHeaderView only
                // shows this banner when that reason is non-empty.
                RefuseReasonActivity.start(context, appsInfo.getCurrRefuseReason());
                break;
            case R.id.mTvScore:
                // The score screen gets the app name, the score tip text and the submission id
                // from the loaded detail.
                WorkScoreActivity.start(context, appsInfo.getAppsName(), appsInfo.getScoreTip(), appsInfo.getSubmitId());
                break;
            default:
                break;
        }
    }

    /**
     * Supplies the content layout to the base activity; declared final so a subclass cannot
     * replace it.
     */
    @Override
    public final void initLayout() {
        setContentView(R.layout.workstation_app_detail_activity);
    }

    //表单相关
    private LinearLayout formLayout;
    /**
     * Element wrappers for the form, kept in the same order as their root views in formLayout;
     * buildFieldViews relies on index i-1 holding the previous field's element.
     */
    private List<FieldElement> fieldViews = new ArrayList<FieldElement>();
    /**
     * Last parsed detail; null until the first successful load, then replaced on every reload and
     * patched in place by recallSubmit.
     */
    AppsInfoVo appsInfo;

    /**
     * Fetches the submission detail and rebuilds the whole screen from it. A body that does not
     * parse, or a failed request, closes the activity, the failure case after a toast. When
     * buildFieldViews meets an unknown field type it returns false and the header and comments are
     * not built, leaving the upgrade dialog as the way out. Otherwise the comment list is reset to
     * page 1 and emptied before loading, so a reload never mixes old and new pages.
     */
    final void loadAppsInfo() {
        showLoading();
        ApiRequests.getSubmitDetail(submitId, new ApiCallback2() {
            @Override
            public void onSuccess(String json, int u, String l) {
                // fromJsonSafe is expected to return null instead of throwing on a bad body, which
                // the next check turns into closing the screen.
                appsInfo = JsonUtils.fromJsonSafe(json, AppsInfoVo.class);
                if (appsInfo == null) {
                    hideLoading();
                    finish();
                    return;
                }
                // buildFieldViews has already shown the upgrade dialog when it returns false, so
                // nothing else is done here in that case.
                if (buildFieldViews()) {
                    buildHeaderView();
                    pageIndex = 1;
                    comments.clear();
                    commentAdapter.notifyDataSetChanged();
                    // A missing userAuth counts as comments not allowed; then onLoadFinished runs
                    // at once to close the loading dialog and hide the comment title for the now
                    // empty list.
                    if (appsInfo.getUserAuth() != null && appsInfo.getUserAuth().getIsAllowComment() == 1) {
                        loadComments();
                        return;
                    }
                    onLoadFinished();
                }
            }
            @Override
            public void onFailure(int code, String message) {
                hideLoading();
                MessageUtil.showToast(message);
                finish();
            }
        });
    }

    /** 构建表单视图，遇到不支持的字段类型时提示升级并返回 false */
    private boolean buildFieldViews() {
        // Both the element list and the layout are cleared first, so a reload from
        // onActivityResult or onNewIntent starts from an empty form instead of appending a second
        // copy.
        fieldViews.clear();
        formLayout.removeAllViews();
        // A null or empty field list builds nothing and still returns true, so the header and
        // comments load normally with an empty form.
        if (appsInfo != null && !CommonUtil.isCollectionEmpty(appsInfo.getAppsFieldList())) {
            List<AppsFieldVo> fields = appsInfo.getAppsFieldList();
            for (int i = 0; i < fields.size(); i++) {
                AppsFieldVo field = fields.get(i);
                // Each supported type adds exactly one element to both formLayout and fieldViews;
                // RadioButton and CheckBox share ChoiceElement, Date and DateTime share
                // DateElement.
                switch (field.getFieldType()) {
                    case "TextArea": {
                        TextFieldElement fieldView = new TextFieldElement(context, field.getId(), field);
                        fieldView.setEditable(false);
                        // Divider rule: the first field hides its top lines; a later field gets a
                        // small line after a plain field and a big line after a media or
                        // description block. Example: [TextArea, Image, Number] gives TextArea no
                        // lines, Image a big line, and Number a big line because index 1 holds a
                        // PhotoElement.
                        if (i == 0) {
                            fieldView.hideTopLines();
                        } else {
                            // prev always points at an existing element, because every earlier
                            // index added one element and the default branch returns before any
                            // mismatch could form.
                            int prev = i - 1;
                            if (!(fieldViews.get(prev) instanceof PhotoElement)
                                    && !(fieldViews.get(prev) instanceof VideoFieldElement)
                                    && !(fieldViews.get(prev) instanceof FileElement)
                                    && !(fieldViews.get(prev) instanceof DescTextElement)) {
                                fieldView.showTopSmallLine();
                            } else {
                                fieldView.showTopBigLine();
                            }
                        }
                        formLayout.addView(fieldView.rootView);
                        fieldViews.add(fieldView);
                        break;
                    }
                    case "Number": {
                        // Number uses the hideLines, showSmallLine and showBigLine methods rather
                        // than the Top variants used by the text, choice and date elements, but
                        // follows the same previous-element rule.
                        NumberElement fieldView = new NumberElement(context, field.getId(), field);
                        fieldView.setEditable(false);
                        if (i == 0) {
                            fieldView.hideLines();
                        } else {
                            int prev = i - 1;
                            if (!(fieldViews.get(prev) instanceof PhotoElement)
                                    && !(fieldViews.get(prev) instanceof VideoFieldElement)
                                    && !(fieldViews.get(prev) instanceof FileElement)
                                    && !(fieldViews.get(prev) instanceof DescTextElement)) {
                                fieldView.showSmallLine();
                            } else {
                                fieldView.showBigLine();
                            }
                        }
                        formLayout.addView(fieldView.rootView);
                        fieldViews.add(fieldView);
                        break;
                    }
                    case "RadioButton":
                    case "CheckBox": {
                        ChoiceElement fieldView = new ChoiceElement(context, field.getId(), field);
                        fieldView.setEditable(false);
                        if (i == 0) {
                            fieldView.hideTopLines();
                        } else {
                            int prev = i - 1;
                            if (!(fieldViews.get(prev) instanceof PhotoElement)
                                    && !(fieldViews.get(prev) instanceof VideoFieldElement)
                                    && !(fieldViews.get(prev) instanceof FileElement)
                                    && !(fieldViews.get(prev) instanceof DescTextElement)) {
                                fieldView.showTopSmallLine();
                            } else {
                                fieldView.showTopBigLine();
                            }
                        }
                        formLayout.addView(fieldView.rootView);
                        fieldViews.add(fieldView);
                        break;
                    }
                    case "Date":
                    case "DateTime": {
                        DateElement fieldView = new DateElement(context, field.getId(), field);
                        fieldView.setEditable(false);
                        if (i == 0) {
                            fieldView.hideTopLines();
                        } else {
                            int prev = i - 1;
                            if (!(fieldViews.get(prev) instanceof PhotoElement)
                                    && !(fieldViews.get(prev) instanceof VideoFieldElement)
                                    && !(fieldViews.get(prev) instanceof FileElement)
                                    && !(fieldViews.get(prev) instanceof DescTextElement)) {
                                fieldView.showTopSmallLine();
                            } else {
                                fieldView.showTopBigLine();
                            }
                        }
                        formLayout.addView(fieldView.rootView);
                        fieldViews.add(fieldView);
                        break;
                    }
                    // Image, Video and DescText ignore what precedes them: after the first
                    // position they always take the big line.
                    case "Image": {
                        PhotoElement fieldView = new PhotoElement(context, field.getId(), field);
                        fieldView.setEditable(false);
                        if (i == 0) {
                            fieldView.hideLines();
                        } else {
                            fieldView.showBigLine();
                        }
                        formLayout.addView(fieldView.rootView);
                        fieldViews.add(fieldView);
                        break;
                    }
                    case "Video": {
                        VideoFieldElement fieldView = new VideoFieldElement(context, field.getId(), field);
                        fieldView.setEditable(false);
                        if (i == 0) {
                            fieldView.hideTopLines();
                        } else {
                            fieldView.showTopBigLine();
                        }
                        formLayout.addView(fieldView.rootView);
                        fieldViews.add(fieldView);
                        break;
                    }
                    case "DescText": {
                        DescTextElement fieldView = new DescTextElement(context, field.getId(), field);
                        fieldView.setEditable(false);
                        if (i == 0) {
                            fieldView.hideTopLines();
                        } else {
                            fieldView.showTopBigLine();
                        }
                        formLayout.addView(fieldView.rootView);
                        fieldViews.add(fieldView);
                        break;
                    }
                    // Any other type stops the build: the MessageUtil dialog is dismissed, the
                    // upgrade prompt appears and false is returned, leaving the fields built so
                    // far in the layout.
                    default:
                        MessageUtil.dismissDialog();
                        showUpgradeDialog();
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Single-button prompt whose confirm finishes the activity; with noCancel and singleButton
     * set, the return button is the only action this dialog offers.
     */
    private void showUpgradeDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context,
                "当前App版本不支持工作台应用的最新功能，请升级到最新版本",
                new ConfirmDialog.ConfirmListener2() {
                    @Override
                    public void onSure() {
                        finish();
                    }
                    @Override
                    public void onCancel() {
                    }
                });
        dialog.singleButton = true;
        dialog.confirmText = "返回";
        dialog.noCancel = true;
        dialog.show();
    }

    //头部相关
    private TextView typeView;
    private LinearLayout userInfoLayout;
    private ImageView userHeadPortrait;
    private TextView userNameView;
    TextView rescindedView;
    private TextView sendTimeView;
    private TextView copyUserTips;
    private TextView moreReceiveUser;
    private LinearLayout copyUserLayout;
    private TextView copyUserTitle;
    private TextView allCopyUser;
    private LinearLayout copyUserListLayout;
    private LinearLayout scoreContentLayout;
    private TextView notScoreView;
    private LinearLayout scoreLayout;
    private TextView scoreNumView;
    private TextView scoreUnitView;
    private LinearLayout remarkContentLayout;
    private TextView notRemarkView;
    private LinearLayout remarksLayout;
    private TextView moreRemarkView;
    private LinearLayout receiveUserLayout;
    private LinearLayout scoreUserListLayout;
    private LinearLayout readUserListLayout;
    private TextView notAverageScore;
    private LinearLayout averageScoreLayout;
    private TextView averageScore;
    private TextView sendUserTipsView;
    private TextView notDataView;
    TextView commentTitle;
    private TextView scoreRank1View;
    private TextView scoreRank2View;
    private LinearLayout scoreTips1Layout;
    private TextView scoreTips1View;
    private LinearLayout scoreTips2Layout;
    private TextView scoreTips2View;
    private LinearLayout receiveUserTab1;
    TextView tab1View;
    View tab1Indicator;
    private LinearLayout receiveUserTab2;
    TextView tab2View;
    View tab2Indicator;
    private TextView allReceiveUser;

    /**
     * Fills every header section and the bottom bar from appsInfo, and must run after
     * buildFieldViews inside the same load. Sections are the title-bar menu, refusal banner, app
     * name, creator, recipients by receive type, copy users, then the bottom actions.
     */
    private void buildHeaderView() {
        // The recall menu icon appears only when the creator id, turned into a string, equals the
        // AppConfig value stored under "V4U002", the recall flag is 1, submitState is not 1,
        // receiveType is not 1 and unScoreNum is positive; otherwise the image is cleared with 0.
        if (appsInfo.getCreator() != null && AppConfig.getString("V4U002", "")
                .equals("" + appsInfo.getCreator().getId()) && appsInfo.getUserAuth() != null
                && appsInfo.getUserAuth().getRecall() == 1 && appsInfo.getSubmitState() != 1
                && appsInfo.getReceiveType() != 1 && appsInfo.getUnScoreNum() > 0) {
            header.setRightImage(R.drawable.v4_pic_details_iocn_more);
        } else {
            header.setRightImage(0);
        }
        // The refusal banner needs both submitState 4 and a non-empty reason; either missing hides
        // it.
        if (appsInfo.getSubmitState() == 4 && !TextUtils.isEmpty(appsInfo.getCurrRefuseReason())) {
            refuseReasonView.setText("接收人驳回评分，驳回理由：" + appsInfo.getCurrRefuseReason());
            refuseReasonView.setVisibility(View.VISIBLE);
        } else {
            refuseReasonView.setVisibility(View.GONE);
        }
        // 类型
        typeView.setText(appsInfo.getAppsName());
        // 申请人
        UserInfoVo creator = appsInfo.getCreator();
        if (creator == null) {
            userInfoLayout.setVisibility(View.GONE);
        } else {
            userInfoLayout.setVisibility(View.VISIBLE);
            // For an anonymous creator the avatar comes from NicknameGenerator keyed by the
            // submission id string and the name is a fixed label, so no real name or avatar URL is
            // used.
            if (creator.getIsAnonymous() == 1) {
                userHeadPortrait.setImageResource(NicknameGenerator.getProfile("" + appsInfo.getSubmitId()).avatarRes);
                userNameView.setText("匿名");
            } else {
                ImageLoaderUtils.loadAvatar(userHeadPortrait, creator.getAvatar(), creator.getSex());
                userNameView.setText(creator.getRealName());
            }
            sendTimeView.setText(TimeUtils.formatTime(appsInfo.getCreateTime()));
        }
        if (appsInfo.getSubmitState() == 1) {
            // The rescinded label is tied to submitState 1, the same value recallSubmit writes
            // after a successful recall.
            rescindedView.setVisibility(View.VISIBLE);
        } else {
            rescindedView.setVisibility(View.GONE);
        }
        // 公示
        if (appsInfo.getReceiveType() == 2) {
            // receiveType 2 builds the scoring view, 1 builds the read/unread view, and any other
            // value shows the upgrade prompt but still goes on to build copy users and the bottom
            // bar.
            buildScoreUserList();
        } else if (appsInfo.getReceiveType() == 1) {
            // The read mode hides every score and remark block, since those only apply to the
            // scoring mode.
            scoreContentLayout.setVisibility(View.GONE);
            remarkContentLayout.setVisibility(View.GONE);
            scoreTips1Layout.setVisibility(View.GONE);
            scoreTips2Layout.setVisibility(View.GONE);
            notAverageScore.setVisibility(View.GONE);
            averageScoreLayout.setVisibility(View.GONE);
            // Tab 1 starts selected with the read count and tab 2 unselected with the unread
            // count; the indicator visibility set here is the state the listeners check.
            tab1View.setText("已读(" + appsInfo.getReadNum() + ")");
            tab1Indicator.setVisibility(View.VISIBLE);
            receiveUserTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing, so the grid is not
                    // rebuilt; otherwise colours and indicators swap and the read list is shown.
                    if (tab1Indicator.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    tab1View.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_373d49));
                    tab1Indicator.setVisibility(View.VISIBLE);
                    tab2View.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
                    tab2Indicator.setVisibility(View.INVISIBLE);
                    showReadUsers(appsInfo.getReadUserList(), true);
                }
            });
            tab2View.setText("未读(" + appsInfo.getUnReadNum() + ")");
            tab2Indicator.setVisibility(View.INVISIBLE);
            receiveUserTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tab2Indicator.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    tab2View.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_373d49));
                    tab2Indicator.setVisibility(View.VISIBLE);
                    tab1View.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
                    tab1Indicator.setVisibility(View.INVISIBLE);
                    showReadUsers(appsInfo.getUnReadUserList(), false);
                }
            });
            scoreUserListLayout.setVisibility(View.GONE);
            // The grid starts on the read list to match tab 1 being selected.
            showReadUsers(appsInfo.getReadUserList(), true);
            readUserListLayout.setVisibility(View.VISIBLE);
            allReceiveUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReadUserList();
                }
            });
            // The extra more link is hidden in this mode; showReadUsers adds its own more tile
            // when there are over five users.
            moreReceiveUser.setVisibility(View.GONE);
            receiveUserLayout.setVisibility(View.VISIBLE);
        } else {
            MessageUtil.dismissDialog();
            showUpgradeDialog();
        }
        // Copy users are built for every receive type, including the unknown one that showed the
        // upgrade prompt.
        buildCopyUserList();
        listView.setVisibility(View.VISIBLE);
        // Bottom bar decision in priority order: submitState 1 hides it, then the creator with
        // edit permission sees only re-edit, then any comment, score or refuse permission shows
        // the action bar, else it is hidden.
        if (appsInfo.getSubmitState() == 1) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        // The creator check here parses the stored AppConfig string to a long and compares it
        // numerically with the creator id, unlike the string comparison used for the menu icon.
        if (appsInfo.getUserAuth() != null && appsInfo.getUserAuth().getIsShowEdit() == 1
                && appsInfo.getCreator() != null && appsInfo.getCreator().getId()
                == Long.parseLong(AppConfig.getString("V4U002", ""))) {
            reEditorView.setOnClickListener(this);
            reEditorView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.GONE);
            return;
        }
        reEditorView.setVisibility(View.GONE);
        AppsUserAuthVo userAuth = appsInfo.getUserAuth();
        // Entering this block needs at least one of the three flags nonzero; a missing userAuth
        // goes straight to hiding the bar.
        if (userAuth != null && (userAuth.getIsAllowComment() != 0 || userAuth.getIsShowScore() != 0
                || userAuth.getIsShowRefuse() != 0)) {
            // Comment-only mode applies when commenting is the only permission: the hint bar shows
            // any saved draft for this submission and the button row is hidden.
            if (userAuth.getIsAllowComment() == 1 && userAuth.getIsShowScore() == 0 && userAuth.getIsShowRefuse() == 0) {
                commentOnlyMode = true;
                DraftHelper.loadDraft(commentHintView, String.valueOf(submitId));
                commentHintView.setVisibility(View.VISIBLE);
                operationLayout.setVisibility(View.GONE);
            } else {
                commentOnlyMode = false;
                commentHintView.setVisibility(View.GONE);
                if (userAuth.getIsAllowComment() == 1) {
                    commentView.setVisibility(View.VISIBLE);
                } else {
                    commentView.setVisibility(View.GONE);
                }
                if (userAuth.getIsShowRefuse() == 1) {
                    refuseView.setVisibility(View.VISIBLE);
                } else {
                    refuseView.setVisibility(View.GONE);
                }
                // The divider between the comment and refuse buttons is shown only when both of
                // them are visible.
                if (userAuth.getIsAllowComment() == 1 && userAuth.getIsShowRefuse() == 1) {
                    operationView.setVisibility(View.VISIBLE);
                } else {
                    operationView.setVisibility(View.GONE);
                }
                if (userAuth.getIsShowScore() == 1) {
                    scoreView.setVisibility(View.VISIBLE);
                } else {
                    scoreView.setVisibility(View.GONE);
                }
                operationLayout.setVisibility(View.VISIBLE);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            return;
        }
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the scoring view in one of two modes. When recipients are anonymous the recipient
     * block is hidden and a summary with the overall score and up to three remarks is shown;
     * otherwise the scored and unscored tabs, average score, rank link and a more link are shown.
     */
    private void buildScoreUserList() {
        if (appsInfo.getIsToAnonymous() == 1) {
            receiveUserLayout.setVisibility(View.GONE);
            notDataView.setVisibility(View.GONE);
            // The rank link needs rankInfo present with its ranking flag set to 1; both modes use
            // the same rule for their own rank view.
            if (appsInfo.getRankInfo() != null && appsInfo.getRankInfo().getIsShowRanking() == 1) {
                scoreRank1View.setVisibility(View.VISIBLE);
                scoreRank1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openScoreRank();
                    }
                });
            } else {
                scoreRank1View.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(appsInfo.getScoreTip())) {
                scoreTips1Layout.setVisibility(View.GONE);
            } else {
                scoreTips1View.setText(appsInfo.getScoreTip());
                scoreTips1Layout.setVisibility(View.VISIBLE);
            }
            // In anonymous mode the tip goes in the first tip block, so the second one, used by
            // the tab mode, is always hidden here.
            scoreTips2Layout.setVisibility(View.GONE);
            if (appsInfo.getGradeInfo() != null) {
                if (appsInfo.getGradeInfo().getIsFinishGrade() == 1) {
                    notScoreView.setVisibility(View.GONE);
                    // DecimalFormat "#.#" keeps at most one decimal and drops a trailing zero: 7.0
                    // shows as "7" and 7.46 as "7.5".
                    scoreNumView.setText(new DecimalFormat("#.#").format(appsInfo.getGradeInfo().getScore()));
                    scoreLayout.setVisibility(View.VISIBLE);
                } else {
                    notScoreView.setVisibility(View.VISIBLE);
                    scoreLayout.setVisibility(View.GONE);
                }
                scoreContentLayout.setVisibility(View.VISIBLE);
                if (CommonUtil.isCollectionEmpty(appsInfo.getGradeInfo().getGradeList())) {
                    notRemarkView.setVisibility(View.VISIBLE);
                    remarksLayout.setVisibility(View.GONE);
                    moreRemarkView.setVisibility(View.GONE);
                } else {
                    notRemarkView.setVisibility(View.GONE);
                    remarksLayout.removeAllViews();
                    List<ScoreUserInfoVo> gradeList = appsInfo.getGradeInfo().getGradeList();
                    // At most three remarks are shown; each is labelled by its position in the
                    // list, so the number is an index, not an identity.
                    for (int i = 0; i < Math.min(3, gradeList.size()); i++) {
                        ScoreUserInfoVo grade = gradeList.get(i);
                        View itemView = LayoutInflater.from(context).inflate(R.layout.workstation_remark_item, null);
                        TextView contentView = (TextView) itemView.findViewById(R.id.mTvRemarkContent);
                        TextView timeView = (TextView) itemView.findViewById(R.id.mTvSendTime);
                        View bottomView = itemView.findViewById(R.id.mBottomView);
                        contentView.setText("评分员" + (i + 1) + "：" + grade.getContent());
                        timeView.setText(TimeUtils.formatTime(grade.getScoreTime()));
                        // The last row drops its divider only when the list has fewer than four
                        // entries: with two entries row 1 hides it, with five entries all three
                        // rows keep it.
                        if (gradeList.size() < 4 && i == Math.min(3, gradeList.size()) - 1) {
                            bottomView.setVisibility(View.GONE);
                        } else {
                            bottomView.setVisibility(View.VISIBLE);
                        }
                        remarksLayout.addView(itemView);
                    }
                    remarksLayout.setVisibility(View.VISIBLE);
                    // The more link to the full remark screen depends only on the server's hasMore
                    // flag, not on the list size.
                    if (appsInfo.getGradeInfo().getHasMore() == 1) {
                        moreRemarkView.setVisibility(View.VISIBLE);
                        moreRemarkView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WorkRemarkActivity.start(context, appsInfo.getSubmitId());
                            }
                        });
                    } else {
                        moreRemarkView.setVisibility(View.GONE);
                    }
                }
                remarkContentLayout.setVisibility(View.VISIBLE);
                return;
            }
            // With no gradeInfo both blocks still show, but in their empty state: not scored and
            // no remarks.
            notScoreView.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);
            scoreContentLayout.setVisibility(View.VISIBLE);
            remarkContentLayout.setVisibility(View.VISIBLE);
            notRemarkView.setVisibility(View.VISIBLE);
            remarksLayout.setVisibility(View.GONE);
            moreRemarkView.setVisibility(View.GONE);
            return;
        }
        // Tab mode: the score and remark summary blocks are hidden and the tip goes in the second
        // tip block.
        notScoreView.setVisibility(View.GONE);
        scoreLayout.setVisibility(View.GONE);
        scoreContentLayout.setVisibility(View.GONE);
        remarkContentLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(appsInfo.getScoreTip())) {
            scoreTips2Layout.setVisibility(View.GONE);
        } else {
            scoreTips2View.setText(appsInfo.getScoreTip());
            scoreTips2Layout.setVisibility(View.VISIBLE);
        }
        scoreTips1Layout.setVisibility(View.GONE);
        // Tab 1 lists scored recipients and tab 2 unscored ones, each label carrying its count
        // from the detail.
        tab1View.setText("已评分(" + appsInfo.getScoreNum() + ")");
        tab1Indicator.setVisibility(View.VISIBLE);
        receiveUserTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab1Indicator.getVisibility() == View.VISIBLE) {
                    return;
                }
                tab1View.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_373d49));
                tab1Indicator.setVisibility(View.VISIBLE);
                tab2View.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
                tab2Indicator.setVisibility(View.INVISIBLE);
                showScoreUsers(appsInfo.getScoreUserList(), true);
            }
        });
        tab2View.setText("未评分(" + appsInfo.getUnScoreNum() + ")");
        tab2Indicator.setVisibility(View.INVISIBLE);
        receiveUserTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab2Indicator.getVisibility() == View.VISIBLE) {
                    return;
                }
                tab2View.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_373d49));
                tab2Indicator.setVisibility(View.VISIBLE);
                tab1View.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
                tab1Indicator.setVisibility(View.INVISIBLE);
                showScoreUsers(appsInfo.getUnScoreUserList(), false);
            }
        });
        // The read grid belongs to receive type 1, so it is hidden before the score rows are
        // shown.
        readUserListLayout.setVisibility(View.GONE);
        // The initial rows match tab 1 being selected.
        showScoreUsers(appsInfo.getScoreUserList(), true);
        allReceiveUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScoreRecord();
            }
        });
        // The average shows only when gradeInfo reports grading finished; otherwise the not-scored
        // text takes its place.
        if (appsInfo.getGradeInfo() != null && appsInfo.getGradeInfo().getIsFinishGrade() == 1) {
            averageScore.setText(new DecimalFormat("#.#").format(appsInfo.getGradeInfo().getScore()));
            notAverageScore.setVisibility(View.GONE);
            averageScoreLayout.setVisibility(View.VISIBLE);
        } else {
            notAverageScore.setVisibility(View.VISIBLE);
            averageScoreLayout.setVisibility(View.GONE);
        }
        if (appsInfo.getRankInfo() != null && appsInfo.getRankInfo().getIsShowRanking() == 1) {
            scoreRank2View.setVisibility(View.VISIBLE);
            scoreRank2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openScoreRank();
                }
            });
        } else {
            scoreRank2View.setVisibility(View.GONE);
        }
        // showScoreUsers shows at most two rows, so the more link appears once there are over two
        // scored users: with three scored, two rows show plus the link to the full record.
        if (appsInfo.getScoreNum() > 2) {
            moreReceiveUser.setVisibility(View.VISIBLE);
            moreReceiveUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openScoreRecord();
                }
            });
        } else {
            moreReceiveUser.setVisibility(View.GONE);
        }
        receiveUserLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows up to two recipient rows for the chosen tab, or an empty-state text that depends on
     * the tab when the list is null or empty.
     */
    private void showScoreUsers(List<ScoreUserInfoVo> users, boolean scoredTab) {
        readUserListLayout.setVisibility(View.GONE);
        if (!CommonUtil.isCollectionEmpty(users)) {
            scoreUserListLayout.removeAllViews();
            scoreUserListLayout.setVisibility(View.VISIBLE);
            notDataView.setVisibility(View.GONE);
            for (int i = 0; i < Math.min(2, users.size()); i++) {
                ScoreUserInfoVo user = users.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.workstation_score_user_item, null);
                ImageView avatarView = (ImageView) itemView.findViewById(R.id.mIvUserHeadPortrait);
                TextView nameView = (TextView) itemView.findViewById(R.id.mTvUserName);
                TextView timeView = (TextView) itemView.findViewById(R.id.mTvSendTime);
                TextView scoreTextView = (TextView) itemView.findViewById(R.id.mTvScore);
                View bottomView = itemView.findViewById(R.id.mBottomView);
                ImageLoaderUtils.loadAvatar(avatarView, user.getAvatar(), user.getSex());
                nameView.setText(user.getRealName());
                // Scored users show their time and score plus their comment after a comma when
                // present; unscored users hide both time and score, leaving only avatar and name.
                if (user.getIsScore() == 1) {
                    timeView.setText(TimeUtils.formatTime(user.getScoreTime()));
                    if (TextUtils.isEmpty(user.getContent())) {
                        scoreTextView.setText(user.getScore() + "分");
                    } else {
                        scoreTextView.setText(user.getScore() + "分，" + user.getContent());
                    }
                } else {
                    timeView.setVisibility(View.GONE);
                    scoreTextView.setVisibility(View.GONE);
                }
                // The last row hides its divider only when fewer than three users exist: two users
                // hide it on row 1, three or more keep both dividers.
                if (users.size() < 3 && i == Math.min(2, users.size()) - 1) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }
                scoreUserListLayout.addView(itemView);
            }
            return;
        }
        scoreUserListLayout.setVisibility(View.GONE);
        // Empty text depends on the tab: an empty scored list means none scored yet, an empty
        // unscored list means everyone has scored.
        if (scoredTab) {
            notDataView.setText("尚无评分");
        } else {
            notDataView.setText("都已评分");
        }
        notDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the read or unread recipients as a row of five equal tiles, or, for anonymous
     * recipients, only a matched-count tip with tabs, grid and empty text hidden.
     */
    final void showReadUsers(List<ReadUserInfoVo> users, boolean readTab) {
        if (appsInfo.getIsToAnonymous() == 1) {
            // The count comes from toInfo and falls back to 0 when toInfo is missing or its total
            // is not positive.
            int total = appsInfo.getToInfo() != null && appsInfo.getToInfo().getTotal() > 0 ? appsInfo.getToInfo().getTotal() : 0;
            // INVISIBLE rather than GONE keeps the tab row's space, so the tip sits in a stable
            // layout.
            receiveUserTab1.setVisibility(View.INVISIBLE);
            receiveUserTab2.setVisibility(View.INVISIBLE);
            allReceiveUser.setVisibility(View.INVISIBLE);
            notDataView.setVisibility(View.GONE);
            scoreUserListLayout.setVisibility(View.GONE);
            readUserListLayout.setVisibility(View.GONE);
            sendUserTipsView.setText("已自动匹配 " + total + " 位接收人");
            sendUserTipsView.setVisibility(View.VISIBLE);
            return;
        }
        receiveUserTab1.setVisibility(View.VISIBLE);
        receiveUserTab2.setVisibility(View.VISIBLE);
        allReceiveUser.setVisibility(View.VISIBLE);
        sendUserTipsView.setVisibility(View.GONE);
        scoreUserListLayout.setVisibility(View.GONE);
        if (!CommonUtil.isCollectionEmpty(users)) {
            notDataView.setVisibility(View.GONE);
            readUserListLayout.removeAllViews();
            // Up to five users fill five slots; over five, four slots are filled and a fifth more
            // tile is added after the loop. Example: three users give three visible tiles and two
            // invisible ones; seven users give four tiles plus more.
            for (int i = 0; i < (users.size() > 5 ? 4 : 5); i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.workstation_read_user_item, null);
                // Zero width with weight 1 gives each tile an equal share of the row whatever the
                // number of users.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                if (i < users.size()) {
                    ReadUserInfoVo user = users.get(i);
                    ImageView avatarView = (ImageView) itemView.findViewById(R.id.mIvUserHeadPortrait);
                    TextView nameView = (TextView) itemView.findViewById(R.id.mTvUserName);
                    if (appsInfo.getIsToAnonymous() == 1) {
                        avatarView.setImageResource(NicknameGenerator.getProfile("" + user.getId()).avatarRes);
                        nameView.setText("***");
                    } else {
                        ImageLoaderUtils.loadAvatar(avatarView, user.getAvatar(), user.getSex());
                        nameView.setText(user.getRealName());
                    }
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    // Empty slots are added as invisible tiles so the real ones keep the same
                    // width as in a full row.
                    itemView.setVisibility(View.INVISIBLE);
                }
                readUserListLayout.addView(itemView, params);
            }
            // The more tile reuses the user tile layout with a fixed icon and opens the full read
            // list, just like the all-recipients link.
            if (users.size() > 5) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.workstation_read_user_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                ImageView avatarView = (ImageView) itemView.findViewById(R.id.mIvUserHeadPortrait);
                TextView nameView = (TextView) itemView.findViewById(R.id.mTvUserName);
                avatarView.setImageResource(R.drawable.v4_pic_details_icon_more);
                nameView.setText("更多");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openReadUserList();
                    }
                });
                readUserListLayout.addView(itemView, params);
            }
            readUserListLayout.setVisibility(View.VISIBLE);
            return;
        }
        readUserListLayout.setVisibility(View.GONE);
        if (readTab) {
            notDataView.setText("尚无已读");
        } else {
            notDataView.setText("都已阅读");
        }
        notDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the copy-user row with the same five-slot tile rule as the read grid, shown only when
     * the list is non-empty and copy users are not anonymous.
     */
    private void buildCopyUserList() {
        List<UserInfoVo> ccList = appsInfo.getCcList();
        if (!CommonUtil.isCollectionEmpty(ccList) && appsInfo.getIsCcAnonymous() != 1) {
            copyUserTips.setVisibility(View.GONE);
            copyUserListLayout.removeAllViews();
            for (int i = 0; i < (ccList.size() > 5 ? 4 : 5); i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.workstation_read_user_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                if (i < ccList.size()) {
                    UserInfoVo user = ccList.get(i);
                    ImageView avatarView = (ImageView) itemView.findViewById(R.id.mIvUserHeadPortrait);
                    TextView nameView = (TextView) itemView.findViewById(R.id.mTvUserName);
                    ImageLoaderUtils.loadAvatar(avatarView, user.getAvatar(), user.getSex());
                    nameView.setText(user.getRealName());
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.INVISIBLE);
                }
                copyUserListLayout.addView(itemView, params);
            }
            if (ccList.size() > 5) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.workstation_read_user_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                ImageView avatarView = (ImageView) itemView.findViewById(R.id.mIvUserHeadPortrait);
                TextView nameView = (TextView) itemView.findViewById(R.id.mTvUserName);
                avatarView.setImageResource(R.drawable.v4_pic_details_icon_more);
                nameView.setText("更多");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCopyUserList();
                    }
                });
                copyUserListLayout.addView(itemView, params);
            }
            // The all-copy-users link and the more tile open the same list screen.
            allCopyUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCopyUserList();
                }
            });
            copyUserLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Otherwise, in read mode with a positive copy total, a count tip replaces the grid; the
        // link stays INVISIBLE so the row layout keeps its space.
        if (appsInfo.getCcInfo() != null && appsInfo.getCcInfo().getTotal() > 0 && appsInfo.getReceiveType() == 1) {
            copyUserTips.setText("已自动匹配 " + appsInfo.getCcInfo().getTotal() + " 位抄送人");
            allCopyUser.setVisibility(View.INVISIBLE);
            copyUserListLayout.setVisibility(View.GONE);
            copyUserTips.setVisibility(View.VISIBLE);
            copyUserLayout.setVisibility(View.VISIBLE);
            return;
        }
        // No copy users to show, or anonymous copy users outside read mode, hides the whole
        // section.
        copyUserLayout.setVisibility(View.GONE);
    }

    private void openScoreRank() {
        // The rank screen takes the main id from the detail together with this submission id.
        WorkScoreRankActivity.start(context, appsInfo.getMainId(), submitId);
    }

    private void openScoreRecord() {
        // Passes both counts and the anonymous flag so the record screen can label its tabs
        // without a further detail request.
        ScoreRecordActivity.start(context, submitId, appsInfo.getScoreNum(), appsInfo.getUnScoreNum(),
                appsInfo.getIsToAnonymous() == 1);
    }

    private void openReadUserList() {
        ReadUserListActivity.start(context, submitId, appsInfo.getReadNum(), appsInfo.getUnReadNum(),
                appsInfo.getIsToAnonymous() == 1);
    }

    private void openCopyUserList() {
        CopyUserListActivity.start(context, submitId, appsInfo.getIsCcAnonymous() == 1);
    }

    /**
     * Two-step recall: a single-item bottom menu, then a confirmation dialog, and only its confirm
     * sends the request.
     */
    private void showRecallMenu() {
        if (appsInfo == null) {
            return;
        }
        new BottomMenuDialog(context, new String[]{"撤销"}, new Integer[]{R.color.v4_sup_fb4e4e}, new BottomMenuDialog.BottomMenuListener() {
            @Override
            public void onSelect(int index) {
                new ConfirmDialog(context, "是否确定撤销？", new ConfirmDialog.ConfirmListener2() {
                    @Override
                    public void onSure() {
                        recallSubmit();
                    }
                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        }).show();
    }

    /**
     * On success the local detail is patched instead of reloaded: submitState is set to 1 and the
     * recall flag cleared, then the rescinded label shows, the bottom bar hides and the menu icon
     * is removed, matching what buildHeaderView would draw for state 1. On failure only a toast
     * appears and nothing changes.
     */
    private void recallSubmit() {
        MessageUtil.showDialog(this, "正在撤销...");
        ApiRequests.getSubmitRemarks(submitId, new ApiCallback2() {
            @Override
            public void onSuccess(String json, int u, String l) {
                hideLoading();
                MessageUtil.showToast("撤销成功");
                //撤销后需求修改页面数据
                appsInfo.setSubmitState(1);
                if (appsInfo.getUserAuth() != null) {
                    appsInfo.getUserAuth().setRecall(0);
                }
                rescindedView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                header.setRightImage(0);
            }
            @Override
            public void onFailure(int s, String message) {
                hideLoading();
                MessageUtil.showToast(message);
            }
        });
    }

    // ================================评论==================================
    int pageIndex = 1;
    /**
     * Page size also decides paging: a page shorter than this turns load-more off.
     */
    int pageSize = 10;
    /**
     * The adapter holds this same list, so it is only ever changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    List<CommentVo> comments = new ArrayList<CommentVo>();
    CommentListAdapter commentAdapter;

    /**
     * Reply taps from the adapter open the editor aimed at the tapped comment.
     */
    @Override
    public final void onReplyClick(CommentVo comment) {
        showCommentEditor(comment);
    }

    /**
     * @param entity null则为评论整体操作
     */
    private void showCommentEditor(final CommentVo entity) {
        // Opens the comment editor as a top-level comment when entity is null or as a reply to
        // entity otherwise. Showing it hides whichever bottom bar is active, and cancelling it
        // saves or deletes the draft and brings that bar back.
        CommentDialog dialog = new CommentDialog(this, new CommentDialog.CommentSubmitListener() {
            @Override
            public void onSubmit(String content, List<String> images, boolean anonymous) {
                // Text under five characters is rejected with a toast and the dialog stays open
                // with its content.
                if (content.length() < 5) {
                    MessageUtil.showToast(context.getString(R.string.study_searchResult_simple));
                    return;
                }
                MessageUtil.showDialog(WorkstationAppDetailActivity.this, "发表中...");
                ApiCallback2 callback = new ApiCallback2() {
                    @Override
                    public void onSuccess(String json, int u, String l) {
                        DraftHelper.deleteDraft(String.valueOf(submitId));
                        pageIndex = 1;
                        loadComments();
                        hideLoading();
                        // The content is cleared before cancel, so the cancel listener below reads
                        // an empty text and deletes the draft instead of saving the just-posted
                        // comment again.
                        if (commentDialog != null && commentDialog.isShowing()) {
                            commentDialog.clearContent();
                            commentDialog.cancel();
                        }
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        hideLoading();
                        MessageUtil.showToast(message);
                    }
                };
                SubmitCommentVo submitComment = new SubmitCommentVo();
                submitComment.setContent(content);
                submitComment.setIs_anonymous(anonymous ? 1 : 0);
                // A top-level comment goes through submitComment; a reply adds the target comment
                // id and goes through replyComment, sharing the same callback.
                if (entity == null) {
                    ApiRequests.submitComment(submitId, submitComment, callback);
                    return;
                }
                submitComment.setCommentId(entity.getId());
                ApiRequests.replyComment(submitId, submitComment, callback);
            }
        });
        // The picture menu is turned off for this screen.
        dialog.showPictureMenu = false;
        // The field always holds the latest dialog, and both the cancel listener and the success
        // callback act on it rather than on the local variable.
        commentDialog = dialog;
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Runs on every cancel, including the one after a successful post: non-empty text
                // is saved as this submission's draft, empty text deletes it, and the hint bar
                // text is refreshed either way.
                String draft = commentDialog.getContent();
                if (TextUtils.isEmpty(draft)) {
                    DraftHelper.deleteDraft(String.valueOf(submitId));
                } else {
                    DraftHelper.saveDraft(String.valueOf(submitId), draft);
                }
                DraftHelper.setDraftText(commentHintView, draft);
                // Restores the bar that was hidden when the dialog opened, chosen by
                // commentOnlyMode.
                if (commentOnlyMode) {
                    commentHintView.setVisibility(View.VISIBLE);
                    return;
                }
                operationLayout.setVisibility(View.VISIBLE);
            }
        });
        commentDialog.show();
        if (commentOnlyMode) {
            commentHintView.setVisibility(View.GONE);
        } else {
            operationLayout.setVisibility(View.GONE);
        }
        // A reply hint shows the generated nickname for an anonymous comment, keyed by the comment
        // id, and the real name otherwise.
        if (entity != null) {
            if (entity.getIsAnonymous() == 1) {
                commentDialog.setHint("回复" + NicknameGenerator.getProfile(String.valueOf(entity.getId())).nickname);
            } else {
                commentDialog.setHint("回复" + entity.getRealName());
            }
        }
        // A saved draft is loaded into the dialog every time it opens, for replies as well as
        // top-level comments.
        String draft = DraftHelper.getDraftContent(String.valueOf(submitId));
        if (!TextUtils.isEmpty(draft)) {
            commentDialog.setContent(draft);
        }
    }

    /**
     * Loads one page of comments for the current pageIndex; page 1 replaces the list and later
     * pages append.
     */
    private void loadComments() {
        ApiRequests.getSubmitPage(pageIndex, pageSize, submitId, new ApiCallback2() {
            @Override
            public void onSuccess(String json, int u, String l) {
                List<CommentVo> models = JsonUtils.fromJsonArray(json, CommentVo[].class);
                if (pageIndex == 1) {
                    comments.clear();
                }
                // Load-more stays on only for a full page: with pageSize 10, a page of 10 keeps it
                // on and a page of 7 turns it off.
                listView.setPullLoadEnable(models.size() < pageSize ? false : true);
                comments.addAll(models);
                commentAdapter.notifyDataSetChanged();
                onLoadFinished();
            }
            @Override
            public void onFailure(int s, String message) {
                // On failure a later page is stepped back so the same page is retried on the next
                // load-more; page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                onLoadFinished();
                MessageUtil.showToast(message);
            }
        });
    }

    /**
     * Shared end point for every load path: closes the MessageUtil dialog, stops both list
     * indicators, and shows the comment title only when comments exist.
     */
    private void onLoadFinished() {
        MessageUtil.dismissDialog();
        listView.stopRefresh(); // 停止刷新
        listView.stopLoadMore(); // 停止加载
        commentTitle.setVisibility(CommonUtil.isCollectionEmpty(comments) ? View.GONE : View.VISIBLE);
    }

    /**
     * When submitState is 3 or 5 and the user is both required and shown to score, back asks for
     * confirmation before finishing; every other case, including no detail yet, goes back
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (appsInfo != null) {
            AppsUserAuthVo userAuth = appsInfo.getUserAuth();
            if ((appsInfo.getSubmitState() == 3 || appsInfo.getSubmitState() == 5) && userAuth != null
                    && userAuth.getIsNeedScore() == 1 && userAuth.getIsShowScore() == 1) {
                new ConfirmDialog(context, "接收人必须评分，要暂时退出吗？", new ConfirmDialog.ConfirmListener2() {
                    @Override
                    public void onSure() {
                        finish();
                    }
                    @Override
                    public void onCancel() {
                    }
                }).show();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * A RESULT_OK from request code 2222 or 3333 reloads the detail. If the result carries a
     * next-grade object with hasMore 1, the user is offered the next submission, and accepting
     * swaps submitId and loads again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == 2222 || requestCode == 3333)) {
            loadAppsInfo();
            if (data != null) {
                AppsNextGradeVo nextGrade = (AppsNextGradeVo) data.getSerializableExtra("appsNextGradeVo");
                if (nextGrade != null && nextGrade.getHasMore() == 1) {
                    // The next id is copied into a final local so the dialog callback can assign
                    // it after the result intent is gone.
                    final long nextSubmitId = nextGrade.getSubmitId();
                    // Any MessageUtil dialog is dismissed before the prompt so the confirmation
                    // appears on its own.
                    MessageUtil.dismissDialog();
                    new ConfirmDialog(context, "进行下一个评分工作？", new ConfirmDialog.ConfirmListener2() {
                        @Override
                        public void onSure() {
                            submitId = nextSubmitId;
                            loadAppsInfo();
                        }
                        @Override
                        public void onCancel() {
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * When the activity is reused with a new intent, the id is taken from it and the whole screen
     * is rebuilt for that submission.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        submitId = intent.getLongExtra("submitId", 0L);
        loadAppsInfo();
    }

    /**
     * Latest comment editor, set in showCommentEditor and read by its listeners; null until the
     * editor is first opened.
     */
    private CommentDialog commentDialog;
    /**
     * Set only in buildHeaderView; decides whether the editor hides and restores the hint bar or
     * the operation row.
     */
    private boolean commentOnlyMode = false;
}
