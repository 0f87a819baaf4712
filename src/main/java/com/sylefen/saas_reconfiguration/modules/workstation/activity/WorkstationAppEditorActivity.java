/*
 * Builds and runs a fill-in screen for a workstation app form. The form configuration comes either
 * serialized from the detail screen or from a request by main id. renderForm turns each configured
 * field into a FieldElement view stacked in layoutForm, pre-filled from the detail's answers or
 * from a draft stored in the local LiteOrm database. Each element reports clicks and changes
 * through ElementListener: the clicked element becomes currentField, which receives activity
 * results and EventBus picture or video events, and each change rewrites the draft via
 * saveEditorHistory. Submitting checks the fields, then the receivers, then any required copy
 * users, and hands everything to SubmitDialog.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.function.video.album.VideoAlbum;
import com.sylefen.saas_reconfiguration.function.video.bean.Video;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.ComplexFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.WorkstationEditorHistoryVo;
import com.sylefen.saas_reconfiguration.modules.workstation.element.ChoiceElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.DateElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.DescTextElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.ElementListener;
import com.sylefen.saas_reconfiguration.modules.workstation.element.FieldElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.FileElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.NumberElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.PhotoElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.TextFieldElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.VideoFieldElement;
import com.sylefen.saas_reconfiguration.modules.workstation.submit.SubmitDialog;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * app的填写
 */
public class WorkstationAppEditorActivity extends BaseActivity implements View.OnClickListener, ElementListener {

    /**
     * Title bar whose left button closes the screen and whose right icon opens the history screen;
     * it also serves as the anchor view for hiding the keyboard.
     */
    @BindView(id = R.id.mHeader)
    TitleBar header;
    /**
     * Used as the title. It stays empty until the form configuration is known, so in the request
     * path the title is set again after the response.
     */
    String appsName = "";
    /**
     * Form configuration and answers, null until set from the intent or the response. renderForm,
     * onClick and the user sections dereference it, so they must only run after it is set.
     */
    AppsInfoVo appsInfoVo;
    /**
     * Tip above the form, hidden in detail mode and shown otherwise.
     */
    @BindView(id = R.id.mTopTips)
    private TextView topTips;
    /**
     * Scrolled to the first invalid field, or to the copy section, when submit checks fail; made
     * visible only when renderForm finishes.
     */
    @BindView(id = R.id.mScrollView)
    private ScrollView scrollView;
    /**
     * Holds the element root views in the same order as fieldViews.
     */
    @BindView(id = R.id.mLayoutForm)
    private LinearLayout layoutForm;
    @BindView(id = R.id.mLayoutSendUser)
    private LinearLayout layoutSendUser;
    /**
     * Hidden whenever the receiver grid is shown.
     */
    @BindView(id = R.id.mTvSendUserTips)
    private TextView tvSendUserTips;
    @BindView(id = R.id.mGridViewSendUserList)
    private GridView gridViewSendUserList;
    @BindView(id = R.id.mLayoutCopyUser)
    private LinearLayout layoutCopyUser;
    /**
     * Marker made visible only when the configuration requires copy users.
     */
    @BindView(id = R.id.mTvCopyUserRequired)
    private View tvCopyUserRequired;
    @BindView(id = R.id.mTvCopyUserTips)
    private TextView tvCopyUserTips;
    @BindView(id = R.id.mGridViewCopyUserList)
    private GridView gridViewCopyUserList;
    @BindView(id = R.id.mTvSubmit)
    private ColorTextView submitButton;
    /**
     * Key of the app form: taken from the serialized configuration in detail mode, otherwise from
     * the intent extra, defaulting to 0.
     */
    private long mainId;
    /**
     * Empty unless passed by startFromDetail; only the exact value WorkstationAppDetailActivity
     * switches initListeners and renderForm into detail mode.
     */
    private String fromTag;

    /**
     * Element last reported through onElementClick. Only this element receives forwarded activity
     * results and picture or video events, and submit clears its edit flag.
     */
    private FieldElement currentField;
    /**
     * Created only when the receiver grid is shown, so it stays null when that section is hidden.
     */
    private UserListAdapter sendUserAdapter;
    private UserListAdapter copyUserAdapter;

    // 字段模版列表
    private List<FieldElement> fieldViews = new ArrayList<>();
    // 提交数据的字段列表
    private List<AppsSubmitFieldVo> submitFields = new ArrayList<>();

    /**
     * Receivers handed to the grid adapter and to SubmitDialog. Replaced by the configuration's
     * list when that list is non-empty, and refilled in place when the picker returns.
     */
    private List<UserInfoVo> toUsers = new ArrayList<>();

    /**
     * Copy users, handled like toUsers but for the copy grid and the 2019 picker result.
     */
    private List<UserInfoVo> ccUsers = new ArrayList<>();
    // 是否表单已经加载完成
    private boolean formLoaded = false;

    /**
     * Opens the editor by main id with no task item, so taskItemId arrives as 0 and SubmitDialog
     * receives 0 as receiveId.
     */
    public static void start(Context context, long mainId) {
        start(context, mainId, 0L);
    }

    /**
     * Both ids travel as long extras: initListeners reads mainId, and onClick reads taskItemId
     * only at submit time.
     */
    public static void start(Context context, long mainId, long taskItemId) {
        Intent intent = new Intent(context, WorkstationAppEditorActivity.class);
        intent.putExtra("mainId", mainId);
        intent.putExtra("taskItemId", taskItemId);
        context.startActivity(intent);
    }

    /**
     * Passes the already loaded configuration so no request is made. form must equal
     * WorkstationAppDetailActivity; otherwise initListeners ignores appsInfoVo, falls back to
     * mainId 0 and requests that.
     */
    public static void startFromDetail(Context context, String form, AppsInfoVo appsInfoVo) {
        Intent intent = new Intent(context, WorkstationAppEditorActivity.class);
        intent.putExtra("fromTag", form);
        intent.putExtra("appsInfoVo", appsInfoVo);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.workstation_app_editor_activity);
    }

    /**
     * Hides the soft keyboard whenever the screen is paused, for example when a picker screen
     * opens on top.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.hideKeyboard(header);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtil.hideKeyboard(header);
        // 重置所有字段
        for (FieldElement one : fieldViews) {
            one.reset();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        // Extras are required. Without them the screen shows an error toast and closes before
        // registering for events or starting any request.
        final Bundle args = getIntent().getExtras();
        if (args == null) {
            MessageUtil.showToast("数据异常");
            finish();
            return;
        }

        // Registration comes before any picker can open, because picture and video picks arrive as
        // EventBus events handled by the onEventMainThread methods.
        EventBus.getDefault().register(this);
        fromTag = args.getString("fromTag", "");
        // Detail mode: the serialized configuration already holds answers and users, so mainId and
        // the title come from it and no request is needed.
        if (fromTag.equals("WorkstationAppDetailActivity")) {
            appsInfoVo = (AppsInfoVo) args.getSerializable("appsInfoVo");
            mainId = appsInfoVo.getMainId();
            appsName = appsInfoVo.getAppsName();
        } else {
            mainId = args.getLong("mainId", 0);
        }

        // In the request path appsName is still empty here; the success callback sets the title
        // once the response arrives.
        header.setTitleAndRightImage(appsName, R.drawable.v4_pic_workbench_icon_history, new TitleBar.TitleBarCallback() {
            @Override
            public final void onLeftClick() {
                finish();
            }

            @Override
            public final void onRightClick() {
                super.onRightClick();
                WorkstationHistoryActivity.start(WorkstationAppEditorActivity.this.context);
            }
        });

        // The button takes the theme's primary color, and its clicks are handled by this
        // activity's onClick.
        submitButton.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
        submitButton.setOnClickListener(this);

        // The loader stays up until renderForm dismisses it, or until a failure or a null parse
        // result hides it.
        showLoading();

        // 请求详情
        if (appsInfoVo == null) {
            // Only the request path fetches the configuration. A null parse result hides the
            // loader and shows an error toast, and no form is built.
            ApiRequests.getMainDetail(mainId, new ApiCallback2() {
                @Override
                public final void onSuccess(String responseString, int responseCode, String message) {
                    appsInfoVo = JsonUtils.fromJsonSafe(responseString, AppsInfoVo.class);
                    if (appsInfoVo == null) {
                        hideLoading();
                        MessageUtil.showToast("数据异常");
                        return;
                    }
                    appsName = appsInfoVo.getAppsName();
                    header.setTitle(appsName);
                    renderForm();
                }

                @Override
                public final void onFailure(int errorCode, String errorReason) {
                    hideLoading();
                    MessageUtil.showToast(errorReason);
                }
            });
        } else {
            // Detail mode renders at once from the configuration in the intent.
            renderForm();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTvSubmit:
                // Checks run in a fixed order and stop at the first failure: fields top to bottom,
                // then receivers, then required copy users. The dialog is shown only when all of
                // them pass.
                boolean flag = true;
                for (int j = 0; j < fieldViews.size(); j++) {
                    FieldElement field = fieldViews.get(j);

                    // The first invalid field is scrolled into view using its view's top offset
                    // inside the form; later fields are not checked.
                    if (!field.isValid()) {
                        scrollView.smoothScrollTo(0, field.getView().getTop());
                        MessageUtil.showToast("包含必填内容未填写，请完善");
                        flag = false;
                        break;
                    }
                }

                if (flag) {
                    // The receiver check does not depend on whether the receiver grid is visible,
                    // and it does not scroll.
                    if (CommonUtil.isCollectionEmpty(toUsers)) {
                        MessageUtil.showToast("必须选择接收人，请完善");
                        return;
                    }

                    // isCcNotNull equal to 1 marks copy users as required; the view scrolls to the
                    // copy section before showing the toast.
                    if (appsInfoVo.isCcNotNull() == 1 && CommonUtil.isCollectionEmpty(ccUsers)) {
                        scrollView.smoothScrollTo(0, layoutCopyUser.getTop());
                        MessageUtil.showToast("必须选择抄送人，请完善");
                        return;
                    }

                    // The focused number or text element has its edit flag cleared, and the whole
                    // form is written to the draft once more before the dialog opens.
                    if (currentField instanceof NumberElement) {
                        ((NumberElement) currentField).edited = false;
                        saveEditorHistory();
                    } else if (currentField instanceof TextFieldElement) {
                        ((TextFieldElement) currentField).textChanged = false;
                        saveEditorHistory();
                    }

                    // The dialog receives the same list objects the activity holds, plus the task
                    // item id from the intent (0 when none was given).
                    SubmitDialog dialog = new SubmitDialog(activity, appsInfoVo);
                    dialog.fieldItems = fieldViews;
                    dialog.toUsers = toUsers;
                    dialog.ccUsers = ccUsers;
                    dialog.receiveId = getIntent().getLongExtra("taskItemId", 0L);
                    dialog.show();

                }
                break;
        }
    }

    /**
     * Fills submitFields, toUsers and ccUsers from the detail answers or the stored draft, builds
     * one element per configured field, then sets up the receiver and copy sections. formLoaded
     * stays false during the whole build, so saveEditorHistory ignores any change callback, and it
     * is set true only at the end. The unsupported-type branch returns early and leaves it false.
     */
    final void renderForm() {
        formLoaded = false;

        // 获取字段配置
        if (fromTag.equals("WorkstationAppDetailActivity")) {
            // 获取详情中的填写记录
            submitFields.clear();
            // Each configured field's id, value and value list becomes a submit field in the same
            // order. The build loop depends on this order because it matches answers by position.
            List<AppsFieldVo> detailFields = appsInfoVo.getAppsFieldList();
            AppsSubmitFieldVo fieldVo;
            for (AppsFieldVo vo : detailFields) {
                fieldVo = new AppsSubmitFieldVo();
                fieldVo.setId(vo.getId());
                fieldVo.setValue(vo.getValue());
                fieldVo.setValueList(vo.getValueList());
                submitFields.add(fieldVo);
            }

            if (!CommonUtil.isCollectionEmpty(appsInfoVo.getToList())) {
                toUsers = appsInfoVo.getToList();
            }

            if (!CommonUtil.isCollectionEmpty(appsInfoVo.getCcList())) {
                ccUsers = appsInfoVo.getCcList();
            }
        } else {
            // 获取历史编辑记录
            final long versionId = appsInfoVo.getId();
            QueryBuilder<WorkstationEditorHistoryVo> queryBuilder = new QueryBuilder<>(WorkstationEditorHistoryVo.class);
            queryBuilder.whereEquals("userId", UserPrefs.getString4("V4U002", ""));
            queryBuilder.whereAppendAnd();
            queryBuilder.whereEquals("versionId", versionId);
            queryBuilder.whereAppendAnd();
            queryBuilder.whereEquals("mainId", appsInfoVo.getMainId());
            List<WorkstationEditorHistoryVo> vos = DbHelper.getLiteOrm().query(queryBuilder);
            AppsSubmitInfoVo jsonVo = null;
            if (vos != null && vos.size() > 0) {
                jsonVo = JsonUtils.fromJsonSafe(vos.get(0).getEditorHistoryJsonStr(), AppsSubmitInfoVo.class);
            }

            if (jsonVo != null) {
                submitFields = jsonVo.getFieldList();
            }

            if (!CommonUtil.isCollectionEmpty(appsInfoVo.getToList())) {
                toUsers = appsInfoVo.getToList();
            }

            if (!CommonUtil.isCollectionEmpty(appsInfoVo.getCcList())) {
                ccUsers = appsInfoVo.getCcList();
            }
        }

        // With no configured fields nothing is rebuilt and any old views stay. Otherwise the form
        // and fieldViews are cleared and rebuilt from scratch.
        if (!CommonUtil.isCollectionEmpty(appsInfoVo.getAppsFieldList())) {
            layoutForm.removeAllViews();
            fieldViews.clear();
            NumberElement numberElement;
            ChoiceElement choiceElement;
            TextFieldElement textFieldElement;
            AppsFieldVo configField;
            AppsSubmitFieldVo submitField;
            DateElement dateElement;
            PhotoElement photo;
            VideoFieldElement video;
            DescTextElement text;
            List<AppsFieldVo> configFields = appsInfoVo.getAppsFieldList();
            // Answers are matched to fields by index, not by id: field i takes submitFields entry
            // i only when that list has more than i entries. For example, with 3 fields and a
            // 2-entry draft, the third field starts empty.
            for (int i = 0; i < configFields.size(); i++) {
                configField = configFields.get(i);

                switch (configField.getFieldType()) {
                    // Restore for text areas: an empty or null stored value clears the text, and a
                    // null entry leaves the new element untouched.
                    case "TextArea": {
                        // 多行输入框
                        textFieldElement = new TextFieldElement(context, configField.getId(), configField);
                        if (!CommonUtil.isCollectionEmpty(submitFields) && submitFields.size() > i) {
                            // 显示填写记录
                            submitField = submitFields.get(i);
                            if (submitField != null) {
                                if (TextUtils.isEmpty(submitField.getValue())) {
                                    textFieldElement.contentEdit.setText("");
                                } else {
                                    textFieldElement.contentEdit.setText(submitField.getValue());
                                }
                            }
                        }

                        textFieldElement.setListener(this);
                        // Dividers: the first field gets none. A field after a photo, video, file
                        // or description element gets the big line, and any other field gets the
                        // small line. Each earlier case adds exactly one element, so fieldViews
                        // entry i - 1 is the element built for the previous field.
                        if (i == 0) {
                            textFieldElement.hideTopLines();
                        } else {
                            if (fieldViews.get(i - 1) instanceof PhotoElement || fieldViews.get(i - 1) instanceof VideoFieldElement || fieldViews.get(i - 1) instanceof FileElement || fieldViews.get(i - 1) instanceof DescTextElement) {
                                // 上一个是照片、视频、文档等，显示大分割线
                                textFieldElement.showTopBigLine();
                            } else {
                                textFieldElement.showTopSmallLine();
                            }
                        }

                        layoutForm.addView(textFieldElement.rootView);
                        fieldViews.add(textFieldElement);
                        break;
                    }
                    case "Date":
                    // Date and DateTime share one element, and that element applies the stored
                    // entry itself.
                    case "DateTime": {
                        // 日期、日期时间
                        dateElement = new DateElement(context, configField.getId(), configField);
                        if (!CommonUtil.isCollectionEmpty(submitFields) && submitFields.size() > i) {
                            // 显示填写记录
                            submitField = submitFields.get(i);
                            dateElement.applyValue(submitField);
                        }

                        dateElement.setListener(this);
                        if (i == 0) {
                            dateElement.hideTopLines();
                        } else {
                            if (fieldViews.get(i - 1) instanceof PhotoElement || fieldViews.get(i - 1) instanceof VideoFieldElement || fieldViews.get(i - 1) instanceof FileElement || fieldViews.get(i - 1) instanceof DescTextElement) {
                                // 上一个是照片、视频、文档等，显示大分割线
                                dateElement.showTopBigLine();
                            } else {
                                dateElement.showTopSmallLine();
                            }
                        }

                        layoutForm.addView(dateElement.rootView);
                        fieldViews.add(dateElement);
                        break;
                    }
                    case "RadioButton":
                    // Single and multiple choice share one element; the stored entry is applied by
                    // the element the same way as for dates.
                    case "CheckBox": {
                        // 单选、多选
                        choiceElement = new ChoiceElement(context, configField.getId(), configField);
                        if (!CommonUtil.isCollectionEmpty(submitFields) && submitFields.size() > i) {
                            // 显示填写记录
                            submitField = submitFields.get(i);
                            choiceElement.applyValue(submitField);
                        }

                        choiceElement.setListener(this);
                        if (i == 0) {
                            choiceElement.hideTopLines();
                        } else {
                            if (fieldViews.get(i - 1) instanceof PhotoElement || fieldViews.get(i - 1) instanceof VideoFieldElement || fieldViews.get(i - 1) instanceof FileElement || fieldViews.get(i - 1) instanceof DescTextElement) {
                                // 上一个是照片、视频、文档等，显示大分割线
                                choiceElement.showTopBigLine();
                            } else {
                                choiceElement.showTopSmallLine();
                            }
                        }

                        layoutForm.addView(choiceElement.rootView);
                        fieldViews.add(choiceElement);
                        break;
                    }
                    // Restored the same way as a text area, but the number element uses hideLines,
                    // showBigLine and showSmallLine instead of the top-line variants.
                    case "Number": {
                        // 数字
                        numberElement = new NumberElement(context, configField.getId(), configField);
                        if (!CommonUtil.isCollectionEmpty(submitFields) && submitFields.size() > i) {
                            // 显示填写的信息
                            submitField = submitFields.get(i);
                            if (submitField != null) {
                                if (TextUtils.isEmpty(submitField.getValue())) {
                                    numberElement.contentEdit.setText("");
                                } else {
                                    numberElement.contentEdit.setText(submitField.getValue());
                                }
                            }
                        }

                        numberElement.setListener(this);
                        if (i == 0) {
                            numberElement.hideLines();
                        } else {
                            if (fieldViews.get(i - 1) instanceof PhotoElement || fieldViews.get(i - 1) instanceof VideoFieldElement || fieldViews.get(i - 1) instanceof FileElement || fieldViews.get(i - 1) instanceof DescTextElement) {
                                // 上一个是照片、视频、文档等，显示大分割线
                                numberElement.showBigLine();
                            } else {
                                numberElement.showSmallLine();
                            }
                        }

                        layoutForm.addView(numberElement.rootView);
                        fieldViews.add(numberElement);
                        break;
                    }
                    case "Image": {
                        // 图片
                        photo = new PhotoElement(context, configField.getId(), configField);
                        // With a draft entry present, the photo paths are cleared and refilled
                        // with each stored entry's URL, then the images are redrawn. Without an
                        // entry, the element keeps its initial paths and no refresh runs.
                        if (!CommonUtil.isCollectionEmpty(submitFields) && submitFields.size() > i) {
                            // 显示填写记录
                            submitField = submitFields.get(i);
                            photo.photoPaths.clear();
                            if (submitField != null && !CommonUtil.isCollectionEmpty(submitField.getValueList())) {
                                for (ComplexFieldVo vo : submitField.getValueList()) {
                                    photo.photoPaths.add(vo.getUrl());
                                }
                            }

                            photo.refreshImages();
                        }

                        photo.setListener(this);
                        // Photo, video and description elements always get the big divider unless
                        // they are the first field.
                        if (i == 0) {
                            // 隐藏分割线
                            photo.hideLines();
                        } else {
                            photo.showBigLine();
                        }

                        layoutForm.addView(photo.rootView);
                        fieldViews.add(photo);
                        break;
                    }
                    case "DescText": {
                        // 描述性文字
                        text = new DescTextElement(context, configField.getId(), configField);
                        // No stored value is applied to description elements.
                        if (!CommonUtil.isCollectionEmpty(submitFields) && submitFields.size() > i) {
                            // 显示填写记录
                            submitField = submitFields.get(i);
                        }

                        text.setListener(this);
                        if (i == 0) {
                            // 隐藏分割线
                            text.hideTopLines();
                        } else {
                            text.showTopBigLine();
                        }

                        layoutForm.addView(text.rootView);
                        fieldViews.add(text);
                        break;
                    }
                    case "Video": {
                        // 视频
                        video = new VideoFieldElement(context, configField.getId(), configField);
                        // Only entries whose path exists as a local file are restored, each
                        // rebuilt as a Video with its duration, name, length and cover; entries
                        // whose file is missing are skipped.
                        if (!CommonUtil.isCollectionEmpty(submitFields) && submitFields.size() > i) {
                            // 显示填写记录
                            submitField = submitFields.get(i);
                            video.videos.clear();
                            if (submitField != null && !CommonUtil.isCollectionEmpty(submitField.getValueList())) {
                                Video newVideo;
                                for (ComplexFieldVo vo : submitField.getValueList()) {
                                    File file = new File(vo.getUrl());
                                    if (file.exists()) {
                                        newVideo = new Video();
                                        newVideo.setPath(vo.getUrl());
                                        newVideo.setDuration(vo.getTime());
                                        newVideo.setFileName(vo.getName());
                                        newVideo.setFileLength(vo.getLength());
                                        newVideo.setThumb(vo.getCoverImg());

                                        video.videos.add(newVideo);
                                    }
                                }
                            }

                            video.refreshVideoViews();
                        }

                        video.setListener(this);
                        if (i == 0) {
                            // 隐藏分割线
                            video.hideTopLines();
                        } else {
                            video.showTopBigLine();
                        }

                        layoutForm.addView(video.rootView);
                        fieldViews.add(video);
                        break;
                    }
                    // An unknown field type stops rendering: the loader is dismissed and a
                    // non-cancelable one-button dialog closes the screen. The early return skips
                    // the user sections and leaves formLoaded false, so no draft is ever written.
                    default:
                        // 不支持的字段
                        MessageUtil.dismissDialog();
                        ConfirmDialog confirmDialog = new ConfirmDialog(context, "当前App版本不支持工作台应用的最新功能，请升级到最新版本", new ConfirmDialog.ConfirmListener2() {
                            @Override
                            public final void onSure() {
                                finish();
                            }

                            @Override
                            public final void onCancel() {
                            }
                        });
                        confirmDialog.onlySure = true;
                        confirmDialog.sureText = "返回";
                        confirmDialog.forceNotCancelable = true;
                        confirmDialog.show();
                        return;
                }
            }
        }

        // The tip is hidden only in detail mode.
        if (fromTag.equals("WorkstationAppDetailActivity")) {
            topTips.setVisibility(View.GONE);
        } else {
            topTips.setVisibility(View.VISIBLE);
        }

        // The configuration's receivers replace the current list only when non-empty; otherwise
        // toUsers keeps what was set earlier, which is an empty list by default.
        if (!CommonUtil.isCollectionEmpty(appsInfoVo.getToList())) {
            toUsers = appsInfoVo.getToList();
        }

        // The receiver section is hidden with a toast when no receivers are configured and the
        // user cannot add any, either because editing is off or because receivers are anonymous.
        // Example: an empty list with editing allowed (1) and not anonymous (0) skips this branch,
        // so the grid shows only the add cell.
        if (CommonUtil.isCollectionEmpty(appsInfoVo.getToList()) && (appsInfoVo.getIsAllowEditTo() != 1 || appsInfoVo.getIsToAnonymous() == 1)) {
            // 无接收人
            MessageUtil.showToast("未匹配到接收人，请联系管理员");
            layoutSendUser.setVisibility(View.GONE);
        } else {
            // A null configured receiver list is replaced by an empty one, so later reads of the
            // configuration get a list.
            if (appsInfoVo.getToList() == null) {
                appsInfoVo.setToList(new ArrayList<UserInfoVo>());
            }

            if (appsInfoVo.getIsToAnonymous() == 1) {
                // 隐藏
                layoutSendUser.setVisibility(View.GONE);
            } else {
                tvSendUserTips.setVisibility(View.GONE);
                // Five avatars per row; the adapter takes toUsers, the configured limit and the
                // edit switch.
                gridViewSendUserList.setNumColumns(5);
                sendUserAdapter = new UserListAdapter(context, 1, toUsers);
                sendUserAdapter.maxCount = appsInfoVo.getToMax();
                sendUserAdapter.allowEdit = appsInfoVo.getIsAllowEditTo() == 1;
                gridViewSendUserList.setAdapter(sendUserAdapter);
                gridViewSendUserList.setVisibility(View.VISIBLE);
                layoutSendUser.setVisibility(View.VISIBLE);
            }
        }

        // The required marker is only ever turned on here, never hidden again.
        if (appsInfoVo.isCcNotNull() == 1) {
            tvCopyUserRequired.setVisibility(View.VISIBLE);
        }

        if (!CommonUtil.isCollectionEmpty(appsInfoVo.getCcList())) {
            ccUsers = appsInfoVo.getCcList();
        }

        // When copy users are required but none are configured and the user cannot add any, the
        // section is hidden with a toast.
        if (appsInfoVo.isCcNotNull() == 1 && CommonUtil.isCollectionEmpty(appsInfoVo.getCcList()) && (appsInfoVo.getIsAllowEditCc() != 1 || appsInfoVo.getIsCcAnonymous() == 1)) {
            // 无抄送人
            MessageUtil.showToast("未匹配到抄送人，请联系管理员");
            layoutCopyUser.setVisibility(View.GONE);
        } else {
            // The double negation reduces to this: copy users not required, configured list empty,
            // and editing off or anonymous. In that case the section is hidden without a toast.
            // Example: isCcNotNull 0, empty list and edit allowed 0 hides it; the same with edit
            // allowed 1 and not anonymous shows the grid.
            if (!(appsInfoVo.isCcNotNull() == 1 || !(CommonUtil.isCollectionEmpty(appsInfoVo.getCcList()) && (appsInfoVo.getIsAllowEditCc() != 1 || appsInfoVo.getIsCcAnonymous() == 1)))) {
                layoutCopyUser.setVisibility(View.GONE);
            } else {
                if (appsInfoVo.getCcList() == null) {
                    appsInfoVo.setCcList(new ArrayList<UserInfoVo>());
                }

                if (appsInfoVo.getIsCcAnonymous() == 1) {
                    // 隐藏
                    layoutCopyUser.setVisibility(View.GONE);
                } else {
                    tvCopyUserTips.setVisibility(View.GONE);
                    gridViewCopyUserList.setNumColumns(5);
                    copyUserAdapter = new UserListAdapter(context, 2, ccUsers);
                    copyUserAdapter.maxCount = appsInfoVo.getCcMax();
                    copyUserAdapter.allowEdit = appsInfoVo.getIsAllowEditCc() == 1;
                    gridViewCopyUserList.setAdapter(copyUserAdapter);
                    gridViewCopyUserList.setVisibility(View.VISIBLE);
                    layoutCopyUser.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only now are the form and the button shown, the loader dismissed, and draft saving
        // enabled.
        submitButton.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        MessageUtil.dismissDialog();

        formLoaded = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The current element sees every result first, whatever the request code; the user picker
        // codes are checked separately afterwards.
        if (currentField != null) {
            currentField.onActivityResult(requestCode, resultCode, data);
        }

        // 发送选人结果
        if (requestCode == 2018 && resultCode == -1) {
            // On success the list is cleared even if no result list comes back, which leaves it
            // empty. The toUsers object itself is kept and refilled, then the adapter is told to
            // redraw.
            toUsers.clear();
            if (data != null) {
                List<UserInfoVo> selectUsers = (List<UserInfoVo>) data.getSerializableExtra("result");
                if (selectUsers != null) {
                    toUsers.addAll(selectUsers);
                }
            }

            sendUserAdapter.notifyDataSetChanged();
            return;
        }

        // 抄送选人结果
        if (requestCode == 2019 && resultCode == -1) {
            // Same handling as for receivers, applied to ccUsers and the copy adapter.
            ccUsers.clear();
            if (data != null) {
                List<UserInfoVo> selectUsers = (List<UserInfoVo>) data.getSerializableExtra("result");
                if (selectUsers != null) {
                    ccUsers.addAll(selectUsers);
                }
            }

            copyUserAdapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public final void onElementClick(FieldElement view) {
        // Records which element the later activity results and picture or video events belong to.
        currentField = view;
    }

    @Override
    public final void onElementChanged() {
        // Each change writes the whole form as the draft; the write is ignored until renderForm
        // completes.
        saveEditorHistory();
    }

    /**
     * Picture picks go only to the current element, and only when it is a photo element; otherwise
     * the event is dropped.
     */
    public void onEventMainThread(PictureSelectedEvent event) {
        if (currentField != null && currentField instanceof PhotoElement) {
            ((PhotoElement) currentField).onEventMainThread(event);
        }
    }

    /**
     * Video picks go only to the current element, and only when it is a video element.
     */
    public void onEventMainThread(VideoAlbum event) {
        if (currentField != null && currentField instanceof VideoFieldElement) {
            ((VideoFieldElement) currentField).onEventMainThread(event);
        }
    }

    /**
     * Collects each element's submit field in display order, which is the order renderForm reads
     * back by index. It wraps them with the configuration id and mainId and stores the JSON in the
     * local row keyed by user, version and main id.
     */
    private void saveEditorHistory() {
        if (appsInfoVo != null && formLoaded) {
            // 保存进度
            // 获取数据
            List<AppsSubmitFieldVo> fields = new ArrayList<>();
            for (FieldElement one : fieldViews) {
                fields.add(one.getSubmitField());
            }

            final AppsSubmitInfoVo submitInfoVo = new AppsSubmitInfoVo();
            submitInfoVo.setId(appsInfoVo.getId());
            submitInfoVo.setMainId(appsInfoVo.getMainId());
            submitInfoVo.setFieldList(fields);

            // 更新或新增
            // 查询已有的编辑记录
            final long versionId = submitInfoVo.getId();
            QueryBuilder<WorkstationEditorHistoryVo> queryBuilder = new QueryBuilder<>(WorkstationEditorHistoryVo.class);
            queryBuilder.whereEquals("userId", UserPrefs.getString4("V4U002", ""));
            queryBuilder.whereAppendAnd();
            queryBuilder.whereEquals("versionId", versionId);
            queryBuilder.whereAppendAnd();
            queryBuilder.whereEquals("mainId", submitInfoVo.getMainId());
            List<WorkstationEditorHistoryVo> vos = DbHelper.getLiteOrm().query(queryBuilder);
            // -1 marks that no row exists. A found row's id is copied onto the new record so that
            // save overwrites that row instead of adding a second draft.
            long historyId = -1;
            if (vos != null && vos.size() > 0) {
                historyId = vos.get(0).getId();
            }
            WorkstationEditorHistoryVo historyVo = new WorkstationEditorHistoryVo();
            if (historyId > -1) {
                historyVo.setId(historyId);
            }

            historyVo.setUserId(UserPrefs.getString4("V4U002", ""));
            historyVo.setVersionId(submitInfoVo.getId());
            historyVo.setMainId(submitInfoVo.getMainId());
            // Only the field list is stored; the chosen users are not part of the draft, and
            // renderForm takes users from the configuration instead.
            historyVo.setEditorHistoryJsonStr(JsonUtils.toJson2(submitInfoVo));
            DbHelper.getLiteOrm().save(historyVo);

        }
    }

    /**
     * Grid adapter for receivers or copy users: one cell per user, plus a trailing add cell when
     * editing is allowed. mode picks the picker title and the request code.
     */
    final class UserListAdapter extends ViewHolderAdapter {
        boolean allowEdit = true;
        int mode = 0;// 1：发送人选择 2：抄送人选择
        /**
         * Limit on users; the add cell is hidden once the list reaches it. renderForm overwrites
         * this default with the configured limit.
         */
        int maxCount = 200;

        public UserListAdapter(Context context, int mode, List<UserInfoVo> list) {
            super(context, list, R.layout.workstation_add_user_item);
            this.mode = mode;
        }

        @Override
        protected final void convert(final ViewHolder helper, final Object item, final int position) {
            UserInfoVo user = (UserInfoVo) item;
            ImageView mIvUserHeadPortrait = (ImageView) helper.findView(R.id.mIvUserHeadPortrait);
            LinearLayout mAddSendUser = (LinearLayout) helper.findView(R.id.mAddSendUser);
            ImageView mIvDelete = (ImageView) helper.findView(R.id.mIvDelete);
            TextView mTvUserName = (TextView) helper.findView(R.id.mTvUserName);

            if (position < this.getCount() && user != null) {
                ImageLoaderUtils.loadAvatar(mIvUserHeadPortrait, user.getAvatar(), user.getSex());
                mTvUserName.setText(user.getRealName());
                mIvUserHeadPortrait.setVisibility(View.VISIBLE);
                mAddSendUser.setVisibility(View.GONE);
                if (allowEdit && !user.isLocked()) {
                    mIvDelete.setVisibility(View.VISIBLE);
                    mIvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Removes by the position captured when the cell was bound, then
                            // redraws so every cell rebinds with fresh positions.
                            items.remove(position);
                            UserListAdapter.this.notifyDataSetChanged();
                        }
                    });
                } else {
                    mIvDelete.setVisibility(View.GONE);
                }
                helper.itemView.setVisibility(View.VISIBLE);
            } else if (allowEdit && items.size() < maxCount) {
                mIvUserHeadPortrait.setVisibility(View.GONE);
                mAddSendUser.setVisibility(View.VISIBLE);
                mIvDelete.setVisibility(View.GONE);
                mTvUserName.setText("添加人员");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The picker gets the current items as its preselection and the same
                        // limit, and its result comes back to onActivityResult under 2018 or 2019.
                        if (mode == 1) {
                            // 选发送人
                            Intent subOrdinateUserIntent = WorkerSelectActivity.newIntent(WorkstationAppEditorActivity.this.context, "发送谁", maxCount, items);
                            startActivityForResult(subOrdinateUserIntent, 2018);
                        } else if (mode == 2) {
                            // 选抄送人
                            Intent subOrdinateUserIntent = WorkerSelectActivity.newIntent(WorkstationAppEditorActivity.this.context, "抄送给谁", maxCount, items);
                            startActivityForResult(subOrdinateUserIntent, 2019);
                        }
                    }
                });
                helper.itemView.setVisibility(View.VISIBLE);
            } else {
                helper.itemView.setVisibility(View.GONE);
            }
        }

        @Override
        public final int getCount() {
            // The extra slot is the add cell, for which getItem returns null.
            if (allowEdit) {
                return super.getCount() + 1;
            } else {
                return super.getCount();
            }
        }

        @Override
        public final Object getItem(int position) {
            // When editing is allowed, any position at or past the last slot maps to null, which
            // convert treats as the add cell.
            if (allowEdit && position >= getCount() - 1) {
                return null;
            } else {
                return super.getItem(position);
            }
        }
    }

}
