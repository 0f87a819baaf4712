/*
 * Edits an existing live-stream announcement. The screen is filled from a LiveDetailVo passed in
 * the launching Intent under "liveDetail", and lets the user change the name, introduction, tag,
 * time range, cover image, an attached resource file and two toggles, then either delete the
 * announcement or save it. Edits are gathered in a separate LiveInfoVo, so liveDetail keeps its
 * old values until the server accepts the save. Saving can run two async branches, cover
 * compression plus upload and file upload plus resource parsing. The coverReady and resourceReady
 * flags make saveLive submit only once both have finished. On success the activity returns
 * RESULT_OK with an "operation" extra of 1, carrying the updated liveDetail, or -1 after the
 * delete request succeeds.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * 编辑直播预告
 */
public class LiveEditorActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    /**
     * Anchor view below which the time-selection popup is shown.
     */
    @BindView(id = R.id.mTopView)
    private View topView;

    @BindView(id = R.id.mLiveCover)
    private ImageView liveCover;
    @BindView(id = R.id.mLiveNameEdit)
    private EditText liveNameEdit;
    /**
     * Also given this activity as click listener in initListeners; opens the photo or gallery
     * chooser for the cover.
     */
    @BindView(id = R.id.mUploadCoverLayout, click = true)
    private LinearLayout uploadCoverLayout;
    @BindView(id = R.id.mLiveIntroductionEdit)
    private EditText liveIntroductionEdit;
    /**
     * Opens the time-range popup built in onClick.
     */
    @BindView(id = R.id.mLiveTimeLayout, click = true)
    private LinearLayout liveTimeLayout;
    @BindView(id = R.id.mLiveTime)
    TextView liveTime;
    @BindView(id = R.id.mLiveLabelEdit)
    private EditText liveLabelEdit;
    @BindView(id = R.id.mUploadFileName)
    private TextView uploadFileName;
    /**
     * Opens the system file chooser under request code 2003; the picked file's name is then shown
     * in uploadFileName.
     */
    @BindView(id = R.id.mLiveUploadFile, click = true)
    private LinearLayout uploadFileLayout;

    /**
     * Toggles canReview and swaps the checkbox image.
     */
    @BindView(id = R.id.mPlaybackCheckBox, click = true)
    private LinearLayout playbackCheckBox;
    @BindView(id = R.id.mPlaybackImage)
    private ImageView playbackImage;
    /**
     * Toggles sendNotice and swaps the checkbox image.
     */
    @BindView(id = R.id.mLivePostNoticeCheckBox, click = true)
    private LinearLayout postNoticeCheckBox;
    @BindView(id = R.id.mPostNoticeImage)
    private ImageView postNoticeImage;
    @BindView(id = R.id.mSubmitLayout)
    private LinearLayout submitLayout;
    /**
     * Relabelled in initListeners and handled as the delete action in onClick.
     */
    @BindView(id = R.id.mSaveTrailer, click = true)
    private Button saveTrailerButton;
    /**
     * Relabelled as save; its onClick branch validates the form and starts the save flow.
     */
    @BindView(id = R.id.mOpenLive, click = true)
    private Button openLiveButton;

    /**
     * Snapshot received from the caller; it is changed only after a successful save and is then
     * sent back as the result.
     */
    private LiveDetailVo liveDetail;

    private boolean canReview = false; // 是否允许回放
    private boolean sendNotice = false; // 是否发通知

    /**
     * Stays empty until a cover is picked; a non-empty value makes the save flow compress and
     * upload that image.
     */
    private String coverPath = ""; // 本地图片路径
    /**
     * Stays empty until a file is picked; a non-empty value makes the save flow upload it and
     * resolve a resource id.
     */
    private String filePath = ""; // 本地文件路径

    /**
     * Pending values sent to the server, seeded in initData with the current times, image,
     * playback flag and resource id so that unchanged values are resubmitted as they were.
     */
    LiveInfoVo liveInfo = new LiveInfoVo();

    /**
     * Working values of the time popup in epoch milliseconds; they reach liveInfo only when the
     * confirm button accepts them.
     */
    long startTime = 0; // 直播开始时间
    long endTime = 0; // 直播结束时间
    /**
     * Built on the first open and reused, so picked times and their texts carry over between
     * openings, including after cancelling.
     */
    PopupWindow timePopup;

    /**
     * Each save resets both flags; each async branch sets its own flag and then calls saveLive, so
     * whichever branch finishes last triggers the submit.
     */
    private boolean coverReady = false; // 封面是否准备好
    boolean resourceReady = false; // 资源是否准备好
    /**
     * Number of resource-parse retries made by requestLiveCourseWithRetry; set back to 0 when the
     * retries run out.
     */
    int retryCount = 0; // 直播资源解析失败重试

    @Override
    public void initLayout() {
        setContentView(R.layout.act_live_open);
    }

    @Override
    public void initData() {
        super.initData();

        // The caller must supply the detail under this key, since the following lines dereference
        // it directly.
        liveDetail = (LiveDetailVo) getIntent().getSerializableExtra("liveDetail");

        liveInfo.setBeginTime(liveDetail.getBeginTime());
        liveInfo.setEndTime(liveDetail.getEndTime());
        liveInfo.setImageUrl(liveDetail.getImageUrl());
        liveInfo.setCanReview(liveDetail.getCanReview());
        liveInfo.setResourceId(liveDetail.getResourceId());

        // The playback flag is an int in which 1 means playback is allowed; initListeners reads it
        // again through isCanReview.
        canReview = liveDetail.getCanReview() == 1;
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // The left title-bar button simply closes the screen without setting a result.
        header.setTitleAndCallback("开启直播", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Colours follow the app theme: the upload row fill, the delete button's stroke and text,
        // and the save button's fill.
        DrawableColorUtils.setFillColorFromTheme(uploadFileLayout);
        DrawableColorUtils.setStrokeColor(saveTrailerButton, ThemeUtils.getPrimaryColorChecked()); // 保存预告描边
        saveTrailerButton.setTextColor(ThemeUtils.getPrimaryColorChecked());
        DrawableColorUtils.setFillColor(openLiveButton, ThemeUtils.getPrimaryColorChecked()); // 开启直播背景

        uploadCoverLayout.setOnClickListener(this);
        playbackCheckBox.setOnClickListener(this);
        postNoticeCheckBox.setOnClickListener(this);

        // The time row is made visible so the range can be edited from this screen.
        liveTimeLayout.setVisibility(View.VISIBLE);

        // The two buttons are relabelled to match their onClick branches: mSaveTrailer deletes and
        // mOpenLive saves the announcement.
        saveTrailerButton.setText("删除");
        openLiveButton.setText("保存预告");

        // New params copy the current ones and add a 32 dp top margin above the button row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(submitLayout.getLayoutParams());
        params.setMargins(0, CommonUtil.dipToPx(this, 32.0F), 0, 0);
        submitLayout.setLayoutParams(params);

        // Fills the form from the snapshot; the cover falls back to the host user's image when no
        // cover URL is stored.
        if (liveDetail != null) {
            if (!CommonUtil.isNullOrEmptyString(liveDetail.getImageUrl())) {
                ImageLoaderUtils.loadImage(liveCover, liveDetail.getImageUrl());
            } else {
                ImageLoaderUtils.loadImage(liveCover, liveDetail.getLiveUserImageUrl());
            }

            liveNameEdit.setText(liveDetail.getName());
            liveIntroductionEdit.setText(liveDetail.getDescription());
            // For a range lying within today this reads like 20:00 － 21:00; see formatTimeRange
            // for the other formats.
            liveTime.setText(formatTimeRange(liveDetail.getBeginTime(), liveDetail.getEndTime()));
            liveLabelEdit.setText(liveDetail.getTag());

            // The file-name row keeps its layout text when no original name was stored.
            if (!CommonUtil.isNullOrEmptyString(liveDetail.getOriginalName()))
                uploadFileName.setText(liveDetail.getOriginalName());

            // Overrides the value set in initData with the boolean accessor; the checkbox image
            // mirrors the result.
            canReview = liveDetail.isCanReview();
            if (canReview) {
                playbackImage.setImageResource(R.drawable.check_box_checked2);
            } else {
                playbackImage.setImageResource(R.drawable.check_box_unchecked2);
            }

            sendNotice = liveDetail.isSendNotice();
            if (sendNotice) {
                postNoticeImage.setImageResource(R.drawable.check_box_checked2);
            } else {
                postNoticeImage.setImageResource(R.drawable.check_box_unchecked2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.mLiveTimeLayout: // 直播时间
                // The popup and all its listeners are created only on the first tap.
                if (timePopup == null) {
                    View popView = LayoutInflater.from(this).inflate(R.layout.popup_live_select_time, null);
                    View top = popView.findViewById(R.id.mTopShadow);
                    TextView cancel = (TextView) popView.findViewById(R.id.mCancel);
                    TextView ascertain = (TextView) popView.findViewById(R.id.mAscertain);
                    LinearLayout startTimeLayout = (LinearLayout) popView.findViewById(R.id.mStartTimeLayout);
                    LinearLayout endTimeLayout = (LinearLayout) popView.findViewById(R.id.mEndTimeLayout);
                    final TextView startTimeView = (TextView) popView.findViewById(R.id.mStartTime);
                    final TextView endTimeView = (TextView) popView.findViewById(R.id.mEndTime);

                    // Seeded from the snapshot only when the popup is first built; later openings
                    // keep the last picked values.
                    startTime = liveDetail.getBeginTime();
                    endTime = liveDetail.getEndTime();

                    startTimeView.setText(new DateTime(startTime).toString("YYYY/MM/dd HH:mm"));
                    endTimeView.setText(new DateTime(endTime).toString("YYYY/MM/dd HH:mm"));

                    // Touching the shadow area above the sheet closes it; returning false leaves
                    // the event to other handlers.
                    top.setOnTouchListener(new View.OnTouchListener() {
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

                    // Confirm requires the end to be strictly after the start. A 10:00 to 10:00
                    // range is refused even though the end picker accepts an end equal to the
                    // start. Only an accepted range is copied into liveInfo and the summary text.
                    ascertain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (endTime > startTime) {
                                if (timePopup != null) {
                                    timePopup.dismiss();
                                }
                                liveInfo.setBeginTime(startTime);
                                liveInfo.setEndTime(endTime);
                                liveTime.setText(formatTimeRange(startTime, endTime));
                            } else {
                                MessageUtil.showToast("结束时间不能小于开始时间");
                            }
                        }
                    });

                    startTimeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rejects a start earlier than the present moment, on top of the
                            // picker's own minimum date.
                            final SlideDateTimeListener startSlideDateTimeListener = new SlideDateTimeListener() {
                                @Override
                                public void onDateTimeSet(Date date) {
                                    DateTime now = new DateTime();
                                    DateTime d = new DateTime(date);
                                    if (d.isBefore(now)) {
                                        MessageUtil.showToast("开始时间不能小于当前时间");
                                    } else {
                                        startTime = d.getMillis();
                                        startTimeView.setText(d.toString("YYYY/MM/dd HH:mm"));
                                    }
                                }
                            };

                            // When the stored start already lies in the past the picker opens at
                            // the current time, otherwise at the stored start; both use now as the
                            // minimum date.
                            DateTime now = new DateTime();
                            if (startTime < now.getMillis()) {
                                SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getSupportFragmentManager());
                                builder.setInitialDate(now.toDate());
                                builder.setListener(startSlideDateTimeListener);
                                builder.setMinDate(now.toDate());
                                builder.setIs24HourTime(true).build().show();
                            } else {
                                SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getSupportFragmentManager());
                                builder.setInitialDate(new Date(startTime));
                                builder.setListener(startSlideDateTimeListener);
                                builder.setMinDate(now.toDate());
                                builder.setIs24HourTime(true).build().show();
                            }
                        }
                    });

                    endTimeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepts an end equal to the start and refuses only a strictly
                            // earlier one.
                            final SlideDateTimeListener endSlideDateTimeListener = new SlideDateTimeListener() {
                                @Override
                                public void onDateTimeSet(Date date) {
                                    DateTime d = new DateTime(date);
                                    DateTime s = new DateTime(startTime);
                                    if (d.isBefore(s)) {
                                        MessageUtil.showToast("结束时间不能小于开始时间");
                                    } else {
                                        endTime = d.getMillis();
                                        endTimeView.setText(d.toString("YYYY/MM/dd HH:mm"));
                                    }
                                }
                            };

                            // Clamps the end to the start before opening. With a start of 14:00
                            // and an old end of 12:00, the picker opens at 14:00 and endTime also
                            // becomes 14:00.
                            if (endTime < startTime) {
                                endTime = startTime;
                            }
                            SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getSupportFragmentManager());
                            builder.setInitialDate(new Date(endTime));
                            builder.setListener(endSlideDateTimeListener);
                            builder.setMinDate(new DateTime().toDate());
                            builder.setIs24HourTime(true).build().show();
                        }
                    });

                    // Full-screen popup; its content layout holds the shadow area, the two time
                    // rows and the cancel and confirm buttons.
                    timePopup = PopupUtils.createPopupWindow(context, popView, LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    // Touches outside the window dismiss it; returning false lets the touch still
                    // be handled normally.
                    timePopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                timePopup.dismiss();
                                return false;
                            }
                            return false;
                        }
                    });
                }
                // Shown below topView on every tap, whether newly built or reused.
                PopupUtils.showPopupAsDropDown(context, timePopup, topView);
                break;

            case R.id.mUploadCoverLayout:
                // Index 0 takes a photo and index 1 picks from the gallery; the image comes back
                // through onActivityResult.
                new BottomMenuDialog(context, new String[]{"拍照上传", "从图库选择"}, new BottomMenuDialog.BottomMenuListener() {
                    @Override
                    public void onSelect(int index) {
                        if (index == 0) {
                            ImagePicker.takePhoto(LiveEditorActivity.this);
                        } else if (index == 1) {
                            ImagePicker.pickFromGallery(LiveEditorActivity.this);
                        }
                    }
                }).show();
                break;

            case R.id.mLivePostNoticeCheckBox:
                // The new value is written to liveInfo as 1 or 0 only when the form is saved.
                sendNotice = !sendNotice;
                if (sendNotice) {
                    postNoticeImage.setImageResource(R.drawable.check_box_checked2);
                } else {
                    postNoticeImage.setImageResource(R.drawable.check_box_unchecked2);
                }
                break;

            case R.id.mLiveUploadFile:
                // Accepts any MIME type that can be opened as a stream; the result returns under
                // request code 2003.
                Intent target = new Intent(Intent.ACTION_GET_CONTENT);
                target.setType("*/*");
                target.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(Intent.createChooser(target, "选择上传文件"), 2003);
                } catch (ActivityNotFoundException ex) {
                    MessageUtil.showToast("Please install a File Manager.");
                }
                break;

            case R.id.mSaveTrailer:
                // After confirmation the request is sent with this live id. On success the caller
                // gets operation -1 and the activity closes; on failure the server's message is
                // shown.
                ConfirmDialog d = new ConfirmDialog(this, "你确定要删除该预告吗？", new ConfirmDialog.ConfirmListener2() {
                    @Override
                    public void onSure() {
                        ApiCallback callback = new ApiCallback() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                MessageUtil.showToast("删除成功");

                                Intent intent = new Intent();
                                // -1 marks the delete result, as opposed to the 1 set by saveLive.
                                intent.putExtra("operation", -1);
                                setResult(RESULT_OK, intent);

                                finish();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                super.onFailure(code, msg);
                                MessageUtil.showToast(msg);
                            }
                        };
                        ApiRequests.requestLiveById(String.valueOf(liveDetail.getLiveId()), callback);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                d.show();
                break;

            case R.id.mOpenLive:
                // Name, introduction and tag are checked in that order; the first empty one shows
                // a toast and aborts the save.
                final String name = liveNameEdit.getText().toString();
                if (CommonUtil.isNullOrEmptyString(name)) {
                    MessageUtil.showToast("请输入直播名称");
                    return;
                }
                final String introduction = liveIntroductionEdit.getText().toString();
                if (CommonUtil.isNullOrEmptyString(introduction)) {
                    MessageUtil.showToast("请输入直播介绍");
                    return;
                }
                final String tag = liveLabelEdit.getText().toString();
                if (CommonUtil.isNullOrEmptyString(tag)) {
                    MessageUtil.showToast("请输入直播标签");
                    return;
                }
                liveInfo.setName(name);
                liveInfo.setDescription(introduction);
                liveInfo.setTag(tag);
                // The toggles are sent as 1 or 0.
                liveInfo.setCanReview(canReview ? 1 : 0);
                liveInfo.setSendNotice(sendNotice ? 1 : 0);

                // Both gates are cleared so that flags left by an earlier attempt cannot let this
                // save go out before its own branches finish.
                coverReady = false;
                resourceReady = false;

                // A chosen cover is compressed first; the callback sets coverReady and calls
                // saveLive once the image URL is known.
                if (!CommonUtil.isNullOrEmptyString(coverPath)) {
                    File file = new File(coverPath);
                    if (file.exists()) {
                        // 压缩图片
                        new PictureCompressor(this, coverPath, new PictureCompressor.CompressCallback() {
                            @Override
                            public void onResult(List<String> list, int failCount) {
                                // Success needs zero failures and at least one result; only the
                                // first path is used.
                                if (failCount <= 0 && list != null && !list.isEmpty()) {
                                    String path = list.get(0);

                                    showLoading();

                                    // A path that already starts with http is taken as a remote
                                    // URL and stored without uploading.
                                    if (path.startsWith("http")) {
                                        liveInfo.setImageUrl(path);
                                        coverReady = true;
                                        saveLive();
                                    } else {
                                        // Uploaded with the same directory code as the resource
                                        // file; the stored URL is the returned host joined with
                                        // the returned dir.
                                        ApiRequests.uploadFileToOss(new File(path), "4", new OssUploadCallback() {
                                            @Override
                                            public void onSuccess(OSSSignatureBean result) {
                                                liveInfo.setImageUrl(result.getHost() + result.getDir());
                                                coverReady = true;
                                                saveLive();
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                // 文件上传失败
                                                MessageUtil.showToast(message);
                                                // Loading is hidden and coverReady stays false, so
                                                // this attempt is never submitted.
                                                dismissLoading();
                                            }
                                        });
                                    }
                                } else {
                                    dismissLoading();
                                    MessageUtil.showToast("部分图片压缩失败，请重试");
                                }
                            }
                        }).compress();
                    }
                } else {
                    // No new cover, so the image URL seeded from liveDetail is kept.
                    coverReady = true;
                }

                // A chosen file is uploaded, then its URL goes to requestLiveCourseWithRetry,
                // which stores the resource id and opens the resource gate.
                if (!CommonUtil.isNullOrEmptyString(filePath)) {
                    ApiRequests.uploadFileToOss(new File(filePath), "4", new OssUploadCallback() {
                        @Override
                        public void onSuccess(OSSSignatureBean result) {
                            requestLiveCourseWithRetry(LiveEditorActivity.this, result.getHost() + result.getDir());
                        }

                        @Override
                        public void onFailure(String message) {
                            // 文件上传失败
                            MessageUtil.showToast(message);
                            dismissLoading();
                        }
                    });
                } else {
                    // No new file, so the resource id seeded from liveDetail is kept.
                    resourceReady = true;
                }

                // Submits immediately when neither a cover nor a file was chosen. Otherwise this
                // call does nothing unless both branches have already finished, and the last
                // branch to finish submits.
                saveLive();
                break;

            case R.id.mPlaybackCheckBox:
                canReview = !canReview;
                if (canReview) {
                    playbackImage.setImageResource(R.drawable.check_box_checked2);
                } else {
                    playbackImage.setImageResource(R.drawable.check_box_unchecked2);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 8001 and 8002 are only passed on to ImagePicker; only 8003 records coverPath and
            // previews the image.
            case 8001:
            case 8002:
                ImagePicker.handleActivityResult(this, requestCode, resultCode, data, 19, 10);
                break;

            case 8003:
                if (ImagePicker.handleActivityResult(this, requestCode, resultCode, data, 19, 10) != null) {
                    coverPath = ImagePicker.getResultPath();
                    ImageLoaderUtils.loadImage(liveCover, coverPath);
                }
                break;

            // 2003 is the file chooser started from mLiveUploadFile; a cancelled pick has no data
            // and leaves filePath unchanged.
            case 2003:
                if (data == null || data.getData() == null) {
                    return;
                }
                // The content Uri is resolved to a file path; if that gives nothing, the displayed
                // file name is left as it was.
                filePath = StorageUtils2.getPathFromUri(this, data.getData());
                if (!CommonUtil.isNullOrEmptyString(filePath)) {
                    File file = new File(filePath);
                    uploadFileName.setText(file.getName());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Submits liveInfo only when both coverReady and resourceReady are true and does nothing
     * otherwise, so the submit branch and every async completion can call it. onFinish hides the
     * loading indicator. On success the accepted values are copied into liveDetail and the updated
     * detail is returned with operation 1; a failure shows a toast and keeps the screen open.
     */
    final void saveLive() {
        if (coverReady && resourceReady) {
            showLoading();

            ApiCallback callback = new ApiCallback() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    MessageUtil.showToast("保存预告成功");

                    if (!CommonUtil.isNullOrEmptyString(liveInfo.getImageUrl())) {
                        liveDetail.setImageUrl(liveInfo.getImageUrl());
                    }
                    liveDetail.setName(liveInfo.getName());
                    liveDetail.setDescription(liveInfo.getDescription());
                    liveDetail.setTag(liveInfo.getTag());
                    liveDetail.setBeginTime(liveInfo.getBeginTime());
                    liveDetail.setEndTime(liveInfo.getEndTime());
                    liveDetail.setImageUrl(liveInfo.getImageUrl());
                    liveDetail.setCanReview(liveInfo.getCanReview());
                    liveDetail.setSendNotice(liveInfo.getSendNotice());
                    liveDetail.setResourceId(liveInfo.getResourceId());
                    // The displayed file name is saved as originalName, or an empty string when
                    // the row shows nothing.
                    if (!CommonUtil.isNullOrEmptyString(uploadFileName.getText().toString()))
                        liveDetail.setOriginalName(uploadFileName.getText().toString());
                    else
                        liveDetail.setOriginalName("");

                    Intent intent = new Intent();
                    intent.putExtra("operation", 1);
                    intent.putExtra("liveDetail", liveDetail);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    MessageUtil.showToast("保存预告失败");
                }
            };

            // The request is addressed by the host user id and the live id taken from the
            // snapshot.
            ApiRequests.submitLiveInfoWithId(String.valueOf(liveDetail.getLiveUserId()),
                    String.valueOf(liveDetail.getLiveId()), liveInfo, callback);
        }
    }

    /**
     * Builds the range summary. The full year format is used when the start is after the end or
     * either end is outside the current year. Within this year, a range spanning days shows
     * month/day and time for both ends. A same-day range keeps month/day when that day is after
     * today, and shows only HH:mm for today or earlier, e.g. 09:00 － 10:00.
     */
    public static String formatTimeRange(long start, long end) {
        DateTime st = new DateTime(start);
        DateTime et = new DateTime(end);
        DateTime now = new DateTime();
        if (start <= end && et.getYear() == now.getYear() && st.getYear() == now.getYear()) {
            if (et.getDayOfYear() > st.getDayOfYear()) {
                return st.toString("MM/dd HH:mm") + " － " + et.toString("MM/dd HH:mm");
            } else {
                if (et.getDayOfYear() > now.getDayOfYear()) {
                    return st.toString("MM/dd HH:mm") + " － " + et.toString("MM/dd HH:mm");
                } else {
                    return st.toString("HH:mm") + " － " + et.toString("HH:mm");
                }
            }
        } else {
            return st.toString("YYYY/MM/dd HH:mm") + " － " + et.toString("YYYY/MM/dd HH:mm");
        }
    }

    /**
     * Static and given the activity explicitly so the delayed retry can call it again; it writes
     * the activity's liveInfo, resourceReady and retryCount.
     */
    private static void requestLiveCourseWithRetry(final LiveEditorActivity activity, final String url) {
        ApiRequests.requestLiveCourse(url, new ResponseCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A network failure shows a toast and hides loading without retrying, leaving
                // resourceReady false.
                super.onFailure(errorNo, strMsg);
                MessageUtil.showToast(activity.getString(R.string.netWork_error));
                activity.dismissLoading();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!CommonUtil.isNullOrEmptyString(t)) {
                    try {
                        final JSONObject json = JsonUtils.parseJsonObject(t);
                        // Success needs flag true and code 0; the result is the resource id, after
                        // which the resource gate opens and saveLive is tried.
                        if (json.getBoolean("flag") && json.getInt("code") == 0) {
                            activity.liveInfo.setResourceId(json.getLong("result"));
                            activity.resourceReady = true;
                            activity.saveLive();
                            return;
                        } else {
                            // Otherwise the same URL is requested again after 500 ms while
                            // retryCount is below 10. Starting from 0, that is the first call plus
                            // ten retries; the eleventh failure resets the count and falls through
                            // to the failure toast.
                            if (activity.retryCount < 10) {
                                activity.retryCount++;
                                // 直播解析失败重试
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestLiveCourseWithRetry(activity, url);
                                    }
                                }, 500);
                                return;
                            } else {
                                activity.retryCount = 0;
                            }
                        }
                    } catch (Exception e) {
                        // A malformed body or a missing key also ends at the failure toast below,
                        // without retrying.
                        e.printStackTrace();
                    }
                }
                // Reached for an empty body, a parse error or exhausted retries; loading is hidden
                // and the save is not submitted.
                MessageUtil.showToast(activity.getString(R.string.data_upload_failure));
                activity.dismissLoading();
            }
        });
    }
}
