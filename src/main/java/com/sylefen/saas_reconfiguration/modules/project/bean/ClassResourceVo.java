/*
 * Holds one class resource's id, two names, type code, address and page count, with a getter and
 * setter for each.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * The detail of one class resource: resTypeId picks the screen that opens it (1 video, 2 image, 3 to 8 files and pages).
 */
public class ClassResourceVo implements Serializable {

    /**
     * Fixed serialization version id, so stored copies stay readable after field changes.
     */
    private static final long serialVersionUID = 1L;

    private long resId;
    /**
     * resName and originalName are kept separately, and either may be null until set.
     */
    private String resName;
    private String originalName;
    private int resTypeId;
    private String resUrl;
    /**
     * A plain int, 0 on a new instance, and not checked against resTypeId.
     */
    private int pages;

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public int getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(int resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
