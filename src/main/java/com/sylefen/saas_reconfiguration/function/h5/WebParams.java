/*
 * Serializable so it can travel in an Intent extra to WebActivity. The url and title are fixed at
 * construction, while the flags use chaining setters, e.g. new WebParams(url,
 * "Help").setExternal(true).
 */
package com.sylefen.saas_reconfiguration.function.h5;

import java.io.Serializable;

/**
 * What a web page is opened with: its url, the title shown over it, whether it opens in the
 * phone's browser instead of the app, and whether the page may be shared.
 */
public class WebParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String url;
    private final String title;
    private boolean external;
    /**
     * Sharing is on unless turned off. external defaults to false, so pages open in the app.
     */
    private boolean shareEnabled = true;

    public WebParams(String url) {
        // With no title, WebActivity keeps its own title.
        this(url, null);
    }

    public WebParams(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExternal() {
        return external;
    }

    public WebParams setExternal(boolean external) {
        this.external = external;
        return this;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public WebParams setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
        return this;
    }

    /** Course pages: a watermark over the page, where it was opened from, and its study record. */
    private boolean watermark;
    private String fromWhere;
    private String courseId;
    private long startReadTime;

    /**
     * These setters return this, like the others, so they chain in one expression.
     */
    public WebParams setWatermark(boolean watermark) {
        this.watermark = watermark;
        return this;
    }

    public WebParams setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
        return this;
    }

    public WebParams setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public WebParams setStartReadTime(long startReadTime) {
        this.startReadTime = startReadTime;
        return this;
    }
}
