/*
 * Holds one file of a cool-show library as a serializable bean: its id, original name and size,
 * resUrl and resPackageUrl, page count, width, height and a conversion state. The repost screens
 * read originalName to list documents, and resUrl both to load thumbnails and as the URL sent on
 * upload.
 */
package com.sylefen.saas_reconfiguration.modules.cool_show.bean;

import java.io.Serializable;

/**
 * A file of a cool show: the original and the pictures it was turned into.
 */
public class CoolShowFileVo implements Serializable {
    /**
     * The fixed id keeps serialized copies readable when fields are added; these objects travel
     * inside the UserLibraryDetailVo intent extra.
     */
    private static final long serialVersionUID = 1L;

    private long resId;
    private String originalName;
    private long fileSize;
    private String resUrl;
    private String resPackageUrl;
    private int pages;
    private int width;
    private int height;
    private int ossState; // 1 converting, 2 failed

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResPackageUrl() {
        return resPackageUrl;
    }

    public void setResPackageUrl(String resPackageUrl) {
        this.resPackageUrl = resPackageUrl;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOssState() {
        return ossState;
    }

    public void setOssState(int ossState) {
        this.ossState = ossState;
    }
}
