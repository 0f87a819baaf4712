/*
 * Shows an existing live session read-only and starts it. The session arrives as the "liveDetail"
 * extra in initData, and initListeners styles the page, hides the upload controls, locks the text
 * fields and fills every view through showLiveDetail. The header's right button opens
 * LiveEditorActivity with request 2101, and onActivityResult either reloads the page from the
 * edited session or closes it. Tapping the open button copies the session into a LiveInfoVo with
 * the begin time set to now and sends it with ApiRequests.updateLiveInfo. The result handler also
 * covers image-picker and file-chooser request codes, which update the cover image or the file
 * name label.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.ImagePicker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveInfoVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveRelateVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.io.File;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * 开启直播
 */
public class LiveOpen2Activity extends BaseActivity {

    /**
     * Header bar; initListeners sets its title and its right-hand "编辑" action.
     */
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark headerView;

    @BindView(id = R.id.mLiveCover)
    private ImageView coverImage;
    /**
     * Besides the annotation, initListeners also registers this activity as the click listener,
     * then hides the layout.
     */
    @BindView(click = true, id = R.id.mUploadCoverLayout)
    private LinearLayout uploadCoverLayout;

    @BindView(id = R.id.mLiveNameEdit)
    private EditText nameEdit;
    @BindView(id = R.id.mLiveIntroductionEdit)
    private EditText introductionEdit;
    @BindView(id = R.id.mLiveTime)
    private TextView timeText;
    @BindView(id = R.id.mLiveLabelEdit)
    private EditText labelEdit;

    //预告片
    @BindView(id = R.id.mUploadFileName)
    private TextView uploadFileName;
    @BindView(click = true, id = R.id.mLiveUploadFile)
    private LinearLayout liveUploadFile;
    @BindView(click = true, id = R.id.mPlaybackCheckBox)
    private LinearLayout playbackCheckBox;
    @BindView(id = R.id.mPlaybackImage)
    private ImageView playbackImage;
    @BindView(click = true, id = R.id.mLivePostNoticeCheckBox)
    private LinearLayout postNoticeCheckBox;
    @BindView(id = R.id.mPostNoticeImage)
    private ImageView postNoticeImage;
    @BindView(id = R.id.mSubmitLayout)
    private LinearLayout submitLayout;
    @BindView(click = true, id = R.id.mSaveTrailer)
    private Button saveTrailerButton;
    @BindView(click = true, id = R.id.mOpenLive)
    private Button openLiveButton;

    /**
     * Session shown on this page; it is set from the intent in initData and replaced by the
     * editor's result. While it is null, showLiveDetail leaves the views untouched.
     */
    private LiveDetailVo liveDetail;
    /**
     * Copied from liveDetail each time showLiveDetail runs; the value picks the checked or
     * unchecked checkbox image.
     */
    private boolean canReview = false;//自动回看
    private boolean sendNotice = false;//消息通知
    /**
     * Set by the file-chooser result (request 2002); it stays empty when the Uri cannot be
     * resolved to a path.
     */
    private String filePath = "";//所选文件路径

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_live_open);
    }

    @Override
    public final void initData() {
        super.initData();
        // The extra must hold a LiveDetailVo, or the cast throws; a missing extra leaves
        // liveDetail null.
        liveDetail = (LiveDetailVo) getIntent().getSerializableExtra("liveDetail");
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // The left button closes the page; the right button sends the current session to the
        // editor.
        headerView.initTitleWithRightText("开启直播", "编辑", new TitleBar.TitleBarCallback() {
            @Override
            public final void onLeftClick() {
                finish();
            }

            @Override
            public final void onRightClick() {
                super.onRightClick();
                Intent editIntent = new Intent(LiveOpen2Activity.this, LiveEditorActivity.class);
                editIntent.putExtra("liveDetail", liveDetail);
                // This request code must match the 2101 case in onActivityResult, or the edited
                // session is never read back.
                startActivityForResult(editIntent, 2101);
            }
        });
        // Tints the controls with the theme's primary colour: the trailer button gets an outline
        // and matching text, and the open button gets a solid fill.
        DrawableColorUtils.setFillColorFromTheme(liveUploadFile);
        DrawableColorUtils.setStrokeColor(saveTrailerButton,
                ThemeUtils.getPrimaryColorChecked());
        saveTrailerButton.setTextColor(ThemeUtils.getPrimaryColorChecked());
        DrawableColorUtils.setFillColor(openLiveButton,
                ThemeUtils.getPrimaryColorChecked());
        // Copying the existing params keeps the layout's width and height; only a top margin of 32
        // dp, converted to pixels for the screen density, is added.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                submitLayout.getLayoutParams());
        layoutParams.setMargins(0, CommonUtil.dipToPx(this, 32.0F), 0, 0);
        submitLayout.setLayoutParams(layoutParams);
        uploadCoverLayout.setOnClickListener(this);
        playbackCheckBox.setOnClickListener(this);
        postNoticeCheckBox.setOnClickListener(this);
        // Hides the cover, trailer and file upload controls and makes the fields non-focusable, so
        // the page is read-only and changes go through the editor.
        uploadCoverLayout.setVisibility(View.GONE);
        saveTrailerButton.setVisibility(View.GONE);
        liveUploadFile.setVisibility(View.GONE);
        nameEdit.setFocusable(false);
        introductionEdit.setFocusable(false);
        labelEdit.setFocusable(false);

        // Runs last, after the views are bound and styled, so the first render uses the final
        // appearance.
        showLiveDetail();
    }

    /**
     * Called once at start-up and again after the editor returns a session. The cover falls back
     * to the live user's image when the session has no image URL. The file name is replaced only
     * when originalName is non-empty, so an earlier name stays otherwise.
     */
    private void showLiveDetail() {
        if (liveDetail != null) {
            if (!CommonUtil.isNullOrEmptyString(liveDetail.getImageUrl())) {
                ImageLoaderUtils.loadImage(coverImage, liveDetail.getImageUrl());
            } else {
                ImageLoaderUtils.loadImage(coverImage, liveDetail.getLiveUserImageUrl());
            }
            nameEdit.setText(liveDetail.getName());
            introductionEdit.setText(liveDetail.getDescription());
            // Begin and end times are shown as one string formatted by the editor activity's
            // helper.
            timeText.setText(LiveEditorActivity.formatTimeRange(liveDetail.getBeginTime(),
                    liveDetail.getEndTime()));
            labelEdit.setText(liveDetail.getTag());
            if (!CommonUtil.isNullOrEmptyString(liveDetail.getOriginalName())) {
                uploadFileName.setText(liveDetail.getOriginalName());
            }
            //自动回看
            canReview = liveDetail.isCanReview();
            if (canReview) playbackImage.setImageResource(R.drawable.check_box_checked2);
            else playbackImage.setImageResource(R.drawable.check_box_unchecked2);

            sendNotice = liveDetail.isSendNotice();
            if (sendNotice) postNoticeImage.setImageResource(R.drawable.check_box_checked2);
            else postNoticeImage.setImageResource(R.drawable.check_box_unchecked2);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the open-live button is handled here; every other id does nothing beyond the base
        // class handling.
        switch (v.getId()) {
            case R.id.mOpenLive: //开启直播
                // A non-null, non-empty JSON reply is parsed as LiveRelateVo. An empty or null
                // reply shows a retry toast, and a failure shows the server's message.
                ApiCallback callback = new ApiCallback() {
                    @Override
                    public final void onSuccess(JSONObject result) {
                        super.onSuccess(result);
                        if (result != null && result.length() > 0) {
                            JsonUtils.fromJson2(result.toString(), LiveRelateVo.class);
                        } else {
                            MessageUtil.showToast("获取信息失败，请稍后再试...");
                        }
                    }

                    @Override
                    public final void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        MessageUtil.showToast(message);
                    }

                    @Override
                    public final void onFinish() {
                        super.onFinish();
                    }
                };
                // The request copies the session's fields but replaces the begin time with the
                // current time in milliseconds, so the live starts at the tap, not at its
                // scheduled time.
                LiveInfoVo liveInfo = new LiveInfoVo();
                if (!CommonUtil.isNullOrEmptyString(liveDetail.getImageUrl())) {
                    liveInfo.setImageUrl(liveDetail.getImageUrl());
                }
                liveInfo.setName(liveDetail.getName());
                liveInfo.setDescription(liveDetail.getDescription());
                liveInfo.setTag(liveDetail.getTag());
                liveInfo.setBeginTime(new DateTime().getMillis());
                liveInfo.setImageUrl(liveDetail.getImageUrl());
                liveInfo.setCanReview(liveDetail.getCanReview());
                liveInfo.setSendNotice(liveDetail.getSendNotice());
                liveInfo.setResourceId(liveDetail.getResourceId());
                // Both ids travel as decimal strings; for example, a live id of 42 is sent as
                // "42".
                ApiRequests.updateLiveInfo(String.valueOf(liveDetail.getLiveUserId()),
                        String.valueOf(liveDetail.getLiveId()), liveInfo, callback);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is dropped for every request code, including the picker and
        // file-chooser codes.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2101: //编辑直播
                if (data != null) {
                    // A missing "operation" extra counts as 1. A value of 1 reloads the page from
                    // the returned session, -1 closes the page, and any other value is ignored.
                    if (data.getIntExtra("operation", 1) == 1) {
                        liveDetail = (LiveDetailVo) data.getSerializableExtra("liveDetail");
                        showLiveDetail();
                    } else if (data.getIntExtra("operation", 1) == -1) {
                        finish();
                    }
                }
                break;
            // Intermediate picker steps go to ImagePicker with the same arguments as the crop
            // step; their return value is not used here.
            case 8001:
            case 8002:
                ImagePicker.handleActivityResult(LiveOpen2Activity.this, requestCode, resultCode,
                        data, 19, 10);
                break;
            // The cropped image is shown as the cover only when the picker returns a non-null
            // result.
            case 8003: //裁剪完成
                if (ImagePicker.handleActivityResult(LiveOpen2Activity.this, requestCode,
                        resultCode, data, 19, 10) != null) {
                    ImageLoaderUtils.loadImage(coverImage, ImagePicker.getCropImagePath());
                }
                break;
            // Resolves the chosen Uri to a file path and shows only the file's name, not its full
            // path.
            case 2002: //选择文件
                if (data != null && data.getData() != null) {
                    Uri fileUri = data.getData();
                    filePath = StorageUtils2.getPathFromUri(LiveOpen2Activity.this,
                            fileUri);
                    if (!CommonUtil.isNullOrEmptyString(filePath)) {
                        File file = new File(filePath);
                        uploadFileName.setText(file.getName());
                    }
                }
                break;
        }
    }
}
