/*
 * Builds the app's folder paths under a "/Scho" root, manages files in them, and turns content and
 * document Uris into file paths. The root is on external storage when it is mounted and under the
 * app cache directory otherwise. The cache directory is stored in a static field by the
 * constructor, so an instance must be created before the fallback root is used. Each folder getter
 * creates its folder if absent and returns the path without a trailing slash. The Uri helpers read
 * MediaStore's data column through getDataColumn.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public final class StorageUtils2 {
    /**
     * Null until the constructor runs, and shared by all callers after that.
     */
    private static String cacheDir;
    /**
     * Computed once at class load from the external storage path, and ends with a trailing slash.
     */
    public static String formatsDir = Environment.getExternalStorageDirectory() + "/formats/";
    private static String externalDir = Environment.getExternalStorageDirectory().getPath();

    public StorageUtils2(Context context) {
        cacheDir = context.getCacheDir().getPath();
    }

    public static String getRootDir() {
        // The mount state is checked on every call, so a change in it moves all folder paths
        // between the two roots.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? externalDir + "/Scho" : cacheDir + "/Scho";
    }

    /**
     * 压缩的短域名文件夹
     */
    public static String getCompressedUrlDir() {
        File dir = new File(getRootDir() + "/CompressedUrl");
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders, including the Scho root.
            dir.mkdirs();
        }
        return getRootDir() + "/CompressedUrl";
    }

    /**
     * KJCache URL缓存文件夹
     */
    public static String getKJCacheDir() {
        File dir = new File(getRootDir() + "/KJCache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return getRootDir() + "/KJCache";
    }

    public static String getCacheDir() {
        File dir = new File(getRootDir() + "/cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return getRootDir() + "/cache";
    }

    public static String getDownloadDir() {
        File dir = new File(getRootDir() + "/Download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return getRootDir() + "/Download";
    }

    public static String getTempDir() {
        File dir = new File(getRootDir() + "/temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return getRootDir() + "/temp";
    }

    public static String getConfigDir() {
        File dir = new File(getRootDir() + "/config");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return getRootDir() + "/config";
    }

    public static String getImageCacheDir() {
        File dir = new File(getRootDir() + "/ImageCache");
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // A plain file sitting at the ImageCache path is deleted, and a folder is made in its
            // place.
            if (!dir.isDirectory()) {
                dir.delete();
                dir.mkdirs();
            }
        }
        return getRootDir() + "/ImageCache";
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 递归删除目录
     */
    public static void deleteRecursively(File file) {
        // 判断dir是否存在, 不存在直接返回
        if (!file.exists()) {
            return;
        }

        // 先把文件或文件夹下的所有文件删除
        File[] files = file.listFiles();
        // Subfolders are emptied depth first before this folder itself is checked.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                deleteRecursively(files[i]);
            } else {
                files[i].delete();
            }
        }
        // 目录已清空时删除目录
        if (file.listFiles().length == 0) {
            file.delete();
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (isFileExists(filePath)) {
            return file.delete();
        }
        // A file that does not exist counts as deleted and returns true.
        return true;
    }

    /**
     * 清除formats目录下的所有文件删除
     */
    public static void clearFormatsDir() {
        File file = new File(formatsDir);
        // 如果dir对应的文件不存在，则退出
        if (!file.exists() || !file.isDirectory()) {
            return;
        } else {
            for (File file2 : file.listFiles()) {
                if (file2.isFile()) {
                    file2.delete();
                } else if (file2.isDirectory()) {
                    deleteRecursively(file2);
                }
            }
            // Once its contents are removed, the formats folder itself is deleted as well.
            file.delete();
        }
    }

    public static String getCacheDirPath() {
        // Returns null if no instance has been created yet.
        return cacheDir;
    }

    /**
     * 根据Uri获取文件路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String imagePath = null;
        // API level 19 itself skips this branch and takes the direct query at the end, even for
        // document Uris.
        if (Build.VERSION.SDK_INT > 19) {
            // 4.4以上系统使用这个方法处理
            if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
                // 如果是document类型的Uri，则通过document id处理；否则通过普通方式获取图片位置
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    String[] split = docId.split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        // For "primary:DCIM/a.jpg" the path becomes the external storage root plus
                        // "/DCIM/a.jpg"; ids on other volumes leave the path null.
                        imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // 新系统的下载 id 可能是 "raw:/路径" 或 "msf:123"，不是数字
                    if (docId.startsWith("raw:")) {
                        // "raw:/storage/emulated/0/Download/a.pdf" gives
                        // "/storage/emulated/0/Download/a.pdf" once the four-character prefix is
                        // dropped.
                        imagePath = docId.substring(4);
                    } else if (TextUtils.isDigitsOnly(docId)) {
                        Uri newUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId).longValue());
                        imagePath = getDataColumn(context, newUri, null, null);
                    }
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // The part before the colon picks the media collection, and the part after it
                    // is passed as the _id argument, so "image:45" queries the Images table for
                    // row 45.
                    String id = docId.split(":")[0];
                    String type = docId.split(":")[1];
                    Uri newUri = null;
                    if ("image".equals(id)) {
                        newUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(id)) {
                        newUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(id)) {
                        newUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    String sel = "_id=?";
                    imagePath = getDataColumn(context, newUri, sel, new String[] { type });
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) { // 普通方式处理
                imagePath = getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) { // 如果是file类型的Uri，直接获取图片路径即可
                imagePath = uri.getPath();
            }
            return imagePath;
        }

        // 4.4及以下使用此方法处理
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
        }
        return imagePath;
    }

    /**
     * 此方法根据不同类型的Uri所对应的content provider获取图片的真实路径
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row's data column is read, and no row gives null; the cursor is
                // closed in finally on every path.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
