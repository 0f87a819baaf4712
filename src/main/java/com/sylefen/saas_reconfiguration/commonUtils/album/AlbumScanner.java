/*
 * Builds the album list with one MediaStore query of picture file paths, sorted newest first, and
 * files each path under its parent folder's absolute path. It also decodes a single picture at
 * reduced size, on a new thread per call. The Handler bound to the main looper carries each
 * decoded bitmap back, so callbacks always run on the main thread. scan returns the same list as
 * scanAlbums.
 */
package com.sylefen.saas_reconfiguration.commonUtils.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from MediaStore, grouped into albums by their folder, and loads
 * small bitmaps of them off the main thread.
 */
public class AlbumScanner {
    private final Context context;
    /**
     * Created on whichever thread builds the scanner, but always posts to the main thread because
     * it is bound to the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlbumScanner(Context context) {
        this.context = context;
    }

    /** All albums, newest picture first inside each; an album is named after its folder. */
    public List<AlbumItem> scanAlbums() {
        // A LinkedHashMap keeps albums in the order their first, and therefore newest, picture was
        // met, so the album holding the latest picture comes first.
        LinkedHashMap<String, AlbumItem> albums = new LinkedHashMap<String, AlbumItem>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                // The key is the full folder path, so two folders with the same name stay separate
                // albums that show the same name. A path with no parent goes into one album with
                // an empty name.
                String key = parent == null ? "" : parent.getAbsolutePath();
                AlbumItem album = albums.get(key);
                if (album == null) {
                    album = new AlbumItem();
                    album.name = parent == null ? "" : parent.getName();
                    albums.put(key, album);
                }
                album.paths.add(path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closed in every case, including after an exception part-way through the rows.
                cursor.close();
            }
        }
        return new ArrayList<AlbumItem>(albums.values());
    }

    public List<AlbumItem> scan() {
        return scanAlbums();
    }

    /** Decodes the picture at path at a reduced size and hands it to callback on the main thread. */
    public void loadImage(final ImageView imageView, final ImageLoadCallback callback, final String path) throws FileNotFoundException {
        // Checked on the caller's thread, so a missing file fails at once instead of reaching the
        // callback.
        if (path == null || !new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the picture's size, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                // Doubles the sample size while the halved picture stays at least 200 pixels on
                // both sides. Example: 1600x1200 goes 1, 2, 4 and stops at 4, since 1200/8 is 150;
                // the result is about 400x300. A picture under 400 pixels on either side stays at
                // 1.
                while (options.outWidth / (sample * 2) >= 200 && options.outHeight / (sample * 2) >= 200) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                // decodeFile returns null when the file cannot be decoded; the callback then
                // receives null.
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onImageLoaded(imageView, bitmap);
                        }
                    }
                });
            }
        }).start();
    }
}
