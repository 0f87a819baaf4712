/*
 * Adds no behaviour to ViewColorHelper; it only fixes the view type to ImageView for image views.
 */
package com.sylefen.saas_reconfiguration.lib.color.helper;

import android.content.res.TypedArray;
import android.widget.ImageView;

/**
 * The ViewColorHelper of an image view: its background and border colours per state.
 */
public class ImageColorHelper extends ViewColorHelper<ImageView> {

    public ImageColorHelper(ImageView view, TypedArray a) {
        super(view, a);
    }
}
