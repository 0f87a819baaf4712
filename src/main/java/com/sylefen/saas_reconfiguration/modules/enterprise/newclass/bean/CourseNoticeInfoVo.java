/*
 * Mutable holder for one notice; the getters and setters pass values through unchanged, and title
 * or content stay null until set.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * One notice of a class: its title, text and when it was published.
 */
public class CourseNoticeInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private String content;
    /**
     * Primitive long, so a notice that never had it set reads 0; nothing in this class converts or
     * formats it.
     */
    private long publishTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
