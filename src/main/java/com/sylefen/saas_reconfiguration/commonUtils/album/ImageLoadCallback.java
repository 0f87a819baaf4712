/*
 * AlbumScanner.loadImage calls onImageLoaded, which by default forwards to onLoaded, so a subclass
 * overrides either one. The bitmap may be null.
 */
package com.sylefen.saas_reconfiguration.commonUtils.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Called on the main thread when a picture that AlbumScanner.loadImage read is ready to show. */
public abstract class ImageLoadCallback {
    public void onLoaded(ImageView image, Bitmap bitmap) {
    }

    public void onImageLoaded(ImageView image, Bitmap bitmap) {
        onLoaded(image, bitmap);
    }
}
