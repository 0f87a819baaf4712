/*
 * Holds one class notice as id, title, body and publishing time, with a getter and setter for
 * each; nothing is derived.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * One notice of a class; pubTime is the publishing time in milliseconds.
 */
public class ClassNoticeVo implements Serializable {

    /**
     * Fixed serialization version id, so stored notices stay readable after field changes.
     */
    private static final long serialVersionUID = 1L;

    private long noticeId;
    private String title;
    /**
     * Stored as given, with no length or format limit applied here.
     */
    private String content;
    private long pubTime;

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }
}
