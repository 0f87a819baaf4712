/*
 * Keeps one shared instance that holds the content resolver and the album and thumbnail maps. The
 * album screen fills the maps once and records that in hasBuilt.
 */
package com.sylefen.saas_reconfiguration.modules.circle.picture;

import android.content.ContentResolver;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's pictures, grouped by album once per process (the album list fills it on its first
 * visit and sets hasBuilt).
 */
public class MediaLoader {
    private static MediaLoader instance;

    public Context context;
    public ContentResolver contentResolver;
    /** image id -> thumbnail path */
    public Map<String, String> thumbnailList = new HashMap<String, String>();
    /** bucket id -> album */
    public Map<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();
    public boolean hasBuilt = false;

    private MediaLoader() {
    }

    /**
     * Synchronized, so two first calls at the same time still create only one instance.
     */
    public static synchronized MediaLoader getInstance() {
        if (instance == null) {
            instance = new MediaLoader();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context is kept; later calls with another context change nothing, even
        // after the first one's screen has closed.
        if (this.context == null) {
            this.context = context;
            this.contentResolver = context.getContentResolver();
        }
    }
}
