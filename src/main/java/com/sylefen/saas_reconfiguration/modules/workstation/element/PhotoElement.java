/*
 * Keeps a horizontal strip of photo thumbnails for a form field, backed by the photoPaths list of
 * paths. Paths come from the field's stored value, from a camera capture returned through
 * onActivityResult, or from a PictureSelectedEvent that replaces the whole list. They leave
 * through per-thumbnail delete buttons. After each change the element calls notifyValueChanged and
 * then refreshImages, which rebuilds every thumbnail. In edit mode refreshImages also adds an add
 * tile while fewer than limit photos are present. getSubmitField turns the paths into value
 * entries typed by their extension.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.element;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureSelectActivity;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImageActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.ComplexFieldVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PhotoElement extends FieldElement {
    public  View rootView;    //根view
    /**
     * Indexes into this list drive the thumbnail order, the start index passed to the viewers, and
     * the positions used by delete buttons.
     */
    public  List<String> photoPaths = new ArrayList<>();
    /**
     * Name of the pending camera capture. It is set just before the camera starts and read back in
     * onActivityResult to rebuild the output path, so it must hold between those two calls.
     */
    String photoFileName;
    private View      topBigLine;
    private View      topSmallLine;
    private ImageView requiredView;   //必填
    private TextView  titleView;     //题目
    private ImageView tipsIcon;
    private TextView  countView;

    private HorizontalScrollView scrollView;
    private LinearLayout         imageContainer;
    private TextView             emptyView;

    /**
     * This field's own cap: a positive limit from the field replaces the default of 9.
     */
    int limit = 9;

    public PhotoElement(Context context, long stepId, AppsFieldVo field) {
        super(context, stepId, field);
        rootView = LayoutInflater.from(context).inflate(R.layout.workstation_photo_element, null);
        topBigLine = rootView.findViewById(R.id.mViewTopBigLine);
        topSmallLine = rootView.findViewById(R.id.mViewTopSmallLine);
        requiredView = (ImageView) rootView.findViewById(R.id.mTvRequired);
        titleView = (TextView) rootView.findViewById(R.id.mTvTitle);
        tipsIcon = (ImageView) rootView.findViewById(R.id.mIvTips);
        countView = (TextView) rootView.findViewById(R.id.mTvImageNum);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.mImageScrollView);
        imageContainer = (LinearLayout) rootView.findViewById(R.id.mImageContent);
        emptyView = (TextView) rootView.findViewById(R.id.mTvNotData);

        // A value of 0 or less keeps the default cap instead of setting a cap of zero.
        if (field.getLimitNum() > 0) limit = field.getLimitNum();

        if (field.getIsRequired() == 1) requiredView.setVisibility(View.VISIBLE);
        titleView.setText(field.getTitle());

        if (!TextUtils.isEmpty(field.getTips())) {
            tipsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {showTips();}
            });
            tipsIcon.setVisibility(View.VISIBLE);
        }

        if (!CommonUtil.isCollectionEmpty(field.getValueList())) {
            // Only the URL of each stored entry is kept; getSubmitField rebuilds the type from the
            // path alone.
            for (ComplexFieldVo vo : field.getValueList()) photoPaths.add(vo.getUrl());
        }

        refreshImages();
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void showTips() {
        ConfirmDialog dialog = new ConfirmDialog(context, fieldVo.getTips(), null);
        dialog.onlySure = true;
        dialog.show();
    }

    @Override
    public boolean isValid() {
        // Only isRequired equal to 1 demands a photo; any other value always passes, even with an
        // empty list.
        return fieldVo.getIsRequired() != 1 || !CommonUtil.isCollectionEmpty(photoPaths);
    }

    public void hideLines() {
        if (topBigLine != null) topBigLine.setVisibility(View.GONE);
        if (topSmallLine != null) topSmallLine.setVisibility(View.GONE);
    }

    public void showBigLine() {
        if (topBigLine != null) topBigLine.setVisibility(View.VISIBLE);
        if (topSmallLine != null) topSmallLine.setVisibility(View.GONE);
    }

    @Override
    public AppsSubmitFieldVo getSubmitField() {
        AppsSubmitFieldVo field = new AppsSubmitFieldVo();
        field.setId(fieldVo.getId());
        // With no photos the value list is left unset instead of sent empty; each entry gets its
        // path as URL and a type from CommonUtil.getFileExtension of that path.
        if (!CommonUtil.isCollectionEmpty(photoPaths)) {
            List<ComplexFieldVo> list = new ArrayList<>();
            for (String path : photoPaths) {
                ComplexFieldVo vo = new ComplexFieldVo();
                vo.setFileType(CommonUtil.getFileExtension(path));
                vo.setUrl(path);
                list.add(vo);
            }
            field.setValueList(list);
        }
        return field;
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        if (editable) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
            if (fieldVo.getIsRequired() == 1) requiredView.setVisibility(View.VISIBLE);
            else requiredView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
            requiredView.setVisibility(View.GONE);
        }
        // Rebuilds the strip because the delete buttons, the click targets and the add tile all
        // depend on editable.
        refreshImages();
    }

    public void refreshImages() {
        // Clears the container first so thumbnails never pile up; every change inflates the whole
        // strip again.
        imageContainer.removeAllViews();
        for (int i = 0; i < photoPaths.size(); i++) {
            String path = photoPaths.get(i);
            // This local shadows the field of the same name, which is reached through
            // this.imageContainer when the item view is added below.
            View imageContainer = LayoutInflater.from(context).inflate(R.layout.ll_select_image_item, null);
            ImageView image = (ImageView) imageContainer.findViewById(R.id.mIvItem);
            ImageView delete = (ImageView) imageContainer.findViewById(R.id.mIvDelete);
            LinearLayout addImage = (LinearLayout) imageContainer.findViewById(R.id.mAddLayout);
            addImage.setVisibility(View.GONE);

            ImageLoaderUtils.loadImage(image, path);
            final int index = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Editable mode opens ShowImageActivity with the same tag the picker uses, and
                    // read-only mode opens PictureViewerActivity; both start at this thumbnail's
                    // index.
                    if (editable) {
                        ShowImageActivity.start(context, index, photoPaths, "PhotoElementViewHolder");
                    } else {
                        PictureViewerActivity.start(context, photoPaths, index);
                    }
                }
            });

            int position = i;
            if (editable) {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // The bounds check guards the captured position against a list that has
                        // shrunk since this view was built. After removal the strip is rebuilt, so
                        // with 3 photos, deleting index 0 moves the old indexes 1 and 2 to 0 and
                        // 1.
                        if (position >= 0 && position < photoPaths.size()) {
                            photoPaths.remove(position);
                            notifyValueChanged();
                            refreshImages();
                        }
                    }
                });
            } else {
                delete.setVisibility(View.GONE);
            }
            this.imageContainer.addView(imageContainer);
        }

        if (editable) {
            // The add tile appears only below the cap, so with limit 9 and 9 photos there is no
            // tile and the counter reads "9/9".
            if (photoPaths.size() < limit) {
                View imageContainer = LayoutInflater.from(context).inflate(R.layout.ll_select_image_item, null);
                ImageView image = (ImageView) imageContainer.findViewById(R.id.mIvItem);
                ImageView delete = (ImageView) imageContainer.findViewById(R.id.mIvDelete);
                LinearLayout addImage = (LinearLayout) imageContainer.findViewById(R.id.mAddLayout);
                delete.setVisibility(View.GONE);
                image.setVisibility(View.GONE);
                addImage.setVisibility(View.VISIBLE);
                addImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time because the list may have grown since this
                        // tile was built.
                        if (photoPaths.size() >= limit) {
                            MessageUtil.showToast("最多只能添加" + limit + "张图片");
                            return;
                        }
                        new BottomMenuDialog(context,
                                new String[]{"拍照上传", "从图库选择"},
                                new BottomMenuDialog.BottomMenuListener() {
                                    @Override
                                    public void onSelect(int index) {
                                        switch (index) {
                                            case 0:
                                                notifyElementClick();
                                                // A millisecond timestamp gives each capture its own
                                                // file name in the temp dir. The result comes back
                                                // to onActivityResult under request code 1001, and
                                                // the cast requires context to be an Activity.
                                                photoFileName = System.currentTimeMillis() + ".jpg";
                                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                                // From Lollipop on, the output file is passed as a
                                                // FileProvider content URI under the package's
                                                // ".fileprovider" authority; older versions get a
                                                // plain file URI to the same file.
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                                                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(StorageUtils2.getTempDir(), photoFileName)) : Uri.fromFile(new File(StorageUtils2.getTempDir(), photoFileName)));
                                                ((Activity) context).startActivityForResult(intent, 1001);
                                                break;
                                            case 1:
                                                notifyElementClick();
                                                // The picker receives the cap and the current paths;
                                                // onEventMainThread accepts only events carrying
                                                // this same tag.
                                                PictureSelectActivity.start(context, limit, photoPaths, "PhotoElementViewHolder");
                                                break;
                                        }
                                    }
                                }).show();
                    }
                });
                this.imageContainer.addView(imageContainer);
            }
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The counter shows the current count over the cap, for example "2/9" with the default
            // limit.
            countView.setText(photoPaths.size() + "/" + limit);
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
            // In read-only mode an empty list swaps the strip for the empty text, and the counter
            // stays hidden.
            if (CommonUtil.isCollectionEmpty(photoPaths)) {
                scrollView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the list instead of appending, so the event's pictures become the full selection;
     * events with any other tag are ignored.
     */
    public void onEventMainThread(PictureSelectedEvent event) {
        if (CommonUtil.isEqual(event.tag, "PhotoElementViewHolder")) {
            photoPaths.clear();
            photoPaths.addAll(event.pictures);
            notifyValueChanged();
            refreshImages();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Rebuilds the same path the camera was told to write to, from the temp dir and
            // photoFileName, and appends it as the last photo.
            photoPaths.add(StorageUtils2.getTempDir() + "/" + photoFileName);
            notifyValueChanged();
            refreshImages();
        }
    }
}
