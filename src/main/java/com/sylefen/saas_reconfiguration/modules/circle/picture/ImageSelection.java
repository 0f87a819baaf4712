/*
 * Holds process-wide static state, so every picking screen reads and changes the same limit and
 * lists. The count and the two lists are separate fields, each updated by its users.
 */
package com.sylefen.saas_reconfiguration.modules.circle.picture;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** The pictures chosen so far (paths and their bitmaps), shared by the picking screens. */
public class ImageSelection {
    /** At most this many pictures may be chosen. */
    public static int maxCount = 9;
    public static int selectedCount = 0;
    public static List<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
    public static List<String> selectedPaths = new ArrayList<String>();
}
