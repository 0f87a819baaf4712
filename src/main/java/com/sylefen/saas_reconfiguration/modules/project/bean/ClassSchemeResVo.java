/*
 * Carries one resource of a class scheme: two int type codes, an image address, a name and an id.
 * ClassDefineVo holds a list of these.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

public class ClassSchemeResVo implements Serializable {

    /**
     * Fixed serialization version id. Each list element of ClassDefineVo is serialized through
     * this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * resType and fileType are separate codes set independently, and nothing here ties one to the
     * other.
     */
    private int resType;
    private int fileType;
    private String imageUrl;
    private String resName;
    private long resId;

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }
}
