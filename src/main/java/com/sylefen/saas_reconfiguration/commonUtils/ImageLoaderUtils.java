/*
 * Loads image URLs into ImageViews through Glide with different placeholder, thumbnail, size and
 * transition settings. Each loader first handles an empty URL without Glide. It then asks
 * canLoadImage whether the view's context can still host a request, and starts the request inside
 * a catch for any Throwable, so a load problem is printed rather than thrown to the caller.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.sylefen.saas_reconfiguration.R;

public final class ImageLoaderUtils {
    /**
     * 普通占位图
     */
    public static void loadImage(ImageView imageView, String params) {
        loadImageWithPlaceholder(imageView, params, R.drawable.pic_load_ing, R.drawable.pic_load_failed);
    }

    public static void loadImageWithPlaceholder(ImageView imageView, String params, int placeholderId, int errorId) {
        // An empty or null URL shows the error drawable at once, and no request is started.
        if (TextUtils.isEmpty(params)) {
            imageView.setImageResource(errorId);
            return;
        }
        RequestOptions requestOptions = new RequestOptions().placeholder(placeholderId).error(errorId);
        // This check comes after the empty-URL branch, so an empty URL still sets the error
        // drawable on a view whose activity is finishing.
        if (!canLoadImage(imageView.getContext())) return;
        try {
            Glide.with(imageView.getContext())
                    .load(params)
                    .thumbnail(0.2F)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 加载头像
     */
    public static void loadAvatar(ImageView imageView, String userIcon, int sex) {
        int placeholderId;
        // Sex 0 gives head_person, 2 gives head_women, and any other value, such as 1, gives
        // head_man; the same drawable serves as both placeholder and error image.
        if (sex == 0) {
            placeholderId = R.drawable.head_person;
        } else if (sex == 2) {
            placeholderId = R.drawable.head_women;
        } else {
            placeholderId = R.drawable.head_man;
        }
        loadImageWithPlaceholder(imageView, userIcon, placeholderId, placeholderId);
    }

    /**
     * 缩略图比例 0.2
     */
    public static void loadImageWithThumbnail(ImageView imageView, String params, int placeholderId, int errorId) {
        loadImageWithThumbnail(imageView, params, placeholderId, errorId, 0.2F);
    }

    /**
     * 缩略图
     */
    public static void loadImageWithThumbnail(ImageView imageView, String params, int placeholderId, int errorId, float thumbnail) {
        if (TextUtils.isEmpty(params)) {
            imageView.setImageResource(errorId);
            return;
        }
        RequestOptions requestOptions = new RequestOptions().placeholder(placeholderId).error(errorId);
        if (!canLoadImage(imageView.getContext())) return;
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                    .load(params)
                    .apply(requestOptions);
            // A thumbnail value of exactly 0 skips the thumbnail request, so only the full image
            // loads.
            if (thumbnail != 0.0F) {
                requestBuilder = requestBuilder.thumbnail(thumbnail);
            }
            requestBuilder.into(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 原图尺寸, 普通占位图
     */
    public static void loadImageOriginalSize(ImageView imageView, String params) {
        loadImageOriginalSize(imageView, params, R.drawable.pic_load_ing, R.drawable.pic_load_failed);
    }

    public static void loadImageOriginalSize(ImageView imageView, String params, int placeholderId, int errorId) {
        if (TextUtils.isEmpty(params)) {
            imageView.setImageResource(errorId);
            return;
        }
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is decoded at its source size
        // rather than the view's size, and large sources use more memory.
        RequestOptions requestOptions = new RequestOptions().placeholder(placeholderId).error(errorId).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        if (!canLoadImage(imageView.getContext())) return;
        try {
            Glide.with(imageView.getContext())
                    .load(params)
                    .thumbnail(0.2F)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 无占位图
     */
    public static void loadImageNoPlaceholder(ImageView imageView, String params) {
        // Without placeholder or error drawables, an empty URL or a failed load leaves whatever
        // the view already shows.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        if (!canLoadImage(imageView.getContext())) return;
        try {
            Glide.with(imageView.getContext())
                    .load(params)
                    .into(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 渐显
     */
    public static void loadImageFaded(ImageView imageView, String params, int placeholderId, int errorId) {
        if (TextUtils.isEmpty(params)) {
            imageView.setImageResource(errorId);
            return;
        }
        RequestOptions requestOptions = new RequestOptions().placeholder(placeholderId).error(errorId);
        if (!canLoadImage(imageView.getContext())) return;
        try {
            Glide.with(imageView.getContext())
                    .load(params)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Glide refuses to start a request for a destroyed activity, so a finishing or destroyed
     * activity returns false. A null context also returns false, and any context that is not an
     * Activity, including a wrapper around one, returns true.
     */
    public static boolean canLoadImage(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        } else {
            return true;
        }
    }
}
