/*
 * Collects a live-stream application (a cover image, a name, an introduction and agreement to the
 * terms) and submits it to the server. The cover path arrives through onActivityResult after the
 * bottom menu opens the camera or gallery, and it is previewed in the cover view. Tapping the
 * header's right text checks the fields in order, compresses the local cover and uploads it with
 * ApiRequests.uploadFileToOss. Only after that does it call submitApply, which sends createGroup
 * with the stored name, introduction and cover value. The loading indicator is shown before
 * compression and dismissed on each failure path or when the createGroup call finishes.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.ImagePicker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 直播申请
 */
public class LiveApplyActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mLiveCover)
    private ImageView coverImage;
    @BindView(id = R.id.mUploadCoverLayout, click = true)
    private LinearLayout uploadCoverLayout;
    @BindView(id = R.id.mLiveNameEdit)
    private EditText liveNameEdit;
    @BindView(id = R.id.mLiveIntroductionEdit)
    private EditText liveIntroEdit;
    @BindView(id = R.id.mAgreeTermsLayout, click = true)
    private LinearLayout agreeTermsLayout;
    @BindView(id = R.id.mAgreeTerms)
    private ImageView agreeTermsImage;
    @BindView(id = R.id.mLiveTerms, click = true)
    private TextView termsText;

    /**
     * Empty until a picture is picked, then the local file path from ImagePicker, and after a
     * successful upload the OSS host plus directory; both the submit checks and createGroup read
     * it.
     */
    String coverUrl           = "";
    private String  liveName     = "";//直播名称
    private String  liveIntro    = "";//直播介绍
    /**
     * Starts true and flips on each tap of the agree row in onClick; submitting is refused while
     * it is false.
     */
    private boolean agreed       = true;//是否同意了直播须知

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_live_apply);
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        uploadCoverLayout.setOnClickListener(this);
        agreeTermsLayout.setOnClickListener(this);
        termsText.setOnClickListener(this);
        headerView.setTitleAndRightText("申请直播", "提交", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();

                // Fields are checked in screen order, and the first missing one stops the submit
                // with its own toast.
                if (CommonUtil.isNullOrEmptyString(coverUrl)) {
                    MessageUtil.showToast("请选择上传的封面");
                    return;
                }

                // Name and introduction are copied into fields because submitApply reads them
                // later, after the asynchronous compress and upload.
                liveName = liveNameEdit.getText().toString();
                if (CommonUtil.isNullOrEmptyString(liveName)) {
                    MessageUtil.showToast("请输入直播名称");
                    return;
                }

                liveIntro = liveIntroEdit.getText().toString();
                if (CommonUtil.isNullOrEmptyString(liveIntro)) {
                    MessageUtil.showToast("请输入直播介绍");
                    return;
                }

                if (!agreed) {
                    MessageUtil.showToast("请先同意条款");
                    return;
                }

                if (CommonUtil.isNullOrEmptyString(coverUrl)) {
                    showLoading();
                    submitApply();
                } else {
                    // At this point coverUrl is non-empty, so it is treated as a local path; if
                    // that file no longer exists the user is asked to pick again and no loading is
                    // shown.
                    File file = new File(coverUrl);
                    if (file.exists()) {
                        showLoading();
                        // 压缩图片
                        List<String> list = new ArrayList<String>();
                        list.add(coverUrl);
                        // The compressor takes a list even though only the single cover is passed;
                        // its callback returns the compressed paths and a count of failures.
                        PictureCompressor compressor = new PictureCompressor(LiveApplyActivity.this, list, new PictureCompressor.CompressCallback() {
                            @Override
                            public void onResult(List<String> images, int failCount) {
                                // Any failure or an empty result aborts with the loading
                                // dismissed, so index 0 below is read only when at least one path
                                // came back.
                                if (failCount > 0 || images == null || images.isEmpty()) {
                                    dismissLoading();
                                    MessageUtil.showToast("部分图片压缩失败，请重试");
                                    return;
                                }

                                File compressedFile = new File(images.get(0));
                                // Uploads the compressed copy, not the originally picked file.
                                ApiRequests.uploadFileToOss(compressedFile, "4", new OssUploadCallback() {
                                    @Override
                                    public void onSuccess(OSSSignatureBean bean) {
                                        // coverUrl is overwritten here, so from now on it holds
                                        // the uploaded value rather than the local path the file
                                        // check above reads; the loading stays up into
                                        // submitApply, whose onFinish clears it.
                                        coverUrl = bean.getHost() + bean.getDir();
                                        submitApply();
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        // Dismissed here because submitApply, which would
                                        // otherwise clear the loading, is never reached.
                                        MessageUtil.showToast(message);
                                        dismissLoading();
                                    }
                                });
                            }
                        });
                        // None of the callbacks above run until compression is started here.
                        compressor.compress();
                    } else {
                        MessageUtil.showToast("未找到封面文件，请重新选择");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mUploadCoverLayout:
                // Position 0 is the first entry (camera) and 1 the second (gallery); any other
                // position does nothing.
                BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(context, new String[]{"拍照上传", "从图库选择"}, new BottomMenuDialog.BottomMenuListener() {
                    @Override
                    public void onSelect(int pos) {
                        if (pos == 0) {
                            ImagePicker.openCamera(LiveApplyActivity.this);
                        } else if (pos == 1) {
                            ImagePicker.openGallery(LiveApplyActivity.this);
                        }
                    }
                });
                bottomMenuDialog.show();
                break;
            case R.id.mAgreeTermsLayout:
                agreed = !agreed;
                if (agreed) {
                    agreeTermsImage.setImageResource(R.drawable.check_box_checked);
                } else {
                    agreeTermsImage.setImageResource(R.drawable.check_box_unchecked);
                }
                break;
            case R.id.mLiveTerms:
                startActivity(new Intent(LiveApplyActivity.this, LiveTermsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sends the application using liveName, liveIntro and coverUrl as they currently stand, so
     * they must be filled before this is called; on success it shows a pending-review toast,
     * returns RESULT_OK to the caller and closes the screen.
     */
    final void submitApply() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONArray resultCode) {
                super.onSuccess(resultCode);
                MessageUtil.showToast("提交成功，请耐心等待管理员审核...");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure only defers to the base callback; the loading is still cleared in
                // onFinish.
                super.onFailure(code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading shown before compression is dismissed here once rather than in each
                // result branch.
                dismissLoading();
            }
        };
        ApiRequests.createGroup(liveName, liveIntro, coverUrl, callback);
    }

    /**
     * Request codes 8001 and 8002 go to ImagePicker without reading a path; only 8003 reads the
     * selected path, and only when handleActivityResult returns non-null, storing it in coverUrl
     * and previewing it. Both calls pass the same trailing arguments 19 and 10.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8001:
            case 8002: {
                ImagePicker.handleActivityResult(this, requestCode, resultCode, data, 19, 10);
                break;
            }
            case 8003: {
                if (null != ImagePicker.handleActivityResult(this, requestCode, resultCode, data, 19, 10)) {
                    coverUrl = ImagePicker.getSelectedPath();
                    ImageLoaderUtils.loadImage(coverImage, coverUrl);
                }
                break;
            }
            default:
                break;
        }
    }
}
