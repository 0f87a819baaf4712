/*
 * start puts the library detail into the "libraryDetail" extra, initData reads it back, and
 * initViews, which needs it already set, fills the header, title, description and file names. The
 * header's right button runs post, which checks the title, builds an UploadDataVo from the edited
 * fields plus the detail's id, short description, classify ids and first file URL, and calls
 * ApiRequests.uploadData. On success it broadcasts LibraryChangedEvent and closes the screen; on
 * failure it only shows a toast and stays open.
 */
package com.sylefen.saas_reconfiguration.modules.cool_show.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.cool_show.bean.CoolShowFileVo;
import com.sylefen.saas_reconfiguration.modules.cool_show.event.LibraryChangedEvent;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryClassifyVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryDetailVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts a cool-show document again (edit, or re-post after its conversion failed): its title and
 * description can be changed, its uploaded file is kept, and the library is sent, with its id,
 * through the same upload call as the grassroots-star upload screen.
 */
public class PostCoolDocumentActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    public V4_HeaderViewDark header;
    @BindView(id = R.id.mEtTitle)
    public EditText titleEdit;
    @BindView(id = R.id.mEtContent)
    public EditText contentEdit;
    @BindView(id = R.id.mLayoutFiles)
    public LinearLayout filesLayout;

    public UserLibraryDetailVo libraryDetail;

    public static void start(Context context, UserLibraryDetailVo libraryDetail) {
        start(context, libraryDetail, PostCoolDocumentActivity.class);
    }

    /**
     * Package-level overload so another screen class can be opened with the same extra; the public
     * start passes this class.
     */
    static void start(Context context, UserLibraryDetailVo libraryDetail, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("libraryDetail", libraryDetail);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.post_cool_activity);
        CommonUtil.injectViewsFromWindow(this, getWindow()); // BaseActivity binds only the concrete class's own fields (not the picture screen's)
    }

    @Override
    public void initData() {
        super.initData();
        // The cast expects the serializable UserLibraryDetailVo that start stored under this key.
        libraryDetail = (UserLibraryDetailVo) getIntent().getSerializableExtra("libraryDetail");
    }

    @Override
    public void initViews() {
        super.initViews();
        header.setTitleAndRightText(libraryDetail.getTitle(), getString(R.string.post_cool_activity_001), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                post();
            }
        });
        titleEdit.setText(libraryDetail.getTitle());
        contentEdit.setText(libraryDetail.getDescription());
        // Files are listed only when the detail has some; bindFiles itself does no such check.
        if (!CommonUtil.isEmpty(libraryDetail.getResUrls())) {
            bindFiles(libraryDetail.getResUrls());
        }
    }

    /** The uploaded files, by name. */
    public void bindFiles(List<CoolShowFileVo> files) {
        // Appends one line per file without clearing filesLayout, so a second call lists the files
        // twice.
        for (CoolShowFileVo file : files) {
            TextView nameText = new TextView(context);
            nameText.setText(file.getOriginalName());
            filesLayout.addView(nameText);
        }
    }

    /** The library's file and tags as the upload call takes them. */
    public void fillUpload(UploadDataVo upload) {
        // Only the first file's URL is sent; with no files, resUrl is left unset.
        if (!CommonUtil.isEmpty(libraryDetail.getResUrls())) {
            upload.setResUrl(libraryDetail.getResUrls().get(0).getResUrl());
        }
    }

    public final void post() {
        // The title is trimmed and must not be blank; the description below is sent exactly as
        // typed.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(getString(R.string.please_enter_data_title));
            return;
        }
        UploadDataVo upload = new UploadDataVo();
        upload.setLibraryId(libraryDetail.getLibraryId());
        upload.setTitle(title);
        // The short description is not editable here and goes back unchanged.
        upload.setMinDescription(libraryDetail.getMinDescription());
        upload.setDescription(contentEdit.getText().toString());
        List<String> classifyIds = new ArrayList<>();
        // A missing classify list sends an empty id list.
        if (libraryDetail.getClassifyList() != null) {
            for (UserLibraryClassifyVo classify : libraryDetail.getClassifyList()) {
                classifyIds.add(classify.getId());
            }
        }
        upload.setClassifyIds(classifyIds);
        fillUpload(upload);
        // Both callbacks call hideLoading, so the indicator is cleared on success and on failure.
        showLoading();
        ApiRequests.uploadData(upload, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                showToast(getString(R.string.data_upload_success));
                // The data info showing this library reloads it.
                EventBus.getDefault().post(new LibraryChangedEvent(libraryDetail.getLibraryId()));
                finish();
            }

            @Override
            public void onFailure(int code, String error) {
                hideLoading();
                showToast(getString(R.string.data_upload_failure));
            }
        });
    }
}
