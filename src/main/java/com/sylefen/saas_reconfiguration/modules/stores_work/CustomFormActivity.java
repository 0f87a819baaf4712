/*
 * Shows a server-defined form, either blank for creating a task item or filled for editing one,
 * and sends it back. initData picks the mode from the "edit_type" extra. It then loads a
 * definition by form type, loads a task item's full detail, or uses a definition passed in the
 * intent. buildForm turns each container's field into a field view, kept in fieldViews and placed
 * between a title row and a feedback-user picker. Sending validates and uploads every field view;
 * each FieldUploadCallback lowers the shared pendingUploads count, and the one that reaches zero
 * writes the values back into taskFormDefinition and submits or updates it. EventBus events route
 * activity results to the selected attachment field and stop the upload loop when an upload fails.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.AttachmentElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.AttachmentField;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.AttachmentFormElementView;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.CheckboxFormElementView;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.DateElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.FeedbackUsersView;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.FieldSelectedEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.FormFieldView;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.FormMultiLineElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.FormSingleLineElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.bean.TaskItemExtVo;

import de.greenrobot.event.EventBus;

import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.bean.FormFullInfoVo;
import android.util.Log;
import com.sylefen.saas_reconfiguration.modules.enterprise.TabSwitchEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.FieldCallback;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.event.FormRefreshEvent;

public class CustomFormActivity extends BaseActivity {

    @BindView(id = R.id.normal_head)
    private NormalHeader header;

    @BindView(id = R.id.container)
    private LinearLayout container;
    /**
     * Set to true by SubmitDoneEvent when a field upload fails; reset at the start of each send
     * and checked between upload calls so no further field starts uploading.
     */
    boolean submitting = false;
    /**
     * Field uploads still outstanding in the current send; set to fieldViews.size() before
     * uploading and lowered by finishUpload, and the submit request goes out only when it reaches
     * zero.
     */
    int pendingUploads = 0;

    /**
     * Field views keyed by element id, used for validation, upload and copying values back; type
     * "8" fields are keyed by id with editType appended, and a repeated id replaces the earlier
     * entry although both rows stay on screen.
     */
    ArrayMap<String, FormFieldView> fieldViews = new ArrayMap<>();
    private TaskItemExtVo taskItem;
    /**
     * Filled from the intent or by the load callbacks, then updated in place with title, feedback
     * users and field values before it is sent.
     */
    TaskFormDefinitionBean taskFormDefinition;
    private List<TaskFormDefinitionBean.ContainerBean> containers;
    /**
     * Created only by buildForm; holds the feedback users that sending requires.
     */
    FeedbackUsersView feedbackUsersView;
    EditText titleInput;

    /**
     * Combined with each element's readonly flag: a field is editable only when this is true and
     * readonly is "0".
     */
    private boolean editable = true;
    /**
     * Form type from the "type" extra, used to pick the header title and to load a definition; in
     * edit mode without a passed definition it is replaced by the task item's type.
     */
    private int type;
    private boolean available = false;
    /**
     * Id from the last FieldSelectedEvent, so onActivityResult knows which field started the other
     * activity.
     */
    String currentFieldId = "0";
    /**
     * 0 creates a new form, 1 edits the form of an existing task item
     */
    int editType;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_custom_form);
    }


    @Override
    public final void initData() {
        super.initData();
        // Paired with unregister in onDestroy; this activity receives FieldSelectedEvent and
        // SubmitDoneEvent on the main thread.
        EventBus.getDefault().register(this);
        available = getIntent().getBooleanExtra("avaliable", false);
        // Defaults to -1 when the extra is absent, which matches neither case below, so no load
        // starts.
        editType = getIntent().getIntExtra("edit_type", -1);
        taskItem = (TaskItemExtVo) getIntent().getSerializableExtra("taskItemExtVo");
        type = getIntent().getIntExtra("type", 0);
        taskFormDefinition = (TaskFormDefinitionBean) getIntent().getSerializableExtra("taskFormDefinitionBean");
        // Dismissed by the load callbacks' onFinish, or directly below when the definition came
        // with the intent.
        LoadingDialog.show(context, getString(R.string.loading_tips));
        switch (editType) {
            case 0:
                // Create mode: fetch an empty definition for this form type.
                ApiClient.getFormDefinition(type, new FormDefinitionCallback(this));
                break;
            case 1:
                if (taskFormDefinition == null) {
                    if (taskItem != null) {
                        type = taskItem.getType();
                        // Ids are sent as strings by concatenating with an empty string; the
                        // response wraps the definition in FormFullInfoVo.
                        ApiClient.getFormDetail("" + taskItem.getTaskItemId(),
                                "" + taskItem.getTaskItemUserId(), "" + taskItem.getObjId(), "" + taskItem.getType(), "" + taskItem.getSendUser(),
                                new FormDetailCallback(this));
                    }
                } else {
                    // A definition passed in the intent is used as is, with no request.
                    buildForm();
                    LoadingDialog.dismiss();
                }
                break;
        }

    }

    @Override
    public final void initListeners() {
        super.initListeners();
        String title = "";
        // Example: type 15 gives create_custom_form formatted with custom_form_type15; types other
        // than 0 and 14 to 20 leave the title empty.
        switch (type) {
            case 0:
                title = getString(R.string.work_edit);
                break;
            case 14:
                title = getString(R.string.create_custom_form, getString(R.string.custom_form_type14));
                break;
            case 15:
                title = getString(R.string.create_custom_form, getString(R.string.custom_form_type15));
                break;
            case 16:
                title = getString(R.string.create_custom_form, getString(R.string.custom_form_type16));
                break;
            case 17:
                title = getString(R.string.create_custom_form, getString(R.string.custom_form_type17));
                break;
            case 18:
                title = getString(R.string.create_custom_form, getString(R.string.custom_form_type18));
                break;
            case 19:
                title = getString(R.string.create_custom_form, getString(R.string.custom_form_type19));
                break;
            case 20:
                title = getString(R.string.create_custom_form, getString(R.string.custom_form_type20));
                break;
            default:
                break;
        }
        header.setupLeftIconHeader(R.drawable.form_back, title,
                getString(R.string.create_custom_form_send), new NormalHeader.HeaderClickListener() {
                    @Override
                    public void onLeftClick() {
                        finish();
                    }

                    @Override
                    public void onRightClick(View view) {
                        LoadingDialog.show(context, "");
                        for (FormFieldView fieldView : fieldViews.values()) {
                            // Each field checks its own input, told whether it is required by the
                            // element's required flag being "1"; the first failing field stops the
                            // send.
                            if (!fieldView.validate("1".equals(fieldView.getElement().getRequired()))) {
                                LoadingDialog.showToast(context, "您还有未填写的项");
                                LoadingDialog.dismiss();
                                return;
                            }
                        }
                        // At least one feedback user is required. feedbackUsersView is only
                        // created by buildForm, so a form that was never built cannot be sent.
                        if (feedbackUsersView == null || feedbackUsersView.feedbackUsers == null || feedbackUsersView.feedbackUsers.length() == 0) {
                            LoadingDialog.showToast(context, "您还有未填写的项");
                            LoadingDialog.dismiss();
                        } else {
                            // Written before the title check, so a send that then stops on an
                            // empty title still leaves the feedback users set.
                            taskFormDefinition.setFeedbackUsers(feedbackUsersView.feedbackUsers);
                            // The trimmed title must be non-empty, but the untrimmed text is what
                            // gets stored.
                            if (!TextUtils.isEmpty(titleInput.getText().toString().trim())) {
                                taskFormDefinition.setTaskItemObjName(titleInput.getText().toString());
                                LoadingDialog.setMessage(getString(R.string.uploading_tips));
                                // Every field view counts as one upload; each FieldUploadCallback
                                // lowers the count once through finishUpload.
                                pendingUploads = fieldViews.size();
                                submitting = false;
                                for (FormFieldView fieldView : fieldViews.values()) {
                                    // A failed upload posts SubmitDoneEvent; EventBus calls
                                    // main-thread handlers directly when the post happens on the
                                    // main thread, so a failure reported inside an upload call
                                    // sets this flag before the next field starts.
                                    if (submitting) {
                                        LoadingDialog.dismiss();
                                        return;
                                    }
                                    // Each field gets its own callback object, but all of them
                                    // share the activity's counter.
                                    fieldView.upload(new FieldUploadCallback(CustomFormActivity.this));
                                }
                            } else {
                                LoadingDialog.showToast(context, "您还有未填写的项");
                                LoadingDialog.dismiss();
                            }

                        }
                    }
                });
    }

    /**
     * Needs taskFormDefinition set first and does nothing when it has no containers;
     * feedbackUsersView then stays null and sending is refused.
     */
    public final void buildForm() {
        containers = taskFormDefinition.getContainers();
        if (containers != null && containers.size() != 0) {
            View titleView = LayoutInflater.from(context).inflate(R.layout.element_single_text_viewholder,
                    container, false);
            TextView textView = (TextView) titleView.findViewById(R.id.label);
            titleInput = (EditText) titleView.findViewById(R.id.single_text_input);
            textView.setText("标题");
            // The title can be changed only when creating; in edit mode it shows the stored name.
            titleInput.setEnabled(editType == 0);
            titleInput.setText(taskFormDefinition.getTaskItemObjName());
            titleView.findViewById(R.id.flag_require).setVisibility(View.VISIBLE);
            container.addView(titleView);
            for (TaskFormDefinitionBean.ContainerBean containerBean : containers) {
                final FormElementsBean elementsBean = containerBean.getField();
                if (elementsBean == null)
                    continue;
                // Type codes map to view classes; types "5", "6", "7" and unknown types get no
                // view, so they are neither validated nor uploaded and keep their original field
                // at submit time.
                switch (elementsBean.getType()) {
                    case "1":
                        FormSingleLineElement singleLine = new FormSingleLineElement(context, container,
                                elementsBean.getId(), elementsBean);
                        singleLine.setEditable(editable && "0".equals(elementsBean.getReadonly()));
                        container.addView(singleLine.rootView);
                        fieldViews.put(elementsBean.getId(), singleLine);
                        break;
                    case "2":
                        FormMultiLineElement multiLine = new FormMultiLineElement(context, container,
                                elementsBean.getId(), elementsBean);
                        multiLine.setEditable(editable && "0".equals(elementsBean.getReadonly()));
                        container.addView(multiLine.rootView);
                        fieldViews.put(elementsBean.getId(), multiLine);
                        break;
                    case "3":
                        DateElement date = new DateElement(context, elementsBean.getId(), container, elementsBean);
                        date.setEditable(editable && "0".equals(elementsBean.getReadonly()));
                        container.addView(date.rootView);
                        fieldViews.put(elementsBean.getId(), date);
                        break;
                    case "4":
                        CheckboxFormElementView checkboxForm = new CheckboxFormElementView(context,
                                elementsBean.getId(), container, elementsBean);
                        checkboxForm.setEditable(editable && "0".equals(elementsBean.getReadonly()));
                        container.addView(checkboxForm.rootView);
                        fieldViews.put(elementsBean.getId(), checkboxForm);
                        break;
                    case "11":
                        AttachmentField attachmentField = new AttachmentField(context, container,
                                elementsBean.getId(), elementsBean, editable && "0".equals(elementsBean.getReadonly()));
                        attachmentField.setEditable(editable && "0".equals(elementsBean.getReadonly()));
                        container.addView(attachmentField.rootView);
                        fieldViews.put(elementsBean.getId(), attachmentField);
                        break;
                    case "8":
                        AttachmentElement attachments = new AttachmentElement(context,
                                elementsBean.getId() + editType, container, elementsBean);
                        attachments.setEditable(editable && "0".equals(elementsBean.getReadonly()));
                        container.addView(attachments.rootView);
                        fieldViews.put(elementsBean.getId() + editType, attachments);
                        break;
                    case "13":
                        AttachmentFormElementView attachmentFormElementView = new AttachmentFormElementView(context, container, elementsBean.getId(), elementsBean);
                        attachmentFormElementView.setEditable(editable && "0".equals(elementsBean.getReadonly()));
                        container.addView(attachmentFormElementView.rootView);
                        fieldViews.put(elementsBean.getId(), attachmentFormElementView);
                        break;
                    case "5":
                    case "6":
                    case "7":
                        break;

                }
            }
            // Added after all fields, so it is the last row; prefilled from the definition's
            // feedback users.
            feedbackUsersView = new FeedbackUsersView(context, taskFormDefinition.getId(), container,
                    taskFormDefinition.getFeedbackUsers());
            // Feedback users can be changed only when creating.
            feedbackUsersView.editable = editType == 0;
            feedbackUsersView.selectorView.setVisibility(View.VISIBLE);
            container.addView(feedbackUsersView.rootView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the field named by the last FieldSelectedEvent sees the result, and only if it is
        // an AttachmentElement; the initial "0" matches only an element with that id.
        FormFieldView field = fieldViews.get(currentFieldId);
        if (field instanceof AttachmentElement) {
            ((AttachmentElement) field).handleActivityResult(requestCode, resultCode);
        }
    }

    public void onEventMainThread(FieldSelectedEvent event) {
        currentFieldId = event.fieldId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class, so it is built through an activity instance; its default submitted value of
     * true is what stops the upload loop.
     */
    public final class SubmitDoneEvent {
        public boolean submitted = true;
    }

    /**
     * Synchronized on the activity so that concurrent upload callbacks do not lose a decrement.
     */
    public final synchronized void finishUpload() {
        pendingUploads--;
    }

    /**
     * Receives the SubmitDoneEvent posted by onUploadFailed and sets the flag the upload loop
     * checks.
     */
    public void onEventMainThread(SubmitDoneEvent event) {
        submitting = event.submitted;
    }

    /**
     * Handles the create-mode definition load; an empty JSON object closes the activity, anything
     * else is parsed and built into views.
     */
    private static final class FormDefinitionCallback extends ApiCallback {
        final CustomFormActivity activity;

        FormDefinitionCallback(CustomFormActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject json, String raw) {
            if (json.length() <= 0) {
                LoadingDialog.showToast(this.activity.context, "数据异常");
                this.activity.finish();
                return;
            }
            this.activity.taskFormDefinition = JsonUtils.fromJson(json.toString(), TaskFormDefinitionBean.class);
            this.activity.buildForm();
        }

        @Override
        public void onFailure(int httpCode, String error) {
            super.onFailure(httpCode, error);
            LoadingDialog.showToast(this.activity.context, error);
        }

        @Override
        public void onFinish() {
            // Runs after the request ends and dismisses the loading dialog shown in initData.
            super.onFinish();
            LoadingDialog.dismiss();
        }
    }

    /**
     * Handles the edit-mode detail load; unlike the create-mode callback, an empty response or a
     * missing definition only shows a toast and leaves the activity open.
     */
    private static final class FormDetailCallback extends ApiCallback {
        final CustomFormActivity activity;

        FormDetailCallback(CustomFormActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject json, String raw) {
            super.onSuccess(json, raw);
            if (json.length() == 0) {
                LoadingDialog.showToast(this.activity.context, "数据异常");
                return;
            }
            // Only the form definition part of the detail is kept.
            FormFullInfoVo model = JsonUtils.fromJson(json.toString(), FormFullInfoVo.class);
            if (model.getFormDefinitionVo() == null) {
                LoadingDialog.showToast(this.activity.context, "数据异常");
                return;
            }
            this.activity.taskFormDefinition = model.getFormDefinitionVo();
            this.activity.buildForm();
        }

        @Override
        public void onFailure(int httpCode, String error) {
            super.onFailure(httpCode, error);
            this.activity.showToast(error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            LoadingDialog.dismiss();
        }

    }

    /**
     * Handed to each field's upload; the call that brings pendingUploads to zero sends the form.
     */
    private static final class FieldUploadCallback implements FieldCallback {
        final CustomFormActivity activity;

        FieldUploadCallback(CustomFormActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAllUploaded() {
            this.activity.finishUpload();
            // Only the last completion reaches this branch: with three fields, the third call
            // takes the count from 1 to 0.
            if (this.activity.pendingUploads == 0) {
                // Copies each field view's current element back into its container by element id,
                // so the sent definition holds the edited values; containers without a matching
                // view keep their field.
                for (TaskFormDefinitionBean.ContainerBean containerBean : this.activity.taskFormDefinition.getContainers()) {
                    if (containerBean.getField() == null) {
                        continue;
                    }
                    String id = containerBean.getField().getId();
                    Log.d("form_submit", id);
                    if (this.activity.fieldViews.get(id) != null) {
                        containerBean.setField(this.activity.fieldViews.get(id).getElement());
                    }
                }
                LoadingDialog.setMessage(this.activity.getString(R.string.submit_tips));
                // editType 0 creates a new item and 1 updates the existing one; any other value
                // sends nothing.
                if (this.activity.editType == 0) {
                    ApiClient.submitForm(this.activity.taskFormDefinition, new ApiCallback() {
                        @Override
                        public void onSuccess(String json, String raw) {
                            super.onSuccess(json, raw);
                            LoadingDialog.dismiss();
                            // The toast shows the server's raw response text.
                            LoadingDialog.showToast(activity.context, raw);
                            EventBus.getDefault().post(new TabSwitchEvent());
                            activity.finish();
                        }

                        @Override
                        public void onFailure(int httpCode, String error) {
                            super.onFailure(httpCode, error);
                            LoadingDialog.dismiss();
                            LoadingDialog.showToast(activity.context, error);
                        }
                    });
                } else if (this.activity.editType == 1) {
                    ApiClient.updateForm(this.activity.taskFormDefinition, new ApiCallback() {
                        @Override
                        public void onSuccess(String json, String raw) {
                            super.onSuccess(json, raw);
                            LoadingDialog.dismiss();
                            LoadingDialog.showToast(activity.context, raw);
                            EventBus.getDefault().post(new TabSwitchEvent());
                            // Update posts FormRefreshEvent in addition to TabSwitchEvent before
                            // closing.
                            EventBus.getDefault().post(new FormRefreshEvent());
                            activity.finish();
                        }

                        @Override
                        public void onFailure(int httpCode, String error) {
                            super.onFailure(httpCode, error);
                            LoadingDialog.dismiss();
                            LoadingDialog.showToast(activity.context, error);
                        }
                    });
                }
            }
        }

        @Override
        public void onUploadFailed() {
            EventBus.getDefault().post(this.activity.new SubmitDoneEvent());
            LoadingDialog.dismiss();
        }
    }
}
