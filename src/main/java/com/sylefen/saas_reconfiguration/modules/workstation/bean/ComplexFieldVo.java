/*
 * Serializable item of a complex field's value: an id, a display name, a url, a file type string,
 * a cover image, and two longs named length and time.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class ComplexFieldVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    /**
     * url and coverImg are kept as plain strings; nothing here checks their format or whether they
     * are empty.
     */
    private String url;
    private String fileType;
    private String coverImg;
    /**
     * length and time are plain longs that stay 0 when they aren't set; this class fixes no unit
     * for either.
     */
    private long length;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
