/*
 * Shows a task form built from server field definitions and submits the filled-in values. initData
 * reads the IDs and an expiry time from the intent, loads the form through
 * ApiRequests.fetchTaskObject, and creates one holder per supported field type, adding its view to
 * formContainer and storing it in formElements by field id. On submit, onClick validates the
 * holders and then asks each one to submit with a shared CompletionCallback. pendingCount counts
 * the outstanding holders, and the last completion copies holder fields back into the containers
 * and sends formDefinition. Failures travel as FormStopEvent over EventBus and set
 * submitInterrupted, and CameraLaunchEvent records which photo holder should receive
 * onActivityResult.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.FormElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.PhotoHolder;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.SingleChooserHolder;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.SingleTextHolder;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.MultipleChooserHolder;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.MultipleTextHolder;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.CameraLaunchEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.CompletionCallback;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 混合任务表单详情
 */
public class TaskMultipleFormDetailActivity extends BaseActivity {

    @BindView(id = R.id.tv_multiple_form_title, click = false)
    TextView titleView;

    @BindView(id = R.id.tv_task_description_content, click = false)
    TextView descriptionView;

    @BindView(id = R.id.task_form_content)
    LinearLayout formContainer;

    @BindView(id = R.id.btn_submit, click = true)
    ColorTextView submitButton;

    @BindView(id = R.id.normal_head, click = false)
    private V4_HeaderViewDark headerView;

    private long taskId;

    private long taskItemId;

    private long objId;

    /**
     * Expiry in epoch milliseconds; a missing extra gives 0, which makes the form read-only.
     */
    private long expiredTime;

    /**
     * The parsed form; its containers are rewritten with holder fields, and the whole object is
     * what gets submitted.
     */
    TaskFormDefinitionBean formDefinition;

    List<TaskFormDefinitionBean.ContainerBean> containers;

    /**
     * True only while the current time is before expiredTime; it is computed once in initData.
     */
    boolean editable;

    /**
     * key:field id,用于数据缓存
     * value:表单项视图控制对象
     */
    ArrayMap<String, FormElement> formElements = new ArrayMap<>();

    /**
     * 是否因为出错终止提交为表单事件置位
     */
    boolean submitInterrupted = false;

    /**
     * 异步操作中止标识
     */
    public final class FormStopEvent {
        /**
         * Defaults to true, so every FormStopEvent posted with new marks the submit as
         * interrupted.
         */
        public boolean stop = true;
    }

    /**
     * 异步事件同步
     */
    int pendingCount = 0;

    /**
     * Synchronized because holders may report completion from other threads; onComplete checks the
     * count right after calling this.
     */
    public final synchronized void decrementPending() {
        pendingCount--;
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_task_multiple_form_detail);
    }

    @Override
    public final void initData() {

        objId = getIntent().getLongExtra("objId", -1L);
        taskId = getIntent().getLongExtra("taskId", -1L);
        taskItemId = getIntent().getLongExtra("taskItemId", -1L);
        expiredTime = getIntent().getLongExtra("expiredTime", 0L);

        // Example: an expiredTime of 0 gives false, since the current time is already past it.
        editable = System.currentTimeMillis() < expiredTime ? true : false;

        if (taskId < 0 || taskItemId < 0 || objId < 0) {
            MessageUtil.showToast("ID异常");
            finish();
        } else {
            showLoading();
            ApiRequests.fetchTaskObject("" + taskItemId, "" + taskId, "" + objId, new ApiCallback() {
                @Override
                public void onSuccess(org.json.JSONObject result, String responseStr) {
                    if (result.length() > 0) {
                        formDefinition = JsonUtils.fromJson2(result.toString(), TaskFormDefinitionBean.class);
                        titleView.setText(formDefinition.getName());
                        descriptionView.setText(formDefinition.getRemarks());

                        // Hidden and disabled when expired, so a read-only form cannot be
                        // submitted.
                        submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
                        submitButton.setEnabled(editable);

                        containers = formDefinition.getContainers();
                        // With no containers, no holders are built and formElements stays empty.
                        if (containers == null || containers.size() == 0) {
                            return;
                        }

                        for (TaskFormDefinitionBean.ContainerBean container : containers) {
                            FormElementsBean element = container.getField();

                            if (element != null) {

                                // Types 1 to 4 and 8 get a holder. Types 5, 6, 7 and any other
                                // type create nothing, so those fields get no view and are never
                                // validated or submitted by a holder.
                                switch (element.getType()) {
                                    case "1":
                                        SingleTextHolder singleTextHolder = new SingleTextHolder(context, formContainer, element.getId(), element);
                                        // A field is editable only when the form has not expired
                                        // and its readonly flag is exactly "0".
                                        singleTextHolder.setEditable(editable && "0".equals(element.getReadonly()));
                                        formContainer.addView(singleTextHolder.rootView);
                                        // Keyed by field id; a repeated id replaces the earlier
                                        // holder in the map, while both views stay in the layout.
                                        formElements.put(element.getId(), singleTextHolder);
                                        break;
                                    case "2":
                                        MultipleTextHolder multipleTextHolder = new MultipleTextHolder(context, formContainer, element.getId(), element);
                                        multipleTextHolder.setEditable(editable && "0".equals(element.getReadonly()));
                                        formContainer.addView(multipleTextHolder.rootView);
                                        formElements.put(element.getId(), multipleTextHolder);
                                        break;
                                    case "3":
                                        // Chooser and photo holders take the id before the
                                        // container, unlike the text holders.
                                        SingleChooserHolder singleChooserHolder = new SingleChooserHolder(context, element.getId(), formContainer, element);
                                        singleChooserHolder.setEditable(editable && "0".equals(element.getReadonly()));
                                        formContainer.addView(singleChooserHolder.rootView);
                                        formElements.put(element.getId(), singleChooserHolder);
                                        break;
                                    case "4":
                                        MultipleChooserHolder multipleChooserHolder = new MultipleChooserHolder(context, element.getId(), formContainer, element);
                                        multipleChooserHolder.setEditable(editable && "0".equals(element.getReadonly()));
                                        formContainer.addView(multipleChooserHolder.rootView);
                                        formElements.put(element.getId(), multipleChooserHolder);
                                        break;
                                    case "5":
                                        break;
                                    case "6":

                                        break;
                                    case "7":

                                        break;
                                    case "8":
                                        PhotoHolder photoHolder = new PhotoHolder(context, element.getId(), formContainer, element);
                                        photoHolder.setEditable(editable && "0".equals(element.getReadonly()));
                                        formContainer.addView(photoHolder.rootView);
                                        formElements.put(element.getId(), photoHolder);
                                        break;
                                }
                            }
                        }
                    } else {
                        MessageUtil.showToast("数据异常");
                        TaskMultipleFormDetailActivity.this.finish();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    super.onError(errorCode, message);
                    MessageUtil.showToast(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    TaskMultipleFormDetailActivity.this.dismissLoading();
                }
            });
        }
        // Registration runs on both branches, matching the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void initListeners() {
        headerView.setTitleAndCallback("混合任务详情", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        submitButton.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());
    }

    /**
     * Sets the flag that the submit loop checks before each holder. A FormStopEvent posted on the
     * main thread reaches this handler right away, so a holder that fails synchronously stops the
     * loop before the next holder starts.
     */
    public void onEventMainThread(FormStopEvent formStopEvent) {
        submitInterrupted = formStopEvent.stop;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {

            for (FormElement formElement : formElements.values()) {
                // Validation stops at the first failing holder; a field counts as required only
                // when its required flag is "1".
                if (!formElement.validate("1".equals(formElement.getField().getRequired()))) {
                    MessageUtil.showToast("您还有未填写的项");
                    return;
                }
            }

            MessageUtil.showDialog(this, "正在上传中...");

            // The count is set before any submit starts, so a holder that completes at once cannot
            // bring it to 0 early. A form without holders counts the one completion reported below.
            pendingCount = Math.max(formElements.size(), 1);
            // A failure stops only the attempt it happened in; submitting again starts afresh.
            submitInterrupted = false;

            // Every holder gets this same callback, so completions from all of them count down the
            // same pendingCount.
            CompletionCallback completion = new CompletionCallback() {
                @Override
                public void onComplete() {

                    decrementPending();

                    // Only the completion that brings the count to zero sends the form. Example:
                    // three holders set the count to 3, and the third onComplete reaches 0.
                    if (pendingCount == 0) {
                        // Once all holders finish, each container's field is replaced with the
                        // field its holder has filled in. Containers with no holder keep the
                        // field sent by the server, and a form without containers is sent as is.
                        if (formDefinition.getContainers() != null) {
                            for (TaskFormDefinitionBean.ContainerBean container : formDefinition.getContainers()) {
                                if (container.getField() == null) {
                                    continue;
                                }
                                String id = container.getField().getId();
                                Log.d("devlog", id);
                                if (formElements.get(id) != null) {
                                    container.setField(formElements.get(id).getField());
                                }
                            }
                        }

                        MessageUtil.showDialog(TaskMultipleFormDetailActivity.this, "正在提交...");
                        ApiRequests.submitTaskForm(formDefinition, new ApiCallback() {
                            @Override
                            public void onSuccess(String msg, String responseStr) {
                                super.onSuccess(msg, responseStr);
                                dismissLoading();
                                // On success, the server's response string is shown as the toast.
                                MessageUtil.showToast(responseStr);
                                EventBusUtils.postEnterpriseEvent(taskItemId);
                                TaskMultipleFormDetailActivity.this.finish();
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                super.onError(errorCode, message);
                                dismissLoading();
                                MessageUtil.showToast(message);
                            }
                        });
                    }
                }

                @Override
                public void onFailed() {
                    // Posts a FormStopEvent so the loop starts no further holders, and hides the
                    // dialog; this failure does not decrement pendingCount, so the form is not
                    // sent in this attempt.
                    EventBus.getDefault().post(new FormStopEvent());
                    TaskMultipleFormDetailActivity.this.dismissLoading();
                }
            };

            for (FormElement formElement : formElements.values()) {

                // Checked before each holder, so holders already started keep running while later
                // ones are skipped.
                if (submitInterrupted) {
                    MessageUtil.dismissDialog();
                    return;
                }

                formElement.submit(completion);
            }

            // With no holders nothing else reports completion, so the form is sent at once.
            if (formElements.isEmpty()) {
                completion.onSuccess();
            }
        }
    }

    /**
     * Joins items with commas. Example: [a, b] becomes "a,b", and an empty list gives the empty
     * string.
     */
    public static String joinWithComma(List<String> selectedItems) {
        StringBuilder option = new StringBuilder();
        for (String item : selectedItems) {
            option.append(item).append(",");
        }
        return option.length() > 0 ? option.toString().substring(0, option.length() - 1) : "";
    }

    /**
     * 需要打开相机的组件的id
     */
    String currentFieldId="0";

    /**
     * Routes the result to the holder recorded by the last CameraLaunchEvent. Until such an event
     * arrives the id is "0", and only a holder stored under that id would get the result. Only
     * photo holders are served, and only the request and result codes are passed on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FormElement element=formElements.get(currentFieldId);
        if (element instanceof PhotoHolder)
        {
            PhotoHolder photoHolder= (PhotoHolder) element;
            photoHolder.photoSelector.onActivityResult(requestCode, resultCode);
        }
    }

    public void onEventMainThread(CameraLaunchEvent cameraLaunchEvent)
    {
        // Records which field opened the camera so that the next activity result goes to its
        // holder.
        currentFieldId=cameraLaunchEvent.fieldId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
