/*
 * A modal dialog that readies a workstation form for submission in three chained stages, each with
 * its own progress row: compress local images and videos, giving each video a cover, then upload
 * local images, videos and files to OSS, then post the assembled submitInfo. onCreate builds
 * submitInfo from the public toUsers, ccUsers and fieldItems fields, so the caller must fill them
 * before the dialog is shown. Each stage walks a list with an index field and advances from its
 * asynchronous callback, so only one job runs at a time and a retry resumes at the failed item.
 * Every stage checks cancelled on entry.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.submit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.function.upload.OssUploader;
import com.sylefen.saas_reconfiguration.function.upload.UploadListener;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppDetailActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitInfoVo2;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.ComplexFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.WorkstationEditorHistoryVo;
import com.sylefen.saas_reconfiguration.modules.workstation.element.FieldElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.FileElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.PhotoElement;
import com.sylefen.saas_reconfiguration.modules.workstation.element.VideoFieldElement;
import com.sylefen.saas_reconfiguration.view.V4_LineProgressView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能作用：提交弹窗（包含图片/视频压缩、视频封面、上传、提交）<br/>
 */
public final class SubmitDialog extends BaseDialog<SubmitDialog> implements View.OnClickListener {

    /**
     * 当前activity上下文
     */
    private Activity activity;
    /**
     * 待提交的应用详情
     */
    private AppsInfoVo appInfo;
    /**
     * 接收人列表
     */
    public List<UserInfoVo> toUsers;
    /**
     * 抄送人列表
     */
    public List<UserInfoVo> ccUsers;
    /**
     * 字段item集合
     */
    public List<FieldElement> fieldItems;
    /**
     * 接收记录id
     */
    public long receiveId;

    // 压缩
    @BindView(id = R.id.mLayoutCompress)
    private View compressLayout;
    @BindView(id = R.id.mIvCompress)
    private ImageView compressIcon;
    @BindView(id = R.id.mPbCompress)
    private V4_LineProgressView compressProgress;
    @BindView(id = R.id.mTvCompressProgress)
    private TextView compressProgressText;
    @BindView(id = R.id.mTvCompressFailed)
    private TextView compressFailedText;
    @BindView(id = R.id.mTvCompressRetry)
    private TextView compressRetryText;
    /**
     * 需要压缩的图片集合
     */
    private List<ComplexFieldVo> images;
    /**
     * 正在压缩图片的index
     */
    private int imageIndex = 0;
    /**
     * 本地生成的临时文件路径集合（压缩后的图片、视频封面和压缩后的视频），提交成功后删除
     */
    List<String> uploadedPaths;
    /**
     * 需要压缩的视频集合
     */
    List<ComplexFieldVo> videos;
    /**
     * 正在遍历视频的index
     */
    int videoIndex = 0;
    /**
     * 裁剪器
     */
    private AliyunICrop cropper;
    /**
     * 裁剪、压缩的rxjava订阅
     */
    private Disposable compressTask;

    // 上传
    @BindView(id = R.id.mLayoutUpload)
    private View uploadLayout;
    @BindView(id = R.id.mIvUpload)
    private ImageView uploadIcon;
    @BindView(id = R.id.mPbUpload)
    private V4_LineProgressView uploadProgress;
    @BindView(id = R.id.mTvUploadProgress)
    private TextView uploadProgressText;
    @BindView(id = R.id.mTvUploadFailed)
    private TextView uploadFailedText;
    @BindView(id = R.id.mTvUploadRetry)
    private TextView uploadRetryText;
    /**
     * 当前上传文件、视频、图片的上传器
     */
    OssUploader uploader;
    /**
     * 正在上传的图片index
     */
    private int imageUploadIndex = 0;
    /**
     * 正在上传的视频index
     */
    private int videoUploadIndex = 0;

    // 提交
    @BindView(id = R.id.mIvSubmit)
    private ImageView submitIcon;
    @BindView(id = R.id.mTvSubmitFailed)
    private TextView submitFailedText;
    @BindView(id = R.id.mTvSubmitRetry)
    private TextView submitRetryText;
    /**
     * 提交的组装信息
     */
    private AppsSubmitInfoVo2 submitInfo;
    /***
     * 提交的http请求句柄
     **/
    private RequestHandle submitRequest;

    // 取消按钮
    @BindView(id = R.id.mTvCancel)
    private TextView cancelText;

    /**
     * 失败标志
     */
    private boolean failed;
    /**
     * 取消后的回调标志（取消后代码不要再往下继续执行）
     */
    boolean cancelled;

    /**
     * 需要上传的文件集合
     */
    private List<ComplexFieldVo> files;
    /**
     * 正在上传的文件index
     */
    private int fileUploadIndex = 0;
    /**
     * 取消提交的二次确认弹窗
     */
    private ConfirmDialog confirmDialog;

    /**
     * Only stores the activity and app info; nothing is built until onCreate, so toUsers, ccUsers,
     * fieldItems and receiveId can still be assigned after construction and before the dialog is
     * first shown.
     */
    public SubmitDialog(Activity context, AppsInfoVo mInfo) {
        super(context);
        this.activity = context;
        this.appInfo = mInfo;
        this.cancelable = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workstation_submit_dialog);
        // The bound view fields are dereferenced right below, so this call stays after
        // setContentView and before the listener setup.
        CommonUtil.injectViewsFromWindow(this, getWindow());
        // Keeps the device screen awake while this window is showing, so a long compression or
        // upload is not cut short by the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        compressRetryText.setOnClickListener(this);
        uploadRetryText.setOnClickListener(this);
        submitRetryText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // Fresh lists on each creation; the stage indexes start at zero and are never reset, which
        // is what lets a retry pick up where the last run stopped.
        images = new ArrayList<>();
        videos = new ArrayList<>();
        files = new ArrayList<>();
        uploadedPaths = new ArrayList<>();
        submitInfo = new AppsSubmitInfoVo2();
        // The same version id and main id later select the local draft rows deleted after a
        // successful submit.
        submitInfo.setId(appInfo.getId());
        submitInfo.setMainId(appInfo.getMainId());
        // 组装接收人id列表
        List<Long> toList = new ArrayList<>();
        // toUsers and ccUsers must be non-null here, since the loops dereference them; an empty
        // list just yields an empty id list.
        for (UserInfoVo u : toUsers) {
            toList.add(u.getId());
        }
        submitInfo.setToList(toList);
        // 组装抄送人id列表
        List<Long> ccList = new ArrayList<>();
        for (UserInfoVo u : ccUsers) {
            ccList.add(u.getId());
        }
        submitInfo.setCcList(ccList);
        // 组装submitType/submitId
        if (appInfo.getSubmitId() > 0) {
            submitInfo.setSubmitType(2);
            submitInfo.setSubmitId(appInfo.getSubmitId());
        } else {
            submitInfo.setSubmitType(1);
        }
        // 组装fieldList
        List<AppsSubmitFieldVo> fieldList = new ArrayList<>();
        // Every field goes into fieldList whatever its kind; only photo, video and file fields
        // also feed the stage lists. The collected items are the same objects returned by
        // getValueList, so the later setUrl and setCoverImg calls change those objects in place.
        for (FieldElement fieldItem : fieldItems) {
            AppsSubmitFieldVo fieldVo = fieldItem.getSubmitField();
            if (fieldItem instanceof PhotoElement) {
                collectLocalItems(fieldVo.getValueList(), images);
            } else if (fieldItem instanceof VideoFieldElement) {
                collectLocalItems(fieldVo.getValueList(), videos);
            } else if (fieldItem instanceof FileElement) {
                collectLocalItems(fieldVo.getValueList(), files);
            }
            fieldList.add(fieldVo);
        }
        submitInfo.setFieldList(fieldList);

        // 控制哪些进度条显示
        if (!images.isEmpty() || !videos.isEmpty()) {
            compressLayout.setVisibility(View.VISIBLE);
        }
        if (!images.isEmpty() || !videos.isEmpty() || !files.isEmpty()) {
            uploadLayout.setVisibility(View.VISIBLE);
        }

        // 1. 对提交信息中的图片、视频做压缩
        compressImages();
    }

    @Override
    public void onClick(View v) {
        // Each retry clears both flags, hides its failure views and re-enters its stage; indexes
        // are not advanced on failure, so work resumes at the item that failed and finished items
        // are passed over by the end checks.
        if (v == compressRetryText) {
            failed = false;
            cancelled = false;
            compressProgressText.setVisibility(View.VISIBLE);
            compressFailedText.setVisibility(View.GONE);
            compressRetryText.setVisibility(View.GONE);
            compressImages();
        } else if (v == uploadRetryText) {
            failed = false;
            cancelled = false;
            uploadProgressText.setVisibility(View.VISIBLE);
            uploadFailedText.setVisibility(View.GONE);
            uploadRetryText.setVisibility(View.GONE);
            // Re-entering at uploadImages covers failures in videos or files too: with
            // imageUploadIndex already past the end it falls through to the later lists.
            uploadImages();
        } else if (v == submitRetryText) {
            failed = false;
            cancelled = false;
            submitFailedText.setVisibility(View.GONE);
            submitRetryText.setVisibility(View.GONE);
            // submit resends the same submitInfo, whose local URLs were already replaced with
            // remote ones by the earlier stages.
            submit();
        } else if (v == cancelText) {
            // After a failure no job is running, so the dialog closes without the confirmation
            // step.
            if (failed) {
                cancel();
            } else {
                confirmDialog = new ConfirmDialog(context, "确定取消提交吗？", new ConfirmDialog.ConfirmListener2() {
                    @Override
                    public void onSure() {
                        // 设置取消标志
                        cancelled = true;
                        // 取消提交的http请求
                        if (submitRequest != null) {
                            submitRequest.cancelled = true;
                        }
                        // 取消图片和视频的压缩任务
                        if (compressTask != null) {
                            // Disposing the subscription stops progress and completion from
                            // reaching the UI; the cropper is cancelled separately because the
                            // crop reports through its own callback, not through the subscription.
                            compressTask.dispose();
                        }
                        if (cropper != null) {
                            cropper.cancel();
                        }
                        // 取消上传任务
                        if (uploader != null) {
                            // uploader always holds the most recently started OssUploader, which
                            // in this sequential chain is the one still running; its request flag
                            // and task are both cancelled when present.
                            if (uploader.request != null) {
                                uploader.request.cancelled = true;
                            }
                            if (uploader.task != null) {
                                uploader.task.cancel();
                            }
                        }
                        // cancelled stays true after the dialog closes, so any callback that still
                        // arrives stops at the cancelled check of the next stage.
                        cancel();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.show();
            }
        }
    }

    /**
     * 收集fieldList中本地的items，包括图片和视频
     *
     * @param sourceList 原始的供收集items的集合
     * @param targetList 用于存放收集到的items的集合
     */
    private static void collectLocalItems(List<ComplexFieldVo> sourceList, List<ComplexFieldVo> targetList) {
        // Null value lists are skipped. An item counts as local when its URL is non-empty and does
        // not start with "http"; for example a path like /sdcard/a.jpg is collected, while a URL
        // beginning with http is left for submission as it is.
        if (sourceList != null) {
            for (ComplexFieldVo item : sourceList) {
                String url = item.getUrl();
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    targetList.add(item);
                }
            }
        }
    }

    /**************************************************** 压缩图片 start ***********************************************/

    private void compressImages() {
        // Recursive step over images: the callback advances imageIndex and calls back in, so the
        // end check below is also the hand-off to the video stage.
        if (cancelled) {
            return;
        }
        // 图片压缩结束，开始处理视频
        if (imageIndex >= images.size()) {
            // Refreshes the bar with every image counted as done before the cover of the first
            // video is prepared.
            updateCompressProgress(0);
            prepareVideoCovers();
            return;
        }

        // 开始压缩当前图片
        updateCompressProgress(0);
        // The callback reads images.get(imageIndex) when it fires; that is still the image passed
        // in here, because imageIndex only moves inside this callback.
        new PictureCompressor(context, images.get(imageIndex).getUrl(), new PictureCompressor.CompressCallback() {
            @Override
            public void onResult(List<String> paths, int errCode) {
                // A positive errCode, null paths or an empty list all count as failure; imageIndex
                // stays put so the retry button recompresses this same image. Only the first
                // returned path is used.
                if (errCode > 0 || paths == null || paths.isEmpty()) {
                    failed = true;
                    MessageUtil.showToast("部分图片压缩失败，请重试");
                    compressIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                    compressFailedText.setVisibility(View.VISIBLE);
                    compressRetryText.setVisibility(View.VISIBLE);
                    compressProgressText.setVisibility(View.GONE);
                    return;
                }
                // 记录本地压缩过的图片
                uploadedPaths.add(paths.get(0));
                // 替换本地图片为压缩之后的图片
                images.get(imageIndex).setUrl(paths.get(0));
                // 压缩下一张图片
                imageIndex++;
                compressImages();
            }
        }).compress();
    }

    /**
     * 准备视频封面，并将本地封面压缩后上传到OSS以得到网络地址
     */
    private void prepareVideoCovers() {
        // Entered once per video: from the image stage for the first one and from compressVideo's
        // completion for the rest, since videoIndex is advanced only inside compressVideo.
        if (cancelled) {
            return;
        }
        // 视频处理完毕，开始上传图片
        if (videoIndex >= videos.size()) {
            // Reached after the last video has gone through compressVideo; marks the whole
            // compression row complete and starts the upload chain.
            updateCompressProgress(0);
            compressIcon.setImageResource(R.drawable.v4_pic_submit_icon_complete);
            uploadImages();
            return;
        }

        // 准备当前视频的封面
        String coverImg = videos.get(videoIndex).getCoverImg();
        // Only a local cover path is checked on disk; a cover that starts with "http" is kept as
        // it is.
        if (!(TextUtils.isEmpty(coverImg)) && !coverImg.startsWith("http")) {
            File file = new File(coverImg);
            if (!file.exists()) { // 封面图被手动删除，置空之
                videos.get(videoIndex).setCoverImg("");
                coverImg = "";
            }
        }
        if (TextUtils.isEmpty(coverImg)) {
            // With no usable cover, a frame is read from the local video and written as a JPEG at
            // quality 100 into the temp dir under a random UUID name, and that path is recorded
            // for deletion after a successful submit.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videos.get(videoIndex).getUrl());
            Bitmap bitmap = retriever.getFrameAtTime();
            if (bitmap != null) { // 成功获取视频封面
                coverImg = StorageUtils2.getTempDir() + File.separator + UUID.randomUUID().toString() + ".jpg";
                try {
                    FileOutputStream fos = new FileOutputStream(new File(coverImg));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // 记录本地生成的视频封面图
                    uploadedPaths.add(coverImg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If writing the frame fails, or no frame can be read, the cover falls back to
                    // the fixed remote default, which also makes the OSS upload below unnecessary.
                    coverImg = "http://media.example/front/videocover.jpg";
                } finally {
                    bitmap.recycle();
                    try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }
            } else {
                coverImg = "http://media.example/front/videocover.jpg";
            }
        }
        // From here coverImg is either remote, and the video goes straight to compression, or a
        // local file that is compressed and uploaded first.
        videos.get(videoIndex).setCoverImg(coverImg);

        // 判断封面是否已经是网络地址
        if (coverImg.startsWith("http")) {
            // 是网络地址，不用上传到OSS了，直接压缩视频
            compressVideo();
        } else {
            // 压缩并上传当前视频的封面到OSS
            if (!cancelled) {
                // Cover work fills sub-progress 0..10, the first tenth of the video's two-unit
                // share: 3 while compressing, 6 when the upload starts, then 6 to 10 as bytes go
                // up.
                updateCompressProgress(3);
                new PictureCompressor(context, videos.get(videoIndex).getCoverImg(),
                        new PictureCompressor.CompressCallback() {
                            @Override
                            public void onResult(List<String> paths, int errCode) {
                                // Cover problems never stop the submit: a failed compression or
                                // upload swaps in the default remote cover, shows nothing and
                                // moves on to the video itself.
                                if (errCode > 0 || paths == null || paths.isEmpty()) {
                                    // 压缩时发生错误，不提示，改用默认封面
                                    videos.get(videoIndex).setCoverImg("http://media.example/front/videocover.jpg");
                                    compressVideo();
                                    return;
                                }

                                // 记录本地压缩过的视频封面
                                uploadedPaths.add(paths.get(0));
                                // 替换本地封面为压缩过的封面
                                videos.get(videoIndex).setCoverImg(paths.get(0));
                                // Checked again because the cancel may have come while the cover
                                // was being compressed.
                                if (!cancelled) {
                                    // 开始上传封面
                                    updateCompressProgress(6);
                                    File file = new File(videos.get(videoIndex).getCoverImg());
                                    // Assigning the field lets the cancel confirmation reach this
                                    // cover upload.
                                    uploader = new OssUploader(context, file, "9");
                                    uploader.upload(new UploadListener() {
                                        @Override
                                        public void onSuccess(String url) {
                                            // The returned remote URL replaces the local cover
                                            // path, so the submitted cover is always remote.
                                            videos.get(videoIndex).setCoverImg(url);
                                            // 压缩视频
                                            compressVideo();
                                        }

                                        @Override
                                        public void onProgress(long currentSize, long totalSize) {
                                            // Upload fraction scaled onto 6..10; for example half
                                            // the bytes sent gives 6 + 0.5 * 4 = 8.
                                            updateCompressProgress(6 + (int) (currentSize * 1f / totalSize * 4));
                                        }

                                        @Override
                                        public void onError(String errMsg) {
                                            // 上传时发生错误，不提示，改用默认封面
                                            videos.get(videoIndex).setCoverImg("http://media.example/front/videocover.jpg");
                                            compressVideo();
                                        }

                                        @Override
                                        public void onFailure(ClientException clientExcepion, ServiceException serviceException) {
                                            // 上传时发生错误，不提示，改用默认封面
                                            videos.get(videoIndex).setCoverImg("http://media.example/front/videocover.jpg");
                                            compressVideo();
                                        }
                                    });
                                }
                            }
                        }).compress();
            }
        }
    }

    /**
     * 压缩视频
     */
    void compressVideo() {
        // Mirrors the end check in prepareVideoCovers; both hand over to uploadImages.
        if (cancelled) {
            return;
        }
        // 视频压缩结束，开始上传图片
        if (videoIndex >= videos.size()) {
            updateCompressProgress(0);
            compressIcon.setImageResource(R.drawable.v4_pic_submit_icon_complete);
            uploadImages();
            return;
        }

        // 开始压缩当前视频
        updateCompressProgress(10);
        // Probing and cropping run inside an Observable on the io scheduler, with progress
        // delivered on the main thread; compressTask is kept so a cancel can dispose it.
        compressTask = Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Exception {
                        try {
                            // The output keeps the video's file type as its extension and gets a
                            // random UUID name in the temp dir, so each run writes a new file.
                            String fileExtension = videos.get(videoIndex).getFileType();
                            // 本地路径
                            final String outputPath = StorageUtils2.getTempDir() + File.separator + UUID.randomUUID().toString() + "." + fileExtension;
                            // 裁剪的参数准备
                            CropParam param = new CropParam();
                            param.setInputPath(videos.get(videoIndex).getUrl());
                            param.setOutputPath(outputPath);
                            // Fixed encode settings: GOP 5, 25 fps, black fill, no GPU, HD
                            // quality, LB scale mode, and the clip from 0 to the video's time
                            // multiplied by 1000.
                            param.setGop(5);
                            param.setUseGPU(false);
                            param.setFrameRate(25);
                            param.setFillColor(Color.BLACK);
                            // 最高质量
                            param.setQuality(VideoQuality.HD);
                            param.setScaleMode(ScaleMode.LB);
                            param.setStartTime(0);
                            param.setHWAutoSize(true);
                            param.setEndTime(videos.get(videoIndex).getTime() * 1000L);
                            // 采集视频帧数据，目的是获取视频分辨率
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(videos.get(videoIndex).getUrl());
                            Bitmap bitmap = retriever.getFrameAtTime(1);
                            param.setOutputWidth(bitmap.getWidth());
                            param.setOutputHeight(bitmap.getHeight());
                            // 动态压缩宽高，较短的一边不超过540
                            boolean needCompress = false;
                            // The shorter side is capped at 540 and the longer side scaled by the
                            // same ratio. Example: 1920x1080 gives 1920 / (1080 / 540) = 960, so
                            // 960x540; a portrait 1080x1920 becomes 540x960. A 1280x540 source is
                            // left unchanged.
                            if (param.getOutputWidth() >= param.getOutputHeight()) {
                                if (param.getOutputHeight() > 540) {
                                    needCompress = true;
                                    param.setOutputWidth((int) (param.getOutputWidth() * 1f / (param.getOutputHeight() * 1f / 540)));
                                    param.setOutputHeight(540);
                                }
                            } else {
                                if (param.getOutputWidth() > 540) {
                                    needCompress = true;
                                    param.setOutputHeight((int) (param.getOutputHeight() * 1f / (param.getOutputWidth() * 1f / 540)));
                                    param.setOutputWidth(540);
                                }
                            }
                            // 动态压缩码率：原始码率超过3500k时压到3500k，否则沿用原始码率
                            String bitrate_ = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                            int bitrate = Integer.parseInt(bitrate_);
                            if (bitrate > 3500000) {
                                param.setVideoBitrate(3500);
                                needCompress = true;
                            } else {
                                param.setVideoBitrate((int) (bitrate / 1000f));
                            }
                            bitmap.recycle();
                            retriever.release();
                            // 不需要压缩
                            if (!needCompress) {
                                // 压缩下一个
                                videoIndex++;
                                // A video within both limits is not cropped, so its original local
                                // file is uploaded later; completing here still moves the chain on
                                // to the next video's cover.
                                emitter.onComplete();
                                return;
                            }

                            // Held in a field so the cancel confirmation can stop the running
                            // crop.
                            cropper = AliyunCropCreator.getCropInstance(context);
                            cropper.setUseHW(false);
                            cropper.setCropParam(param);
                            cropper.setCropCallback(new CropCallback() {
                                @Override
                                public void onProgress(int i) {
                                    // Progress travels as a string and is parsed back to an int by
                                    // the main-thread consumer.
                                    emitter.onNext(i + "");
                                }

                                @Override
                                public void onError(int i) {
                                    // The isDisposed checks drop results that arrive after a
                                    // cancel disposed the subscription, so nothing is emitted into
                                    // it.
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new Exception("视频压缩失败：" + i));
                                    }
                                }

                                @Override
                                public void onCancelComplete() {
                                }

                                @Override
                                public void onComplete(long l) {
                                    // The compressed file replaces the video URL only once the
                                    // crop finishes; until then the item still points at the
                                    // original.
                                    if (!emitter.isDisposed()) {
                                        // 记录本地压缩过的视频路径
                                        uploadedPaths.add(outputPath);
                                        // 替换本地视频路径为压缩后的路径
                                        videos.get(videoIndex).setUrl(outputPath);
                                        // 压缩下一个视频
                                        videoIndex++;
                                        emitter.onComplete();
                                    }
                                }
                            });

                            // 开始压缩视频
                            int ret = cropper.startCrop();
                            // A negative return means the crop did not start, so no callback will
                            // follow and the failure is emitted here.
                            if (ret < 0) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Exception("视频压缩失败：" + ret));
                                }
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String percent) throws Exception {
                        // 更新进度条
                        int p = Integer.parseInt(percent);
                        // Maps the crop percentage onto 10..100 of this video's sub-progress; for
                        // example 50 gives 50 / 100 * 90 + 10 = 55.
                        updateCompressProgress((int) (p / 100f * 90 + 10));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // videoIndex is not advanced, so retry runs prepareVideoCovers for this
                        // video again; a cover already uploaded starts with "http" by then and is
                        // not uploaded twice.
                        failed = true;
                        MessageUtil.showToast(e.getMessage());
                        compressIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                        compressFailedText.setVisibility(View.VISIBLE);
                        compressRetryText.setVisibility(View.VISIBLE);
                        compressProgressText.setVisibility(View.GONE);
                    }
                }, new Action() {
                    // Each completion loops back to the cover step, which either starts the next
                    // video or, past the last one, starts uploading.
                    @Override
                    public void run() throws Exception {
                        // 处理下一个视频
                        prepareVideoCovers();
                    }
                });
    }

    /**
     * 更新压缩进度
     *
     * @param index 子进度值（0~100）
     */
    void updateCompressProgress(int index) {
        // Images weigh one unit each and videos two, and the sub-progress adds index / 50 units.
        // Example: 2 images, 1 video, crop at 50: itemCount is 4, index 55 adds 1.1, progress = (2
        // + 0 + 1.1) * 100 / 4 = 77. With no images or videos the float division is 0 / 0, NaN,
        // which the int cast turns into 0.
        compressIcon.setImageResource(R.drawable.v4_pic_submit_icon_ongoing);
        int itemCount = images.size() + videos.size() * 2;
        int progress = (int) (((imageIndex + videoIndex * 2 + index / 50f) * 100) / itemCount);
        compressProgress.setLineProgress(progress);
        compressProgressText.setText(progress + "%");
        compressFailedText.setVisibility(View.GONE);
        compressRetryText.setVisibility(View.GONE);
    }

    /**************************************************** 压缩图片 end ***********************************************/

    /**************************************************** 上传 start ***********************************************/

    private void uploadImages() {
        // Same recursive pattern as compression: the success callback advances imageUploadIndex
        // and calls back in, and the end check passes on to videos, then files, then submit.
        if (cancelled) {
            return;
        }
        // 图片上传完毕，下一步
        if (imageUploadIndex >= images.size()) {
            uploadVideos();
            return;
        }
        // 开始上传当前图片
        updateUploadProgress(0);
        // By now the URL points at the compressed copy made earlier in this dialog.
        File file = new File(images.get(imageUploadIndex).getUrl());
        // Replacing the field on every upload keeps the cancel button aimed at the upload now
        // running.
        uploader = new OssUploader(context, file, "9");
        uploader.upload(new UploadListener() {
            @Override
            public void onSuccess(String url) {
                // The remote URL overwrites the local path on the collected item, so the field
                // value sent in submitInfo becomes remote.
                images.get(imageUploadIndex).setUrl(url);
                imageUploadIndex++;
                uploadImages();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                // The 0..100 upload share passes through index / 50 in updateUploadProgress,
                // adding up to two units while this item is in flight.
                updateUploadProgress((int) (currentSize * 100f / totalSize));
            }

            @Override
            public void onError(String errMsg) {
                // Failure leaves imageUploadIndex where it is; retry uploads this image again and
                // keeps those already done.
                failed = true;
                MessageUtil.showToast(errMsg);
                uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                uploadFailedText.setVisibility(View.VISIBLE);
                uploadRetryText.setVisibility(View.VISIBLE);
                uploadProgressText.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(ClientException clientExcepion, ServiceException serviceException) {
                // All three branches set the same failure state and differ only in the message: a
                // client exception, a service exception, or neither supplied.
                String errMsg;
                if (clientExcepion != null) { // 本地异常如网络异常等
                    errMsg = "图片上传失败：" + clientExcepion.getMessage();
                    failed = true;
                    MessageUtil.showToast(errMsg);
                    uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                    uploadFailedText.setVisibility(View.VISIBLE);
                    uploadRetryText.setVisibility(View.VISIBLE);
                    uploadProgressText.setVisibility(View.GONE);
                } else if (serviceException != null) { // 服务异常
                    errMsg = "图片上传失败：" + serviceException.getMessage();
                    failed = true;
                    MessageUtil.showToast(errMsg);
                    uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                    uploadFailedText.setVisibility(View.VISIBLE);
                    uploadRetryText.setVisibility(View.VISIBLE);
                    uploadProgressText.setVisibility(View.GONE);
                } else {
                    errMsg = "图片上传失败";
                    failed = true;
                    MessageUtil.showToast(errMsg);
                    uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                    uploadFailedText.setVisibility(View.VISIBLE);
                    uploadRetryText.setVisibility(View.VISIBLE);
                    uploadProgressText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs after every image is uploaded; each video holds the compressed file if one was made,
     * otherwise the original local video.
     */
    private void uploadVideos() {
        if (cancelled) {
            return;
        }
        // 视频上传完毕，下一步
        if (videoUploadIndex >= videos.size()) {
            uploadFiles();
            return;
        }
        // 上传当前视频
        updateUploadProgress(0);
        File file = new File(videos.get(videoUploadIndex).getUrl());
        uploader = new OssUploader(context, file, "99");
        uploader.upload(new UploadListener() {
            @Override
            public void onSuccess(String url) {
                // Only the video URL is replaced here; the cover was already made remote during
                // compression.
                videos.get(videoUploadIndex).setUrl(url);
                videoUploadIndex++;
                uploadVideos();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                updateUploadProgress((int) (currentSize * 100f / totalSize));
            }

            @Override
            public void onError(String errMsg) {
                // As with images, the index is kept so retry re-uploads this video and skips those
                // already done.
                failed = true;
                MessageUtil.showToast(errMsg);
                uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                uploadFailedText.setVisibility(View.VISIBLE);
                uploadRetryText.setVisibility(View.VISIBLE);
                uploadProgressText.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(ClientException clientExcepion, ServiceException serviceException) {
                String errMsg;
                if (clientExcepion != null) { // 本地异常如网络异常等
                    errMsg = "视频上传失败E1：" + clientExcepion.getMessage();
                    failed = true;
                    MessageUtil.showToast(errMsg);
                    uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                    uploadFailedText.setVisibility(View.VISIBLE);
                    uploadRetryText.setVisibility(View.VISIBLE);
                    uploadProgressText.setVisibility(View.GONE);
                } else if (serviceException != null) { // 服务异常
                    errMsg = "视频上传失败E2：" + serviceException.getMessage();
                    failed = true;
                    MessageUtil.showToast(errMsg);
                    uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                    uploadFailedText.setVisibility(View.VISIBLE);
                    uploadRetryText.setVisibility(View.VISIBLE);
                    uploadProgressText.setVisibility(View.GONE);
                } else {
                    errMsg = "视频上传失败";
                    failed = true;
                    MessageUtil.showToast(errMsg);
                    uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                    uploadFailedText.setVisibility(View.VISIBLE);
                    uploadRetryText.setVisibility(View.VISIBLE);
                    uploadProgressText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Last upload list; files skip compression and go up from their original local paths.
     */
    private void uploadFiles() {
        if (cancelled) {
            return;
        }
        // 文件上传完毕，开始提交
        if (fileUploadIndex >= files.size()) {
            // All uploads are done, so the row is marked complete and the submit request starts.
            updateUploadProgress(0);
            uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_complete);
            submit();
            return;
        }
        // 上传当前文件
        updateUploadProgress(0);
        File file = new File(files.get(fileUploadIndex).getUrl());
        uploader = new OssUploader(context, file, "9");
        uploader.upload(new UploadListener() {
            @Override
            public void onSuccess(String url) {
                // Advancing before recursing keeps a later retry from uploading this file again.
                files.get(fileUploadIndex).setUrl(url);
                fileUploadIndex++;
                // 递归上传
                uploadFiles();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                updateUploadProgress((int) (currentSize * 100f / totalSize));
            }

            @Override
            public void onError(String errMsg) {
                // Same failure handling as for images and videos; fileUploadIndex stays on this
                // file for the retry.
                failed = true;
                MessageUtil.showToast(errMsg);
                uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                uploadFailedText.setVisibility(View.VISIBLE);
                uploadRetryText.setVisibility(View.VISIBLE);
                uploadProgressText.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(ClientException clientExcepion, ServiceException serviceException) {
                String errMsg;
                if (clientExcepion != null) { // 本地异常如网络异常等
                    errMsg = "文件上传失败：" + clientExcepion.getMessage();
                    failed = true;
                    MessageUtil.showToast(errMsg);
                    uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                    uploadFailedText.setVisibility(View.VISIBLE);
                    uploadRetryText.setVisibility(View.VISIBLE);
                    uploadProgressText.setVisibility(View.GONE);
                } else if (serviceException != null) { // 服务异常
                    errMsg = "文件上传失败：" + serviceException.getMessage();
                    failed = true;
                    MessageUtil.showToast(errMsg);
                    uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                    uploadFailedText.setVisibility(View.VISIBLE);
                    uploadRetryText.setVisibility(View.VISIBLE);
                    uploadProgressText.setVisibility(View.GONE);
                } else {
                    errMsg = "文件上传失败";
                    failed = true;
                    MessageUtil.showToast(errMsg);
                    uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                    uploadFailedText.setVisibility(View.VISIBLE);
                    uploadRetryText.setVisibility(View.VISIBLE);
                    uploadProgressText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 更新上传进度
     *
     * @param index 子进度值（0~100）
     */
    private void updateUploadProgress(int index) {
        // Images and videos keep the compression weights, and files count one unit each. Example:
        // 1 image done, 1 video at 40, 1 file pending: itemOngoing is 4, index 40 adds 0.8,
        // progress = (1 + 0 + 0 + 0.8) * 100 / 4 = 45.
        uploadIcon.setImageResource(R.drawable.v4_pic_submit_icon_ongoing);
        int itemOngoing = images.size() + videos.size() * 2 + files.size();
        int progress = (int) ((imageUploadIndex + videoUploadIndex * 2 + fileUploadIndex + index / 50f) * 100 / itemOngoing);
        uploadProgress.setLineProgress(progress);
        uploadProgressText.setText(progress + "%");
        uploadFailedText.setVisibility(View.GONE);
        uploadRetryText.setVisibility(View.GONE);
    }

    /**************************************************** 上传 end ***********************************************/

    /**************************************************** 提交 start ***********************************************/

    private void submit() {
        // Also entered from the retry button, which resends the same submitInfo.
        if (cancelled) {
            return;
        }
        submitIcon.setImageResource(R.drawable.v4_pic_submit_icon_ongoing);
        // The handle is kept so a cancel can set its cancelled flag while the request is pending.
        submitRequest = ApiRequests.submitApps(submitInfo, new ApiCallback2() {
            @Override
            public void onSuccess(String json, int pages, String msg) {
                try {
                    if (!TextUtils.isEmpty(json)) {
                        // Success needs a non-empty body whose submitId is positive; optLong
                        // yields 0 for a missing key, which falls through to the failure call.
                        long submitId = (new JSONObject(json)).optLong("submitId");
                        if (submitId > 0) { // 提交成功
                            // 提交成功后删除草稿
                            long versionId = appInfo.getId();
                            long mainId = appInfo.getMainId();
                            WhereBuilder where = WhereBuilder.create(WorkstationEditorHistoryVo.class);
                            where.andEquals("userId", UserPrefs.getString("V4U002", ""));
                            where.andEquals("versionId", versionId);
                            where.andEquals("mainId", mainId);
                            DbHelper.getLiteOrm().delete(where);

                            submitIcon.setImageResource(R.drawable.v4_pic_submit_icon_complete);
                            MessageUtil.showToast("提交成功");
                            // The temporary compressed images, generated covers and compressed
                            // videos are deleted only here, once the server has accepted the
                            // submission.
                            for (String path : uploadedPaths) {
                                // 删除本地生成的临时文件
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }

                            // Receive type 1 posts an event carrying receiveId, which the caller
                            // set before showing the dialog.
                            if (appInfo.getReceiveType() == 1) {
                                EventBusUtils.postEnterpriseEvent(receiveId);
                            }

                            // Closes a confirmation that may still be open, then this dialog,
                            // before opening the result screen with the new submitId and finishing
                            // the calling activity.
                            if (confirmDialog != null) {
                                confirmDialog.cancel();
                            }
                            cancel();
                            // 进入提交结果页面
                            WorkstationAppDetailActivity.launch(activity, submitId);
                            activity.finish();
                            // Returning keeps the successful path from reaching the generic
                            // failure call below.
                            return;
                        }
                    }
                    // This unqualified call resolves to the callback's own onFailure, so an
                    // unusable body shows the same retry UI as a request error.
                    onFailure(0, "获取结果失败，请重试");
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(0, "数据转换失败，请重试");
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Setting failed lets the cancel button close without confirmation, while the
                // retry view resends the request.
                failed = true;
                submitIcon.setImageResource(R.drawable.v4_pic_submit_icon_failure);
                submitFailedText.setVisibility(View.VISIBLE);
                submitRetryText.setVisibility(View.VISIBLE);
                MessageUtil.showToast(errMsg);
            }
        });
    }

    /**************************************************** 提交 end ***********************************************/
}
