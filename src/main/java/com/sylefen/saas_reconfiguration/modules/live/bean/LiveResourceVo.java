/*
 * Serializable description of one file attached to a live, as listed in LiveRelateVo.resourceList.
 * It holds a numeric id, uuid, original file name, URL, an int fileFormat code, a page count and a
 * size. Nothing here derives pages or size from the file itself, so they are only as accurate as
 * whatever filled them.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

public class LiveResourceVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String uuid;
    private String originalName;
    private String url;
    private int fileFormat;
    private int pages;
    private long size;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
