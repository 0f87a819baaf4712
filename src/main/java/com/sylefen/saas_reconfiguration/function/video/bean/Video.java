/*
 * Describes one local video for the picker: its file, length, duration and thumbnail. Instances
 * can be serialised, so they can be passed whole between components. The decoded thumbnail bitmap
 * is kept out of that serialised form, so only the thumbnail path or text comes back with it.
 */
package com.sylefen.saas_reconfiguration.function.video.bean;

import android.graphics.Bitmap;
import java.io.Serializable;

public class Video implements Serializable {

    /**
     * A fixed serial version keeps serialised instances readable for as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String fileName;
    private long fileLength;
    /**
     * Transient, so a deserialised Video always has a null bitmap and has to reload its thumbnail
     * from thumbPath or thumb.
     */
    private transient Bitmap bitmap;
    private String thumb;
    private String path;
    private long duration;
    private String thumbPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public Video() {
    }

    /**
     * Sets only the three values given; fileName, thumb and bitmap stay null and fileLength stays
     * 0.
     */
    public Video(String path, String thumbPath, long duration) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
    }
}
