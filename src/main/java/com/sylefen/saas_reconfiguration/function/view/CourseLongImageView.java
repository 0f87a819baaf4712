/*
 * An ImageView that hands loading to ImageLoader and can drop its picture on request, so the
 * owning page can free memory when it closes.
 */
package com.sylefen.saas_reconfiguration.function.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;

/**
 * A long-picture courseware shown at full width in the course page (a tap opens it full screen).
 * The picture comes from a web address or, for a downloaded course, a local path.
 */
public class CourseLongImageView extends ImageView {

    public CourseLongImageView(Context context) {
        super(context);
    }

    /**
     * Only this XML constructor turns on adjustViewBounds, which lets the height follow the
     * picture's aspect ratio at full width; a view built in code with one argument does not get
     * it.
     */
    public CourseLongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    /** Loads the picture at url (web or local path). */
    public void setImageUrl(String url) {
        ImageLoader.loadImage(this, url);
    }

    /** Lets go of the picture when the page closes. */
    public void recycle() {
        // Clearing the drawable removes this view's reference to the picture so it can be freed.
        setImageDrawable(null);
    }
}
