/*
 * A one-shot worker: start() runs compress() on each path in order on a new thread, collects the
 * resulting paths and posts a single report to the listener on the main thread. Any IOException
 * stops the loop, empties the result and reports CODE_FAILED, so callers get all paths or none.
 * Output files go to a compressed folder in the app cache, under names built from the time and the
 * source path.
 */
package com.sylefen.saas_reconfiguration.function.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Prepares local pictures for upload: each one is scaled down to at most MAX_SIDE pixels on its
 * longer side and saved as a JPEG in the cache (a GIF, or a picture already small enough, keeps
 * its own file). Runs off the main thread and reports on the main thread: the paths to upload, in
 * the given order, with code 0; or code 1 (and no paths) when a picture can't be read or written.
 */
public class ImageUploader {

    /** The outcome. Implement one of the three methods (they are one report under three names). */
    public interface ImageUploadListener {
        /**
         * The report enters onUploadResult, which calls onComplete, which calls onResult;
         * overriding one of them stops the chain there.
         */
        default void onResult(List<String> paths, int errorCode) {
        }

        default void onComplete(List<String> paths, int errorCode) {
            onResult(paths, errorCode);
        }

        default void onUploadResult(List<String> paths, int errorCode) {
            onComplete(paths, errorCode);
        }
    }

    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = 1;

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;
    private final List<String> paths;
    private final ImageUploadListener listener;

    public ImageUploader(Context context, List<String> paths, ImageUploadListener listener) {
        // Keeps the application context when there is one, so a running job holds no reference to
        // the calling screen.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The list is copied, so later changes by the caller don't affect a running job. Null
        // means nothing to do, which reports an empty list with CODE_OK.
        this.paths = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
        this.listener = listener;
    }

    public ImageUploader(Context context, String path, ImageUploadListener listener) {
        // A null path fails in compress and reports CODE_FAILED.
        this(context, Collections.singletonList(path), listener);
    }

    public void upload() {
        start();
    }

    public void start() {
        // Each call starts a new thread, so calling it twice compresses and reports twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> result = new ArrayList<>();
                int code = CODE_OK;
                try {
                    for (String path : paths) {
                        result.add(compress(path));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    code = CODE_FAILED;
                    result.clear();
                }
                final int finalCode = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a listener the work still runs, but nothing is told of the
                        // result.
                        if (listener != null) {
                            listener.onUploadResult(result, finalCode);
                        }
                    }
                });
            }
        }, "ImageUploader").start();
    }

    private String compress(String path) throws IOException {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            throw new IOException("no picture at " + path);
        }
        // Checked by name, in any case, so GIF files are returned as they are and never
        // re-encoded.
        if (path.toLowerCase().endsWith(".gif")) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size, without loading pixels; a file that can't be read leaves width and
        // height not positive.
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            throw new IOException("not a picture: " + path);
        }
        // Kept as is only when it is both small enough on its longer side and at most 512 KB. A
        // 1000 px, 600 KB picture, for example, is still re-encoded as a JPEG at quality 80, with
        // no scaling.
        if (longer <= MAX_SIDE && new File(path).length() <= 512 * 1024) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Picks the largest power of two that keeps the decoded side at or above MAX_SIDE. For
        // 5000 px, 5000/2 = 2500 passes and 5000/4 = 1250 doesn't, so the sample size is 2 and
        // decoding gives about 2500 px.
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("can't decode " + path);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            // The final exact scale: 1280 / 2500 = 0.512 turns 2500 by 1875 into 1280 by 960.
            float scale = MAX_SIDE / (float) side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can hand back the same bitmap, which must then not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(context.getCacheDir(), "compressed");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        // The time and the path hash keep names apart across runs and sources.
        File out = new File(dir, "img_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
                throw new IOException("can't write " + out);
            }
        } finally {
            fos.close();
            // The stream is closed first, and the bitmap is recycled even when writing fails.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
