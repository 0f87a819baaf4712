/*
 * Serializable holder for one picture's id and paths, plus whether it is chosen; the grid adapter
 * flips that flag.
 */
package com.sylefen.saas_reconfiguration.modules.circle.picture;

import java.io.Serializable;

/** One picture of the device's albums. */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
