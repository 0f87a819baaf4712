/*
 * Collects a live broadcast's name, introduction, tag, cover image, optional attached file and two
 * toggles, then either saves it as a scheduled trailer or starts it at once. Both buttons run
 * collectInput to build a fresh LiveInfoVo, then start the cover and file uploads; each upload
 * callback sets coverReady or resourceReady and calls back into submitTrailer or openLive
 * according to actionType, and those two methods send their request only once both flags are true.
 * The trailer path first shows a popup where begin and end times are picked and checked. A saved
 * trailer's returned id and entered fields are packed into a LiveDetailVo for LiveOpen2Activity.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.ImagePicker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveInfoVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveRelateVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * 开启直播1 活动
 */
public class LiveOpen1Activity extends BaseActivity {

    /**
     * Anchor view below which the time popup is shown as a drop-down each time the save-trailer
     * button passes validation.
     */
    @BindView(id = R.id.mTopView)
    private View topView;
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mLiveCover)
    private ImageView liveCover;
    @BindView(id = R.id.mUploadCoverLayout, click = true)
    private LinearLayout uploadCoverLayout;
    @BindView(id = R.id.mLiveNameEdit)
    private EditText liveNameEdit;
    @BindView(id = R.id.mLiveIntroductionEdit)
    private EditText liveIntroductionEdit;
    @BindView(id = R.id.mLiveTimeLayout)
    private LinearLayout liveTimeLayout;
    @BindView(id = R.id.mLiveTimeView)
    private View liveTimeView;
    @BindView(id = R.id.mLiveLabelEdit)
    private EditText liveLabelEdit;
    @BindView(id = R.id.mUploadFileName)
    private TextView uploadFileName;
    @BindView(id = R.id.mLiveUploadFile, click = true)
    private LinearLayout liveUploadFile;
    @BindView(id = R.id.mPlaybackCheckBox, click = true)
    private LinearLayout playbackCheckBox;
    @BindView(id = R.id.mPlaybackImage)
    private ImageView playbackImage;
    @BindView(id = R.id.mLivePostNoticeCheckBox, click = true)
    private LinearLayout postNoticeCheckBox;
    @BindView(id = R.id.mPostNoticeImage)
    private ImageView postNoticeImage;
    @BindView(id = R.id.mSaveTrailer, click = true)
    private Button saveTrailerButton;
    @BindView(id = R.id.mOpenLive, click = true)
    private Button openLiveButton;

    /**
     * Read from the launching intent in initData; initListeners and both server requests
     * dereference it, so the intent has to carry the "liveUserDetail" extra.
     */
    private LiveUserDetailVo liveUserDetail;
    /**
     * Chooses which submit method the upload callbacks call back into; set at the top of each
     * button case, before validation runs.
     */
    int actionType = 0;//1:保存预告；2：开启直播

    /**
     * Flipped by the playback check box and written into liveInfo as 1 or 0 by collectInput.
     */
    private boolean canReview = false;
    /**
     * Flipped by the notice check box and written into liveInfo as 1 or 0 by collectInput.
     */
    private boolean sendNotice = false;
    /**
     * Local path of a newly picked cover, set only when the image picker returns a result; empty
     * means no cover upload, so coverReady is set at once.
     */
    String coverPath = "";
    /**
     * Path resolved from the content Uri the user picked; empty means no file upload, so
     * resourceReady is set at once.
     */
    String videoPath = "";
    /**
     * Replaced by a new instance on every collectInput call, so times, image URL and resource id
     * from an earlier attempt do not carry over; uploads write into whichever instance is current.
     */
    LiveInfoVo liveInfo = new LiveInfoVo();
    /**
     * Start and end of the trailer in epoch milliseconds; both are set to the current time when
     * the popup is first built and then changed only by the pickers.
     */
    long beginTime = 0;
    long endTime = 0;
    /**
     * Built lazily on the first valid save-trailer click and reused afterwards, so later clicks
     * keep the times picked before.
     */
    PopupWindow timePopup;
    /**
     * Readiness gates for the cover and the file; reset to false before each submission and set
     * true either at once when nothing needs uploading or from an upload callback.
     */
    boolean coverReady = false;
    boolean resourceReady = false;
    
    @Override
    public final void initLayout() {
        setContentView(R.layout.act_live_open);
    }

    @Override
    public final void initData() {
        super.initData();
        // Only the intent extra is read here; the views are used from initListeners on.
        liveUserDetail = (LiveUserDetailVo) getIntent().getSerializableExtra("liveUserDetail");
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // The close icon on the right finishes the screen; left clicks do nothing and the left
        // icon and text are hidden just below.
        header.setTitleAndRightImage("开启直播", R.drawable.icon_close, new TitleBar.TitleBarCallback() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                finish();
            }

            @Override
            public void onLeftClick() {
            }
        });
        header.leftIcon.setVisibility(View.GONE);
        header.leftText.setVisibility(View.GONE);
        // 设置颜色
        DrawableColorUtils.setFillColorFromTheme(liveUploadFile);
        DrawableColorUtils.setStrokeColor(saveTrailerButton, ThemeUtils.getPrimaryColorChecked());
        saveTrailerButton.setTextColor(ThemeUtils.getPrimaryColorChecked());
        DrawableColorUtils.setFillColor(openLiveButton, ThemeUtils.getPrimaryColorChecked());
        // 设置点击操作
        uploadCoverLayout.setOnClickListener(this);
        playbackCheckBox.setOnClickListener(this);
        postNoticeCheckBox.setOnClickListener(this);
        // The inline time row stays hidden; times are chosen only through the popup built in
        // onClick.
        liveTimeLayout.setVisibility(View.GONE);
        liveTimeView.setVisibility(View.GONE);
        // 加载封面
        if (!CommonUtil.isNullOrEmptyString(liveUserDetail.getImageUrl())) {
            ImageLoaderUtils.loadImage(liveCover, liveUserDetail.getImageUrl());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.mUploadCoverLayout://上传封面
            // Index 0 opens the camera and 1 the gallery; the picked image comes back through
            // onActivityResult.
            new BottomMenuDialog(context, new String[] { "拍照上传", "从图库选择" }, new BottomMenuDialog.BottomMenuListener() {
                @Override
                public void onSelect(int id) {
                    if (id == 0) {
                        ImagePicker.openCamera(LiveOpen1Activity.this);
                    } else if (id == 1) {
                        ImagePicker.openGallery(LiveOpen1Activity.this);
                    }
                }
            }).show();
            break;
        case R.id.mLiveUploadFile://上传视频
            // Any MIME type is allowed and CATEGORY_OPENABLE keeps to content that can be opened
            // as a stream; request code 2001 is the one matched in onActivityResult.
            Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
            getContent.setType("*/*");
            getContent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                LiveOpen1Activity.this.startActivityForResult(Intent.createChooser(getContent, "选择上传文件"), 2001);
            } catch (ActivityNotFoundException e) {
                MessageUtil.showToast("打开文件管理器失败");
            }
            break;
        case R.id.mPlaybackCheckBox://可否回顾
            // Each click flips the flag and swaps the check box image to match.
            canReview = !canReview;
            if (canReview) {
                playbackImage.setImageResource(R.drawable.check_box_checked2);
            } else {
                playbackImage.setImageResource(R.drawable.check_box_unchecked2);
            }
            break;
        case R.id.mLivePostNoticeCheckBox://推送通知
            sendNotice = !sendNotice;
            if (sendNotice) {
                postNoticeImage.setImageResource(R.drawable.check_box_checked2);
            } else {
                postNoticeImage.setImageResource(R.drawable.check_box_unchecked2);
            }
            break;
        case R.id.mSaveTrailer://保存预告
            // actionType is set before validation, so it changes even when collectInput rejects
            // the input.
            actionType = 1;
            if (collectInput()) {
                // 显示直播时间设置框
                if (timePopup == null) {
                    View contentView = LayoutInflater.from(this).inflate(R.layout.popup_live_select_time, null);
                    View topShadow = contentView.findViewById(R.id.mTopShadow);
                    final TextView cancel = (TextView) contentView.findViewById(R.id.mCancel);
                    final TextView ascertain = (TextView) contentView.findViewById(R.id.mAscertain);
                    final LinearLayout startLayout = (LinearLayout) contentView.findViewById(R.id.mStartTimeLayout);
                    final LinearLayout endLayout = (LinearLayout) contentView.findViewById(R.id.mEndTimeLayout);
                    final TextView startTimeView = (TextView) contentView.findViewById(R.id.mStartTime);
                    final TextView endTimeView = (TextView) contentView.findViewById(R.id.mEndTime);
                    
                    // Begin and end both start at the same instant, so confirming without picking
                    // a later end fails the strict endTime > beginTime check.
                    DateTime nowTime = new DateTime();
                    beginTime = nowTime.getMillis();
                    LiveOpen1Activity.this.endTime = nowTime.getMillis();
                    startTimeView.setText(nowTime.toString("YYYY/MM/dd HH:mm"));
                    endTimeView.setText(nowTime.toString("YYYY/MM/dd HH:mm"));

                    // Touching the shadow area dismisses the popup; returning false leaves the
                    // touch unconsumed.
                    topShadow.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (timePopup != null) {
                                timePopup.dismiss();
                            }
                            return false;
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (timePopup != null) {
                                timePopup.dismiss();
                            }
                        }
                    });
                    ascertain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // End must be strictly after begin; equal times are rejected with the
                            // same message as an earlier end.
                            if (endTime > beginTime) {
                                if (timePopup != null) {
                                    timePopup.dismiss();
                                }
                                // Times are stored before the uploads start because submitTrailer
                                // may send the request within this same click when nothing needs
                                // uploading.
                                liveInfo.setBeginTime(beginTime);
                                liveInfo.setEndTime(endTime);
                                // 提交
                                coverReady = false;
                                resourceReady = false;
                                // This path uploads the picked cover file directly, without the
                                // compression step used when opening a live.
                                if (!CommonUtil.isNullOrEmptyString(coverPath)) {
                                    uploadCover(coverPath);
                                } else {
                                    coverReady = true;
                                }
                                if (!CommonUtil.isNullOrEmptyString(videoPath)) {
                                    uploadVideo(new File(videoPath));
                                } else {
                                    resourceReady = true;
                                }
                                // Sends at once when no upload is pending; otherwise a flag is
                                // still false, this call does nothing, and the last finishing
                                // upload callback calls submitTrailer again.
                                submitTrailer();
                            } else {
                                MessageUtil.showToast("结束时间不能小于开始时间");
                            }
                        }
                    });
                    startLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rejects a start earlier than the moment of picking; otherwise
                            // updates beginTime and its label, leaving endTime unchanged.
                            SlideDateTimeListener tempStartListener = new SlideDateTimeListener() {
                                @Override
                                public void onDateTimeSet(Date date) {
                                    DateTime currentTime = new DateTime();
                                    DateTime tempTime = new DateTime(date);
                                    if (tempTime.isBefore(currentTime)) {
                                        MessageUtil.showToast("开始时间不能小于当前时间");
                                    } else {
                                        beginTime = tempTime.getMillis();
                                        startTimeView.setText(tempTime.toString("YYYY/MM/dd HH:mm"));
                                    }
                                }
                            };
                            DateTime now = new DateTime();
                            // If the stored begin has already passed, for example the popup was
                            // opened minutes ago with the default begin, the picker opens at now;
                            // otherwise it opens at the stored begin. Both branches forbid dates
                            // before now.
                            if (beginTime < now.getMillis()) {
                                SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getSupportFragmentManager());
                                builder.setInitialDate(now.toDate());
                                builder.setListener(tempStartListener);
                                builder.setMinDate(now.toDate());
                                builder.setIs24HourTime(true).build().show();
                            } else {
                                SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getSupportFragmentManager());
                                builder.setInitialDate(new Date(beginTime));
                                builder.setListener(tempStartListener);
                                builder.setMinDate(now.toDate());
                                builder.setIs24HourTime(true).build().show();
                            }
                        }
                    });
                    endLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rejects an end before beginTime; an equal end is accepted here but
                            // still fails the strict check on confirm.
                            SlideDateTimeListener tempEndListener = new SlideDateTimeListener() {
                                @Override
                                public void onDateTimeSet(Date date) {
                                    DateTime tempEndTime = new DateTime(date);
                                    DateTime tempBeginTime = new DateTime(beginTime);
                                    if (tempEndTime.isBefore(tempBeginTime)) {
                                        MessageUtil.showToast("结束时间不能小于开始时间");
                                    } else {
                                        endTime = tempEndTime.getMillis();
                                        endTimeView.setText(tempEndTime.toString("YYYY/MM/dd HH:mm"));
                                    }
                                }
                            };
                            // Raises endTime to beginTime before showing the picker, so it opens
                            // no earlier than the start: with begin at 10:00 tomorrow and end
                            // still at the popup's creation time, the picker opens at 10:00
                            // tomorrow.
                            if (LiveOpen1Activity.this.endTime < beginTime) {
                                LiveOpen1Activity.this.endTime = beginTime;
                            }
                            SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getSupportFragmentManager());
                            builder.setInitialDate(new Date(LiveOpen1Activity.this.endTime));
                            builder.setListener(tempEndListener);
                            builder.setMinDate(new DateTime().toDate());
                            builder.setIs24HourTime(true).build().show();
                        }
                    });
                    // The popup covers the whole screen; the interceptor dismisses it on a touch
                    // outside its window and still lets the event through.
                    timePopup = PopupUtils.createPopupWindow(context, contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    timePopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                timePopup.dismiss();
                            }
                            return false;
                        }
                    });
                }
                PopupUtils.showPopupAsDropDown(context, timePopup, topView);
            }
            break;
        case R.id.mOpenLive://开启直播
            actionType = 2;
            if (collectInput()) {
                // Opening a live sets only the begin time, the current moment; no end time is set
                // on this path.
                liveInfo.setBeginTime(new DateTime().getMillis());
                // 提交
                coverReady = false;
                resourceReady = false;
                // The cover is compressed first and the first output file is uploaded; a positive
                // chooseType or an empty result shows a toast and stops, so coverReady stays false
                // and openLive never sends.
                if (!CommonUtil.isNullOrEmptyString(coverPath)) {
                    File coverFile = new File(coverPath);
                    if (coverFile.exists()) {
                        new PictureCompressor(this, coverPath, new PictureCompressor.CompressCallback() {
                            @Override
                            public void onResult(List<String> outFileList, int chooseType) {
                                if (chooseType > 0 || outFileList == null || outFileList.isEmpty()) {
                                    dismissLoading();
                                    MessageUtil.showToast("部分图片压缩失败，请重试");
                                } else {
                                    uploadCover(outFileList.get(0));
                                }
                            }
                        }).compress();
                    }
                } else {
                    coverReady = true;
                }
                if (!CommonUtil.isNullOrEmptyString(videoPath)) {
                    // Off Wi-Fi the user must confirm before the file upload starts; the return
                    // skips the direct openLive call, so on confirm the upload callback chain
                    // calls openLive later, and on cancel resourceReady stays false and nothing is
                    // sent.
                    if (!NetworkUtils.isWifiConnected()) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(context, "当前处于非Wi-Fi状态，请注意流量。", new ConfirmDialog.ConfirmListener2() {
                            @Override
                            public void onSure() {
                                uploadVideo(new File(videoPath));
                            }
                            
                            @Override
                            public void onCancel() {
                            }
                        });
                        confirmDialog.sureText = "继续";
                        confirmDialog.show();
                        return;
                    }
                    uploadVideo(new File(videoPath));
                } else {
                    resourceReady = true;
                }
                // Sends at once when both flags are already true; otherwise the upload callbacks
                // call openLive again.
                openLive();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 2001 matches the file chooser started in onClick; the Uri is turned into a file path and
        // only its name is shown, and the upload itself waits for a submit button.
        if (requestCode == 2001) {//上传文件
            if (data != null && data.getData() != null) {
                videoPath = StorageUtils2.getPathFromUri(this, data.getData());
                if (!CommonUtil.isNullOrEmptyString(videoPath)) {
                    File tempVideoFile = new File(videoPath);
                    uploadFileName.setText(tempVideoFile.getName());
                }
            }
        } else {//图集选择
            // Every other request code goes to ImagePicker; only 8003 with a non-null result
            // yields a cover, whose path is then stored and previewed.
            switch (requestCode) {
            case 8001:
            case 8002:
                ImagePicker.handleActivityResult(this, requestCode, resultCode, data, 19, 10);
                break;
            case 8003:
                if (ImagePicker.handleActivityResult(this, requestCode, resultCode, data, 19, 10) != null) {
                    coverPath = ImagePicker.getImagePath();
                    ImageLoaderUtils.loadImage(liveCover, coverPath);
                }
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Replaces liveInfo, then checks name, introduction and tag in that order, stopping with a
     * toast at the first empty one; liveInfo is replaced even when this returns false.
     */
    private boolean collectInput() {
        liveInfo = new LiveInfoVo();
        // 直播预告名称
        String name = liveNameEdit.getText().toString();
        if (CommonUtil.isNullOrEmptyString(name)) {
            MessageUtil.showToast("请输入直播名称");
            return false;
        }
        // 直播简介
        String description = liveIntroductionEdit.getText().toString();
        if (CommonUtil.isNullOrEmptyString(description)) {
            MessageUtil.showToast("请输入直播介绍");
            return false;
        }
        // 直播标签
        String tag = liveLabelEdit.getText().toString();
        if (CommonUtil.isNullOrEmptyString(tag)) {
            MessageUtil.showToast("请输入直播标签");
            return false;
        }
        liveInfo.setName(name);
        liveInfo.setDescription(description);
        liveInfo.setTag(tag);
        // Booleans are sent as 1 for true and 0 for false.
        liveInfo.setCanReview(canReview ? 1 : 0);
        liveInfo.setSendNotice(sendNotice ? 1 : 0);
        return true;
    }
    
    /**
     * Called directly from the confirm button and again from each upload callback; the request
     * goes out only on the call made once both flags are true.
     */
    final void submitTrailer() {
        if (coverReady && resourceReady) {
            showLoading();
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    MessageUtil.showToast("保存预告成功");
                    Intent intent = new Intent(LiveOpen1Activity.this, LiveOpen2Activity.class);
                    LiveDetailVo tempLiveDetail = new LiveDetailVo();
                    tempLiveDetail.setLiveUserImageUrl(liveUserDetail.getImageUrl());
                    tempLiveDetail.setLiveUserName(liveUserDetail.getName());
                    tempLiveDetail.setLiveUserId(liveUserDetail.getLiveUserId());
                    if (!CommonUtil.isNullOrEmptyString(liveInfo.getImageUrl())) {
                        tempLiveDetail.setImageUrl(liveInfo.getImageUrl());
                    } else {
                        tempLiveDetail.setImageUrl("");
                    }
                    // The success body is taken as the new live id; Long.valueOf throws
                    // NumberFormatException if it is not numeric.
                    tempLiveDetail.setLiveId(Long.valueOf(result));
                    tempLiveDetail.setName(liveInfo.getName());
                    tempLiveDetail.setDescription(liveInfo.getDescription());
                    tempLiveDetail.setTag(liveInfo.getTag());
                    tempLiveDetail.setBeginTime(liveInfo.getBeginTime());
                    tempLiveDetail.setEndTime(liveInfo.getEndTime());
                    tempLiveDetail.setImageUrl(liveInfo.getImageUrl());
                    tempLiveDetail.setCanReview(liveInfo.getCanReview());
                    tempLiveDetail.setSendNotice(liveInfo.getSendNotice());
                    tempLiveDetail.setResourceId(liveInfo.getResourceId());
                    // The label holds the chosen file's name, set in onActivityResult, and is
                    // passed along as the original name.
                    if (!CommonUtil.isNullOrEmptyString(uploadFileName.getText().toString())) {
                        tempLiveDetail.setOriginalName(uploadFileName.getText().toString());
                    } else {
                        tempLiveDetail.setOriginalName("");
                    }
                    // The next screen receives the whole trailer as one serializable extra, and
                    // this screen finishes so back navigation skips it.
                    intent.putExtra("liveDetail", tempLiveDetail);
                    startActivity(intent);
                    finish();
                }
                
                @Override
                public void onFailure(int errorCode, String desc) {
                    super.onFailure(errorCode, desc);
                    MessageUtil.showToast("保存预告失败");
                }
                
                @Override
                public void onFinish() {
                    // Runs after success or failure, so the loading indicator is always dismissed.
                    super.onFinish();
                    dismissLoading();
                }
            };
            ApiRequests.submitLiveInfo(String.valueOf(liveUserDetail.getLiveUserId()), liveInfo, callback);
        }
    }
    
    /**
     * 更新直播信息(开启直播)
     */
    final void openLive() {
        // Same gating as submitTrailer: only the call made once both flags are true sends the
        // update.
        if (coverReady && resourceReady) {
            showLoading();
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    // A non-empty JSON object is parsed into LiveRelateVo; an empty or null body
                    // shows a retry message instead.
                    if (jsonObject != null && jsonObject.length() > 0) {
                        // 返回内容
                        JsonUtils.fromJson2(jsonObject.toString(), LiveRelateVo.class);
                    } else {
                        MessageUtil.showToast("获取信息失败，请稍后再试...");
                    }
                }
                
                @Override
                public void onFailure(int errorCode, String desc) {
                    super.onFailure(errorCode, desc);
                    // The server's own description is shown on failure.
                    MessageUtil.showToast(desc);
                }
                
                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            };
            ApiRequests.updateLiveInfo(String.valueOf(liveUserDetail.getLiveUserId()), "", liveInfo, callback);
        }
    }
    
    /**
     * 上传封面
     * @param path
     */
    private void uploadCover(String path) {
        // A path starting with "http" is already a remote URL and is stored as is, skipping the
        // upload; a local path is uploaded to OSS first.
        showLoading();
        // 如果该封面地址已是网络地址，直接使用
        String tempUrl = path;
        if (tempUrl.startsWith("http")) {
            liveInfo.setImageUrl(path);
            submitTrailer();
        } else {
            ApiRequests.uploadFileToOss(new File(path), "4", new OssUploadCallback() {
                @Override
                public void onSuccess(OSSSignatureBean ossSignatureBean) {
                    // The stored cover URL is the signature's host followed by its dir; coverReady
                    // is set before dispatching so the called method can pass its gate.
                    liveInfo.setImageUrl(ossSignatureBean.getHost() + ossSignatureBean.getDir());
                    coverReady = true;
                    if (actionType == 1) {
                        submitTrailer();
                    } else if (actionType == 2) {
                        openLive();
                    }
                }
                
                @Override
                public void onFailure(String failedDesc) {
                    // On a failed upload coverReady stays false, so neither submit method sends
                    // and only the loading indicator is cleared.
                    MessageUtil.showToast(failedDesc);
                    dismissLoading();
                }
            });
        }
    }
    
    /**
     * 上传视频
     */
    private void uploadVideo(File file) {
        // The OSS URL of the uploaded file is not enough on its own; resourceReady is set only
        // after requestLiveCourse gets a resource id for it.
        ApiRequests.uploadFileToOss(file, "4", new OssUploadCallback() {
            @Override
            public void onSuccess(OSSSignatureBean ossSignatureBean) {
                requestLiveCourse(ossSignatureBean.getHost() + ossSignatureBean.getDir());
            }
            
            @Override
            public void onFailure(String failedDesc) {
                MessageUtil.showToast(failedDesc);
                dismissLoading();
            }
        });
    }

    // 重试次数
    int retryCount = 0;
    /**
     * 上传完视频到OSS上，调用此处将视频地址返回给后台
     */
    private void requestLiveCourse(final String url) {
        // The reply must parse to JSON with flag true and code 0; then its result is taken as the
        // resource id, resourceReady is set and the submit method matching actionType is called.
        ApiRequests.requestLiveCourse(url, new ResponseCallback() {
            @Override
            public void onSuccess(String incompleteUrl) {
                super.onSuccess(incompleteUrl);
                
                boolean successful = false;
                if (!CommonUtil.isNullOrEmptyString(incompleteUrl)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = JsonUtils.parseJsonObject(incompleteUrl);
                        boolean flag = jsonObject.getBoolean("flag");
                        int errorCode = jsonObject.getInt("code");
                        if (flag && errorCode == 0) {
                            successful = true;
                            long resourceId = jsonObject.getLong("result");
                            liveInfo.setResourceId(resourceId);
                            resourceReady = true;
                            if (actionType == 1) {
                                submitTrailer();
                            } 
                            if (actionType == 2) {
                                openLive();
                            }
                        } else {
                            // A rejected reply is retried after 500 ms while retryCount is below
                            // 10; the early return keeps the failure toast from showing. Starting
                            // from 0, the first call plus 10 retries makes 11 requests, and the
                            // eleventh rejection resets the counter to 0 and falls through to the
                            // toast.
                            if (retryCount < 10) {
                                retryCount += 1;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestLiveCourse(url);
                                    }
                                }, 500);
                                // 稍后重试，此时不提示失败
                                return;
                            } else {
                                retryCount = 0;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                // Reached with an empty reply, a parse error or retries used up; the loading
                // indicator is cleared, and resourceReady stays false so nothing is submitted.
                if (!successful) {
                    MessageUtil.showToast(getString(R.string.data_upload_failure));
                    dismissLoading();
                }
            }
            
            @Override
            public void onNetworkError(int errorNo, String strMsg) {
                super.onNetworkError(errorNo, strMsg);
                MessageUtil.showToast(getString(R.string.netWork_error));
                dismissLoading();
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
