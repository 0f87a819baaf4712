/*
 * Serializable holder for one advertisement entry: an image string, a type string, a link string
 * and two int ids. Each field is read and written through a plain getter and setter with no
 * checks.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

public class AdvertisementInfoBean implements Serializable {

    /**
     * Fixed at 1L so serialized copies stay readable while the fields are unchanged; changing a
     * field's type breaks reading older copies.
     */
    private static final long serialVersionUID = 1L;

    private String activityImg;
    private String activityType;
    private String activityUrl;
    private int activityId;
    private int objectId;

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }
}
