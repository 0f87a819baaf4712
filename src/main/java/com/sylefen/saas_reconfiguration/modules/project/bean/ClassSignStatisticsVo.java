/*
 * Holds the figures of one sign-in: its id, name, time span, four counts and last update time.
 * Each has a getter and setter, and nothing is computed.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * The counts of one sign-in of a class: members, signed, late and not signed.
 */
public class ClassSignStatisticsVo implements Serializable {

    /**
     * Fixed serialization version id, so stored copies stay readable after field changes.
     */
    private static final long serialVersionUID = 1L;

    private long signId;
    private String signName;
    private long beginTime;
    private long endTime;
    /**
     * The four counts are set independently, and nothing here makes signCount, lateCount and
     * unSignCount add up to userCount. A reader wanting a total or a rate must compute and check
     * it, for example 40 members with 30 signed, 5 late and 5 not signed.
     */
    private int userCount;
    private int signCount;
    private int lateCount;
    private int unSignCount;
    private long lastUpdateTime;

    public long getSignId() {
        return signId;
    }

    public void setSignId(long signId) {
        this.signId = signId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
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

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getLateCount() {
        return lateCount;
    }

    public void setLateCount(int lateCount) {
        this.lateCount = lateCount;
    }

    public int getUnSignCount() {
        return unSignCount;
    }

    public void setUnSignCount(int unSignCount) {
        this.unSignCount = unSignCount;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
