/*
 * Photo upload form element. A PhotoSelector holds the already-uploaded web addresses taken from
 * the bean plus newly picked images. submit copies the web addresses into uploadedUrls, compresses
 * the new images, and uploads the results one at a time through uploadNext and
 * PhotoUploadCallback. Each success appends an address and moves to the next index. The first
 * callback gets onSuccess after the last file, or onFailure on the first missing file, on a failed
 * upload, or when nothing compressed. Example: 2 web addresses and 3 images that all compress give
 * three uploads and a final list of 5 entries.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.formelement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.PhotoSelector;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传Element
 * <p/>
 */
public final class PhotoHolder extends FormElement {
    public  LinearLayout  rootView;
    public  PhotoSelector photoSelector;
    private TextView      labelView, requireFlagView;

    private ArrayList<String> selectedItems;

    /**
     * Package-visible so PhotoUploadCallback can append each uploaded address. It is rebuilt at
     * the start of every submit.
     */
    ArrayList<String> uploadedUrls = new ArrayList<>();

    /**
     * Paths returned by compression, uploaded in index order.
     */
    List<String> pendingFiles = new ArrayList<>();

    int uploadCount = 0;

    public PhotoHolder(Context context, String targetId, ViewGroup parent, FormElementsBean bean) {
        super(context, targetId, bean);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_photo_selector_viewholder, parent, false);
        labelView = (TextView) rootView.findViewById(R.id.label);
        requireFlagView = (TextView) rootView.findViewById(R.id.flag_require);
        photoSelector = (PhotoSelector) rootView.findViewById(R.id.photo_selector);
        photoSelector.setTargetId(targetId);
        selectedItems = bean.getSelectedItems();
        photoSelector.setWebList(selectedItems);
        requireFlagView.setVisibility("1".equals(bean.getRequired()) ? View.VISIBLE : View.GONE);
        labelView.setText(bean.getLabel());
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        photoSelector.setEditable(editable);
        if (!editable) {
            // In read-only mode the selector is hidden when the bean held no photos, so an empty
            // photo field takes no space.
            if (CommonUtil.isCollectionEmpty(selectedItems)) {
                photoSelector.setVisibility(View.GONE);
            } else {
                photoSelector.setVisibility(View.VISIBLE);
            }
        } else {
            photoSelector.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean validate(boolean submit) {
        if (!submit) {
            return true;
        }
        // A submit check passes when the bean had photos or new images are picked. For example, 0
        // existing plus 1 new passes.
        return selectedItems.size() + photoSelector.getCompressedList().size() > 0;
    }

    @Override
    public void submit(final CompletionCallback... callbacks) {
        uploadCount = photoSelector.getCompressedList().size();
        uploadedUrls.clear();
        uploadedUrls.addAll(photoSelector.getWebList());
        bean.setSelectedItems(uploadedUrls);
        // With no new images the web addresses alone are the result, so success is reported at
        // once and no compression runs.
        if (uploadCount == 0) {
            callbacks[0].onSuccess();
            return;
        }
        PictureCompressor compressor = new PictureCompressor(context, photoSelector.getCompressedList(), new PictureCompressor.CompressCallback() {
            @Override
            public void onResult(List<String> pathList, int convertFailedCount) {
                pendingFiles.clear();
                // Compression results replace the pending list; when every conversion fails,
                // the submit reports failure.
                pendingFiles = pathList;
                if (pendingFiles.size() > 0)
                    uploadNext(PhotoHolder.this, 0, callbacks);
                else
                    callbacks[0].onFailure();
            }
        });
        compressor.compress();
    }

    /**
     * The recursion runs through the upload callback: each success calls this again with index +
     * 1. An index past the last path ends the chain with success, so 3 paths finish when index
     * reaches 3.
     */
    static void uploadNext(PhotoHolder holder, int index, CompletionCallback[] callbacks) {
        if (index >= holder.pendingFiles.size()) {
            callbacks[0].onSuccess();
        } else {
            File imgFile = new File(holder.pendingFiles.get(index));
            if (!imgFile.exists()) {
                callbacks[0].onFailure();
            } else {
                imgFile = new File(holder.pendingFiles.get(index));
                ApiRequests.uploadFileToOss(imgFile, "7", new PhotoUploadCallback(holder, index, callbacks));
            }
        }
    }
}
