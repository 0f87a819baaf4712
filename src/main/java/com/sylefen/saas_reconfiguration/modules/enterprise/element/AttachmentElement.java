package com.sylefen.saas_reconfiguration.modules.enterprise.element;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import com.sylefen.saas_reconfiguration.function.upload.ImageUploader;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Field type "8": pictures of the form (the bean's selectedItems). When editable, "add" takes a
 * picture with the camera into a file of the app; the form screen hands the camera's result back
 * through handleActivityResult (it knows the field by the FieldSelectedEvent posted before). On
 * upload the new pictures are prepared by ImageUploader and their paths are written into the bean.
 */
public class AttachmentElement extends AttachmentFormElementView {

    public static final int REQUEST_CAMERA = 0x0800;
    /** The file that the camera writes the current picture to. */
    File pendingPicture;

    public AttachmentElement(Context context, String id, ViewGroup container, FormElementsBean element) {
        super(context, id, container, element);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        addView.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    final void takePicture() {
        if (!(context instanceof Activity)) {
            return;
        }
        pendingPicture = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "form_" + System.currentTimeMillis() + ".jpg");
        EventBus.getDefault().post(new FieldSelectedEvent(fieldId));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A content URI of the app's FileProvider, which lets the camera write the file (from
        // Android 5 the system grants it write access to this extra).
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", pendingPicture) : Uri.fromFile(pendingPicture));
        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** The camera's result: a picture taken is added to the field. */
    public void handleActivityResult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && pendingPicture != null) {
            files.add(pendingPicture.getAbsolutePath());
            pendingPicture = null;
            showFiles();
        }
    }

    @Override
    public void upload(final FieldCallback callback) {
        final List<String> local = new ArrayList<>();
        for (String file : files) {
            if (!file.startsWith("http")) {
                local.add(file);
            }
        }
        if (local.isEmpty()) {
            super.upload(callback);
            return;
        }
        new ImageUploader(context, local, new ImageUploader.ImageUploadListener() {
            @Override
            public void onResult(List<String> paths, int errorCode) {
                if (errorCode != ImageUploader.CODE_OK) {
                    callback.onUploadFailed();
                    return;
                }
                ArrayList<String> all = new ArrayList<>();
                for (String file : files) {
                    if (file.startsWith("http")) {
                        all.add(file);
                    }
                }
                all.addAll(paths);
                element.setSelectedItems(all);
                callback.onAllUploaded();
            }
        }).upload();
    }
}
