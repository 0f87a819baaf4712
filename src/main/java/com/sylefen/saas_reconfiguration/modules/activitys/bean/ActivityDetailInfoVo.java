/*
 * Serializable holder of one activity's full details, with plain getters and setters and no logic.
 * Like ActivityInfoVo it carries the activity's id, name, type, object id and url, and it adds an
 * image, a description, a time span, a stage and the pass state. Fields keep their default values
 * (null or 0) until they are set.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.bean;

import java.io.Serializable;

/**
 * An activity in full.
 */
public class ActivityDetailInfoVo implements Serializable {
    /**
     * The id is fixed, so serialized copies are checked against this constant rather than against
     * an id computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String activityId;
    private String activityName;
    private String activityType; // LINK for a web page
    private String activityObjId;
    private String activityUrl;
    private String activityImg;
    private String activitydesc;
    /**
     * beginTime and endTime are 0 until set.
     */
    private long beginTime;
    private long endTime;
    private int activityStage; // 1 not started, 2 going on, 3 over
    /**
     * Held as an int here, whereas ActivityInfoVo keeps isPassed as text and ActivityListAdapter
     * tests it against "1".
     */
    private int isPassed;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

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

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getActivitydesc() {
        return activitydesc;
    }

    public void setActivitydesc(String activitydesc) {
        this.activitydesc = activitydesc;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getActivityStage() {
        return activityStage;
    }

    public void setActivityStage(int activityStage) {
        this.activityStage = activityStage;
    }

    public int getIsPassed() {
        return isPassed;
    }

    public void setIsPassed(int isPassed) {
        this.isPassed = isPassed;
    }
}
