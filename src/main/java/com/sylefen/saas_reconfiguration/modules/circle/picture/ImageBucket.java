/*
 * Plain holder for one album: its name, a picture count kept apart from the list, and the
 * pictures.
 */
package com.sylefen.saas_reconfiguration.modules.circle.picture;

import java.util.List;

/** One album (bucket) of the device's pictures. */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> images;
}
