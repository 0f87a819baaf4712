/*
 * Shows one feedback task item and lets the user report its completion rate, a summary and photos.
 * initData reads taskId and taskItemId from the intent, loads the item through
 * ApiRequests.submitTaskItem and fills the views, locking them when the stored rate is 100. On
 * submit, onClick compresses the newly picked photos, uploads them to OSS one after another and
 * then calls submitFeedback, which merges the kept web URLs with the uploaded ones into
 * taskItemUser and sends taskDetail. taskDetail and taskItemUser are set only by the load
 * callback, and both the seek bar listener and submitFeedback write into taskItemUser.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.PhotoSelector;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskDetailItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskItemUserBean;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 反馈任务详情
 */

public class TaskFeedbackDetailActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    @BindView(id = R.id.tv_feedback_title,click = false)
    TextView titleView;

    @BindView(id = R.id.tv_task_description_content,click = false)
    TextView descriptionView;

    @BindView(id = R.id.progress_indicator,click = false)
    TextView progressLabel;

    @BindView(id = R.id.seekbar,click = false)
    SeekBar seekBar;

    @BindView(id = R.id.tv_summarize_content,click = false)
    EditText summaryInput;

    @BindView(id = R.id.btn_submit,click = true)
    ColorTextView submitButton;

    @BindView(id = R.id.photo_selector,click = false)
    PhotoSelector photoSelector;

    @BindView(id = R.id.normal_head,click = false)
    private V4_HeaderViewDark headerView;

    private long taskId;

    private long taskItemId;

    /**
     * Image URLs already stored on the server, filled from the comma-separated imageUrlSet at load
     * and replaced by the selector's web list at submit.
     */
    List<String> webImageUrls=new ArrayList<>();

    /**
     * OSS URLs collected during the current upload run, in upload order; cleared at the start of
     * each run.
     */
    List<String> uploadedImageUrls=new ArrayList<>();

    /**
     * Compressed local files still waiting to be uploaded; each upload takes the first entry off,
     * so an empty list means the run is done.
     */
    List<String> pendingImagePaths=new ArrayList<>();

    TaskDetailItemVo taskDetail=null;  //服务端传递的任务详情对象

    TaskItemUserBean taskItemUser=null;  //服务端传递的反馈信息

    /**
     * Set to false only in the load callback; once false, the controls are disabled and the submit
     * button is hidden.
     */
    boolean editable=true;  //完成度未达100%时可继续编辑反馈

    /**
     * Screen width in pixels, used as the right edge when the progress label is positioned.
     */
    private int screenWidth;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_task_feedback_detail);
    }

    @Override
    public final void initData() {


        // The display width is read first so that updateProgressLabel can clamp the label once
        // data arrives.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // -1 is the default for a missing extra, so a missing ID fails the check below and closes
        // the screen.
        taskId=getIntent().getLongExtra("taskId",-1L);
        taskItemId=getIntent().getLongExtra("taskItemId",-1L);

        if (taskId<0||taskItemId<0)
        {
            MessageUtil.showToast("ID异常");
            finish();
            return;
        }

        showLoading();
        // Loads the task item; the callback fills the views and keeps the parsed objects for the
        // later submit.
        ApiRequests.submitTaskItem("" + taskItemId, "" + taskId, new ApiCallback() {

            @Override
            public void onSuccess(org.json.JSONObject result, String responseStr) {
                // An empty JSON object is treated as bad data and closes the screen.
                if (result.length() > 0) {
                    taskDetail= JsonUtils.fromJson2(result.toString(),TaskDetailItemVo.class);
                    titleView.setText(taskDetail.getObjName());
                    descriptionView.setText(taskDetail.getObjContent());
                    taskItemUser=taskDetail.getTaskItemUserVo();

                    if (taskItemUser!=null)
                    {
                        int progressInt=taskItemUser.getCompletionRate();

                        // A rate of 100 means the feedback is finished, so the whole screen
                        // becomes read-only.
                        if (progressInt==100)
                        {
                            editable=false;
                        }

                        progressLabel.setText(progressInt+"%");
                        seekBar.setProgress(progressInt);
                        // updateProgressLabel writes the same text again and also moves the label
                        // over the thumb.
                        updateProgressLabel(seekBar,progressInt);

                        summaryInput.setText(taskItemUser.getRemarks());

                        if (!TextUtils.isEmpty(taskItemUser.getImageUrlSet())){
                            // The -1 limit keeps trailing empty entries, so "a,b," yields three
                            // items, the last one empty.
                            String[] array=taskItemUser.getImageUrlSet().split(",", -1);
                            webImageUrls=array.length>0?new ArrayList<>(Arrays.asList(array)): webImageUrls;
                        }
                        // The selector gets either the server URLs or, if imageUrlSet was empty,
                        // the initial empty list.
                        photoSelector.setWebList(webImageUrls);

                        if (editable)
                        {
                            seekBar.setEnabled(true);
                            submitButton.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(true);
                            photoSelector.setEditable(true);
                            summaryInput.setEnabled(true);
                        }else
                        {
                            seekBar.setEnabled(false);
                            submitButton.setVisibility(View.GONE);
                            photoSelector.setEditable(false);
                            summaryInput.setEnabled(false);
                            // The hint is cleared so that a locked, empty summary shows nothing.
                            summaryInput.setHint("");
                        }
                    }
                } else {
                    MessageUtil.showToast("数据异常");
                    TaskFeedbackDetailActivity.this.finish();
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
                // onFinish hides the loading view after either outcome.
                TaskFeedbackDetailActivity.this.dismissLoading();
            }
        });
    }

    @Override
    public final void initListeners() {
        headerView.setTitleAndCallback("反馈任务详情", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        seekBar.setOnSeekBarChangeListener(this);

        submitButton.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {

            // Only locally picked images are compressed and uploaded; images already on the server
            // are merged in submitFeedback.
            List<String> originList=photoSelector.getCompressedList();

            MessageUtil.showDialog(this, "正在上传中...");

            if (originList.size()>0)
            {
                // Compression runs asynchronously, and the upload chain starts in its callback.
                new PictureCompressor(context, originList, new PictureCompressor.CompressCallback() {
                    @Override
                    public void onResult(List<String> compressedFiles, int failedCount) {

                        // Any failed compression aborts the whole submit, so no partial set of
                        // photos is uploaded.
                        if (failedCount>0 || compressedFiles==null || compressedFiles.isEmpty())
                        {
                            TaskFeedbackDetailActivity.this.dismissLoading();
                            MessageUtil.showToast("图片压缩失败，请重试");
                            return;
                        }

                        uploadedImageUrls.clear();
                        pendingImagePaths.clear();
                        pendingImagePaths.addAll(compressedFiles);

                        if (pendingImagePaths.isEmpty())
                        {
                            submitFeedback();
                            return;
                        }

                        // Uploads run one at a time. The first file is sent here, and each success
                        // sends the next file through the same callback object, so URLs are added
                        // in file order.
                        File file=new File(pendingImagePaths.remove(0));
                        ApiRequests.uploadFileToOss(file, "7", new OssUploadCallback() {
                            @Override
                            public void onSuccess(OSSSignatureBean ossSignatureBean) {
                                // The stored URL is host plus dir from the signature bean.
                                // Example: with two files, the first success adds one URL and
                                // uploads the second file; the second success adds another URL and
                                // calls submitFeedback.
                                uploadedImageUrls.add(ossSignatureBean.getHost() + ossSignatureBean.getDir());
                                if (pendingImagePaths.isEmpty()){
                                    submitFeedback();
                                }else {
                                    File file=new File(pendingImagePaths.remove(0));
                                    ApiRequests.uploadFileToOss(file, "7", this);
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                // A failed upload stops the chain; the URLs already collected stay
                                // in uploadedImageUrls until the next run clears them.
                                TaskFeedbackDetailActivity.this.dismissLoading();
                                MessageUtil.showToast(errorMessage);
                            }
                        });

                    }
                }).compress();
            }else
            {
                submitFeedback();
            }
        }
    }

    /**
     * Needs the load callback to have set taskDetail and taskItemUser. Builds one comma-joined
     * image string, for example web list [u1] and uploaded [u2, u3] give "u1,u2,u3", and with both
     * lists empty the string stays empty.
     */
    final void submitFeedback(){

        taskItemUser.setAddress("");
        taskItemUser.setRemarks(summaryInput.getText().toString());
        // The selector's web list is read again, so the sent URLs follow what the selector holds
        // now, not what was loaded.
        webImageUrls=photoSelector.getWebList();
        StringBuilder sb=new StringBuilder();
        for (String webImage : webImageUrls) {
            sb.append(webImage).append(",");
        }
        for (String uploadImage : uploadedImageUrls) {
            sb.append(uploadImage).append(",");
        }
        // Every URL was followed by a comma, so only the final one is removed.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        taskItemUser.setImageUrlSet(sb.toString());

        MessageUtil.showDialog(this, "正在提交...");
        // taskDetail, from which taskItemUser was read at load, is the object that is sent.
        ApiRequests.submitTaskDetail(taskDetail, new ApiCallback() {
            @Override
            public void onSuccess(org.json.JSONObject result, String responseStr) {
                super.onSuccess(result, responseStr);
                TaskFeedbackDetailActivity.this.dismissLoading();
                MessageUtil.showToast("提交完成");
                // Posts taskItemId through EventBusUtils before this screen closes.
                EventBusUtils.postEnterpriseEvent(taskItemId);
                TaskFeedbackDetailActivity.this.finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                MessageUtil.showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                TaskFeedbackDetailActivity.this.dismissLoading();
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags, and for setProgress calls made while the listener is set; each
        // change moves the label and records the rate on taskItemUser.
        updateProgressLabel(seekBar,progress);
        taskItemUser.setCompletionRate(progress);
    }

    /**
     * Centres the label over the thumb, clamped between 15dp past the left edge and 15dp short of
     * the screen's right edge. Example: if 15dp is 45px, the screen is 1080px and the label is
     * 100px, the limits are -45 and 935, so a thumb centre at 1000 gives 950, which is clamped to
     * 935.
     */
    private void updateProgressLabel(SeekBar seekBar,int rate)
    {
        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) progressLabel.getLayoutParams();
        // Uses the label's measured width, so a label that has not been measured yet counts as
        // width 0.
        int x=seekBar.getThumb().getBounds().centerX()-progressLabel.getMeasuredWidth()/2;
        int rightXLimit=screenWidth-progressLabel.getMeasuredWidth()-DensityUtils.dip2px(TaskFeedbackDetailActivity.this.getBaseContext(),15);
        int leftXLimit=-DensityUtils.dip2px(TaskFeedbackDetailActivity.this.getBaseContext(),15);
        if (x<leftXLimit){
            x=leftXLimit;
        }else if (x>rightXLimit)
        {
            x=rightXLimit;
        }
        layoutParams.leftMargin=x;
        progressLabel.setLayoutParams(layoutParams);

        progressLabel.setText(rate + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the photo selector; only the request and result codes are
        // forwarded, not the Intent data.
        photoSelector.onActivityResult(requestCode, resultCode);
    }
}
