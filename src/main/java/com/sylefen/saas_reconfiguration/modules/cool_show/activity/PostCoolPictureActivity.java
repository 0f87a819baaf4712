/*
 * Reposts a picture library entry with the same flow as PostCoolDocumentActivity, changing only
 * the two hooks. The files are shown as thumbnails, and the upload also carries the first picture
 * as its small icon.
 */
package com.sylefen.saas_reconfiguration.modules.cool_show.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.cool_show.bean.CoolShowFileVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryDetailVo;

import java.util.List;

/**
 * Posts a cool-show picture post again: as the document screen, but the pictures are shown and
 * the first one is also the post's small icon.
 */
public class PostCoolPictureActivity extends PostCoolDocumentActivity {

    public static void start(Context context, UserLibraryDetailVo libraryDetail) {
        start(context, libraryDetail, PostCoolPictureActivity.class);
    }

    @Override
    public void bindFiles(List<CoolShowFileVo> files) {
        // Each thumbnail is an 80dp square, converted to pixels once for all the images.
        int size = CommonUtil.dp2px(context, 80);
        for (CoolShowFileVo file : files) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.loadImage(imageView, file.getResUrl());
            filesLayout.addView(imageView);
        }
    }

    @Override
    public void fillUpload(UploadDataVo upload) {
        // super runs first because it sets resUrl, which the icon then copies. With no files, the
        // icon takes whatever resUrl upload already held.
        super.fillUpload(upload);
        upload.setSmallIcon(upload.getResUrl());
    }
}
