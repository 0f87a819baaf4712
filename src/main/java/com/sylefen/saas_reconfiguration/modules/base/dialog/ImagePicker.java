package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;

import java.io.File;

/**
 * Gets a picture from the camera or the gallery and has it cropped. The steps come back to the
 * activity's onActivityResult, which hands each one to handleActivityResult: request 8001 (the
 * camera's photo) and 8002 (the gallery's pick) start the crop; 8003 (the crop) gives the path
 * of the cropped picture, which getImagePath() and its other names also return afterwards.
 */
public final class ImagePicker {

    public static final int REQUEST_CAMERA = 8001;
    public static final int REQUEST_GALLERY = 8002;
    public static final int REQUEST_CROP = 8003;

    private static String cameraPath;
    private static String cropPath;

    private ImagePicker() {
    }

    private static String newTempPath(String prefix) {
        File dir = new File(StorageUtils2.getTempDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** Opens the camera; the photo comes back as request 8001. */
    public static void openCamera(Activity activity) {
        cameraPath = newTempPath("camera_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(cameraPath)) : Uri.fromFile(new File(cameraPath)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void takePhoto(Activity activity) {
        openCamera(activity);
    }

    /** Opens the gallery; the pick comes back as request 8002. */
    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void pickFromGallery(Activity activity) {
        openGallery(activity);
    }

    /**
     * Handles one step: after the camera or the gallery it starts the crop with the given aspect
     * ratio and returns null; after the crop it returns the cropped picture's path (null when the
     * step was cancelled or failed).
     */
    public static String handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
            int aspectX, int aspectY) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (cameraPath != null && new File(cameraPath).exists()) {
                    startCrop(activity, Uri.fromFile(new File(cameraPath)), aspectX, aspectY);
                }
                return null;
            case REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    startCrop(activity, data.getData(), aspectX, aspectY);
                }
                return null;
            case REQUEST_CROP:
                if (cropPath != null && new File(cropPath).exists()) {
                    return cropPath;
                }
                // Some crop apps return the picture's uri instead of writing to the output.
                if (data != null && data.getData() != null) {
                    String path = pathOf(activity, data.getData());
                    if (path != null) {
                        cropPath = path;
                        return path;
                    }
                }
                return null;
            default:
                return null;
        }
    }

    public static String handleImageResult(Activity activity, int requestCode, int resultCode, Intent data,
            int aspectX, int aspectY) {
        return handleActivityResult(activity, requestCode, resultCode, data, aspectX, aspectY);
    }

    private static void startCrop(Activity activity, Uri source, int aspectX, int aspectY) {
        cropPath = newTempPath("crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private static String pathOf(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The path of the last cropped picture. */
    public static String getImagePath() {
        return cropPath;
    }

    public static String getSelectedPath() {
        return cropPath;
    }

    public static String getCropImagePath() {
        return cropPath;
    }

    public static String getResultPath() {
        return cropPath;
    }
}
