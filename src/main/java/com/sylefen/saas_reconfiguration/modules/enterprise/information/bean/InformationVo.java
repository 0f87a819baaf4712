/*
 * Serializable data holder for one news item, with plain getters and setters and no logic. Fields
 * that are never set stay 0 or null.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.information.bean;

import java.io.Serializable;

/**
 * One news item or announcement of the company: type 2 is shown as text, any other type as a web page (content holds its URL).
 */
public class InformationVo implements Serializable {

    /**
     * Explicit serial version, so Java serialization does not compute one from the class
     * structure.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private String content;
    private int type;
    private int objType;
    /**
     * InformationAdapter passes this to TimeUtils.formatTimeAgo to show a relative time.
     */
    private long publishTime;
    /**
     * InformationAdapter shows only the part of this value before the first ';'.
     */
    private String url;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
