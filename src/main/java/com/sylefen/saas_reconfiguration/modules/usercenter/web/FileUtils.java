/*
 * Maps a chooser Uri to a device path in three cases: a DocumentsContract Uri, picked by its
 * provider authority; a plain content Uri, read from the DATA column; and a file Uri, taken as is.
 * External storage and raw download ids become paths directly, while downloads and media ids are
 * looked up through ContentResolver in getDataColumn. Every case that cannot be resolved returns
 * null rather than throwing, so callers only need a null check.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.web;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri a file chooser returns into a path on the device, so a web page can be handed a
 * file:// Uri of the chosen file.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * @return the file's path, or null when the Uri names no local file.
     */
    public static String getPath(Context context, Uri uri) {
        // A missing context or Uri gives null rather than an exception.
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris only exist from API 19, so older devices go straight to the scheme checks
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg"
                String[] split = docId.split(":");
                // Only the primary volume is mapped; for example "primary:DCIM/a.jpg" becomes the
                // external storage directory plus "/DCIM/a.jpg", and other volumes give null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds a path, for example "raw:/sdcard/Download/a.pdf"
                // becomes "/sdcard/Download/a.pdf".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // A numeric id is appended to the public downloads Uri and then looked up; a
                    // non-numeric id gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:1234"
                String[] split = docId.split(":");
                // An id with no ":" part cannot name a row, so it gives null.
                if (split.length < 2) {
                    return null;
                }
                Uri contentUri;
                // The part before ":" picks the media table, and any other type falls back to the
                // general files table.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                // The row is matched by _id, for example "image:1234" queries the images table for
                // _id 1234.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            // Document Uris from any other provider are not resolved.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is queried as it is, with no selection.
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries only the DATA column and returns the first row's value; it returns null when there
     * is no row, no such column, or the query throws.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // moveToFirst is false for an empty result, which falls through to null below.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives −1 when the column is absent, which is why a negative index
                // yields null.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The finally block closes the cursor even on the early returns above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
