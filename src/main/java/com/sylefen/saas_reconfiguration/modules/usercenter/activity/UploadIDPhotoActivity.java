/*
 * Lets the user pick one ID photo, uploads it and hands the uploaded address back. Tapping the
 * picture opens PictureSelectActivity, whose answer arrives as a PictureSelectedEvent on EventBus.
 * onEventMainThread filters that event by tag and passes the first path to upload. A successful
 * upload stores the url in photoUrl and shows the picture, and Done returns photoUrl only once it
 * is set. The screen stays registered on EventBus from onCreate to onDestroy so that the answer
 * can reach it.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureSelectActivity;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.function.upload.OssUploader;
import com.sylefen.saas_reconfiguration.function.upload.UploadListener;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 上传证件照: the user picks one picture, it is uploaded, and Done returns its address to the
 * caller as the extra "url" (RegisterActivity asks with request code 110).
 */
public class UploadIDPhotoActivity extends BaseActivity {

    /** Tag of the picture-picker answers meant for this screen. */
    private static final String PICK_TAG = "UploadIDPhotoActivity";

    /** File type of an ID photo for the upload service. */
    private static final String FILE_TYPE = "6";

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mIvIDPhoto, click = true)
    private ImageView photoImage;
    @BindView(id = R.id.mTvIDPhoto)
    private TextView tipText;
    @BindView(id = R.id.mTvDone, click = true)
    private ColorTextView doneButton;

    /**
     * photoUrl stays null until an upload succeeds and is replaced by each later success, so Done
     * returns the most recent upload.
     */
    private String photoUrl;

    /**
     * The caller's onActivityResult gets RESULT_OK with the url extra after Done. Leaving by back
     * or by the header arrow finishes without setResult, which Android reports as RESULT_CANCELED.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UploadIDPhotoActivity.class), requestCode);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.upload_id_photo_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker answers through EventBus rather than onActivityResult, so the subscription
        // must exist before a pick; onDestroy unregisters it so that the bus no longer holds the
        // finished screen.
        EventBus.getDefault().register(this);
        header.initTitle(getString(R.string.start_id_photo), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Done is tinted with the theme's primary color for all of its states.
        doneButton.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mIvIDPhoto) {
            // The request is tagged with PICK_TAG, so only this screen acts on the answer.
            PictureSelectActivity.start(this, 1, null, PICK_TAG);
        } else if (v.getId() == R.id.mTvDone) {
            // Pressing Done before an upload has finished only shows a message and keeps the
            // screen open. A picture that is still uploading, or whose upload failed, counts as
            // none.
            if (TextUtils.isEmpty(photoUrl)) {
                MessageUtil.showToast(getString(R.string.register_activity_023));
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("url", photoUrl));
            finish();
        }
    }

    public void onEventMainThread(PictureSelectedEvent event) {
        // EventBus delivers each PictureSelectedEvent to every registered subscriber of that type,
        // so answers that carry another tag are ignored here.
        if (event == null || !PICK_TAG.equals(event.tag)) {
            return;
        }
        List<String> pictures = event.pictures;
        // An empty answer (no list, no items or a blank first path) is dropped silently, and any
        // earlier photo stays in place.
        if (pictures == null || pictures.isEmpty() || TextUtils.isEmpty(pictures.get(0))) {
            return;
        }
        // Only the first path is uploaded, and any further paths are ignored.
        upload(pictures.get(0));
    }

    private void upload(final String path) {
        // The loading dialog stays up until onFailure, onSuccess or onError dismisses it;
        // onProgress does nothing.
        showLoading();
        // Each pick starts a new upload and none is cancelled, so when two overlap, the one that
        // finishes last sets photoUrl.
        new OssUploader(this, new File(path), FILE_TYPE).upload(new UploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(ClientException clientException, ServiceException serviceException) {
                dismissLoading();
                // SDK failures show one fixed message, and the exceptions themselves are not shown
                // to the user.
                MessageUtil.showToast(getString(R.string.register_activity_002));
            }

            @Override
            public void onSuccess(String url) {
                dismissLoading();
                // photoUrl is set before the picture loads, so Done works even if displaying the
                // image fails.
                photoUrl = url;
                ImageLoaderUtils.loadImageWithPlaceholder(photoImage, url, R.drawable.none, R.drawable.pic_load_failed);
                // The hint is hidden after the first successful upload and is never shown again.
                tipText.setVisibility(View.GONE);
            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();
                // The server's message is used when it is not empty; otherwise the same fixed text
                // as onFailure is shown.
                MessageUtil.showToast(TextUtils.isEmpty(errMsg) ? getString(R.string.register_activity_002) : errMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
