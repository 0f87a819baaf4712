/*
 * Every ImageView load goes through show, and backgrounds and bitmaps go straight to a Glide
 * request, so placeholder, error and extra options are set in one place. glide() refuses contexts
 * whose activity is finishing or destroyed, because Glide.with throws for a destroyed activity.
 * source() turns absolute paths into Files, so local pictures and URLs share one load call. The
 * many display and load overloads differ only in the placeholder and error pictures they pass.
 * Avatars also add a circle crop and choose their fallback head from the sex value.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylefen.saas_reconfiguration.R;

import java.io.File;

/**
 * Loads pictures (URLs or local paths) into views with Glide, with a picture while loading and
 * one when loading fails. Avatars fall back to a head that fits the user's sex.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Glide for the view's context, or null when that activity is already gone. */
    private static RequestManager glide(Context context) {
        // A null context gives null, and every caller then skips the load.
        if (context == null) return null;
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            if (a.isFinishing() || a.isDestroyed()) return null;
        }
        return Glide.with(context);
    }

    private static Object source(String url) {
        // Only a leading slash marks a local file: "/sdcard/a.jpg" becomes a File, while a URL or
        // a relative name goes to Glide as a string.
        if (url != null && url.startsWith("/")) return new File(url);
        return url;
    }

    /**
     * A placeholder or error of 0 leaves that option unset. Extra options are applied last, so
     * they add to those two or override them.
     */
    private static void show(ImageView view, String url, int placeholder, int error, RequestOptions extra) {
        if (view == null) return;
        RequestManager rm = glide(view.getContext());
        if (rm == null) return;
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) options = options.placeholder(placeholder);
        if (error != 0) options = options.error(error);
        if (extra != null) options = options.apply(extra);
        // An empty or null URL never reaches Glide. Clearing first cancels any earlier request for
        // the view that could still overwrite it. Then the error picture, or else the placeholder,
        // is set directly.
        if (TextUtils.isEmpty(url)) {
            rm.clear(view);
            if (error != 0) {
                view.setImageResource(error);
            } else if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            return;
        }
        rm.load(source(url)).apply(options).into(view);
    }

    // ------------------------------------------------------------ pictures

    public static void display(ImageView view, String url) {
        // The default pair: pic_load_ing while loading, and pic_load_failed on failure or when the
        // URL is empty.
        show(view, url, R.drawable.pic_load_ing, R.drawable.pic_load_failed, null);
    }

    public static void display(ImageView view, String url, int defaultRes) {
        // One picture serves as both placeholder and error.
        show(view, url, defaultRes, defaultRes, null);
    }

    public static void display(ImageView view, String url, int placeholder, int error) {
        show(view, url, placeholder, error, null);
    }

    /** An avatar: the third argument is the user's sex. */
    public static void display(ImageView view, String url, String sex) {
        loadAvatar(view, url, sex);
    }

    public static void displayImage(ImageView view, String url) {
        display(view, url);
    }

    public static void displayImage(ImageView view, String url, int defaultRes) {
        display(view, url, defaultRes);
    }

    public static void displayWithDefault(ImageView view, String url, int defaultRes) {
        display(view, url, defaultRes);
    }

    public static void load(ImageView view, String url) {
        display(view, url);
    }

    public static void load(ImageView view, String url, int placeholder, int error) {
        show(view, url, placeholder, error, null);
    }

    public static void loadWithDefault(ImageView view, String url, int placeholder, int error) {
        show(view, url, placeholder, error, null);
    }

    public static void loadImage(ImageView view, String url) {
        display(view, url);
    }

    public static void loadImage(ImageView view, String url, int defaultRes) {
        display(view, url, defaultRes);
    }

    /** Loads the picture scaled to width x height pixels. */
    public static void loadImage(ImageView view, String url, int width, int height) {
        // No placeholder or error picture is set, so with an empty URL the view is only cleared.
        show(view, url, 0, 0, new RequestOptions().override(width, height));
    }

    /** Loads the picture at its own size, without scaling it to the view. */
    public static void loadImageOriginal(ImageView view, String url) {
        // SIZE_ORIGINAL makes Glide decode at the source's own size instead of the view's size.
        // dontTransform drops any fit or crop the view's scale type would add.
        show(view, url, 0, 0, new RequestOptions().dontTransform()
                .override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL));
    }

    public static void loadIcon(ImageView view, String url) {
        // The app icon serves as both placeholder and error.
        show(view, url, R.drawable.icon, R.drawable.icon, null);
    }

    // ------------------------------------------------------------ avatars

    /** The default head for the sex: "1"/"M"/男 man, "2"/"F"/"0"/女 woman, else a plain head. */
    public static int defaultHead(String sex) {
        // Text is trimmed before matching, so " 1 " counts as a man. Letters and English words
        // match in any case, e.g. "f" or "FEMALE", while digits and Chinese characters must match
        // exactly.
        if (sex == null) return R.drawable.head_person;
        String s = sex.trim();
        if ("1".equals(s) || "M".equalsIgnoreCase(s) || "男".equals(s) || "male".equalsIgnoreCase(s)) {
            return R.drawable.head_man;
        }
        if ("2".equals(s) || "0".equals(s) || "F".equalsIgnoreCase(s) || "女".equals(s) || "female".equalsIgnoreCase(s)) {
            return R.drawable.head_women;
        }
        return R.drawable.head_person;
    }

    public static void loadAvatar(ImageView view, String url, String sex) {
        int head = defaultHead(sex);
        // The head is both placeholder and error. With an empty URL, show sets the head directly,
        // so it is not circle-cropped; loaded pictures are.
        show(view, url, head, head, RequestOptions.circleCropTransform());
    }

    public static void loadAvatar(ImageView view, String url, int sex) {
        // The int is turned into text first, so 1 gives a man's head and 0 or 2 a woman's.
        loadAvatar(view, url, String.valueOf(sex));
    }

    public static void displayAvatar(ImageView view, String url, String sex) {
        loadAvatar(view, url, sex);
    }

    public static void displayAvatar(ImageView view, String url, int sex) {
        loadAvatar(view, url, String.valueOf(sex));
    }

    // ------------------------------------------------------------ backgrounds and bitmaps

    /** Sets the picture at path (file or URL) as the view's background. */
    public static void loadBackground(final View view, String path) {
        // An empty path does nothing. Only onResourceReady is overridden, so the background
        // changes only when a drawable arrives, and a failed load leaves the old one.
        if (view == null || TextUtils.isEmpty(path)) return;
        RequestManager rm = glide(view.getContext());
        if (rm == null) return;
        // A plain target rather than a view target, because the picture goes to the background and
        // not to an ImageView's content.
        rm.load(source(path)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }

    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        RequestManager rm = glide(context);
        // Unlike the view loads, an empty URL is not caught here; it is handed to Glide as the
        // model.
        if (rm == null || target == null) return;
        // asBitmap makes the target receive a Bitmap rather than a Drawable.
        RequestBuilder<Bitmap> builder = rm.asBitmap();
        builder.load(source(url)).into(target);
    }
}
