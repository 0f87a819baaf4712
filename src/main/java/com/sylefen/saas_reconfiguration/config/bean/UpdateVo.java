/*
 * Carries the result of an app version check: whether a newer version exists, its version name,
 * description, download URL and an int important value. It is a plain bean filled through setters,
 * and unset fields stay false, 0 or null.
 */
package com.sylefen.saas_reconfiguration.config.bean;

import java.io.Serializable;

public class UpdateVo implements Serializable {

    /**
     * Fixed so that a serialized instance stays readable after the class is recompiled with
     * compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private boolean hasNewVersion;
    private int important;
    private String description;
    private String versionName;
    private String downloadURL;

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
