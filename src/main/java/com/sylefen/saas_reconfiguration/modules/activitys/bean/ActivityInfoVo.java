/*
 * Serializable summary of one activity as shown in the activity lists, with plain getters and
 * setters. ActivityListAdapter uses activityName as the row title, activityId both to match red
 * points and to open the details, and isPassed, compared with "1", for the passed label.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.bean;

import java.io.Serializable;

public class ActivityInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String activityType;
    private String activityObjId;
    private String activityName;
    /**
     * Text here, unlike the int in ActivityDetailInfoVo; the adapter treats null as not passed.
     */
    private String isPassed;
    private String activityId;
    private String activityUrl;

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityObjId() {
        return activityObjId;
    }

    public void setActivityObjId(String activityObjId) {
        this.activityObjId = activityObjId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getIsPassed() {
        return isPassed;
    }

    public void setIsPassed(String isPassed) {
        this.isPassed = isPassed;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
