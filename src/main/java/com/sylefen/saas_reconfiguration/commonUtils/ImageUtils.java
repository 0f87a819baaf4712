/*
 * A single forwarder to ImageLoaderUtils.loadImage; whatever default pictures the load uses are
 * chosen there.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.widget.ImageView;

/**
 * 图片: a picture from its URL into a view, with the loading and failure pictures (see ImageLoaderUtils).
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static void loadImage(ImageView imageView, String url) {
        ImageLoaderUtils.loadImage(imageView, url);
    }
}
