/*
 * Plain data holder for one system message, filled from the server and read for display; every
 * field is a plain value with no checks.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * A system message to the user: title, text and when it was sent.
 */
public class NewsVo implements Serializable {

    /**
     * The server id of the message; an instance whose id was never set reads 0.
     */
    private long id;
    private String title;
    private String content;
    /**
     * The time is a bare long and its unit is not fixed here, so check it before formatting it as
     * a date.
     */
    private long createTime;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
