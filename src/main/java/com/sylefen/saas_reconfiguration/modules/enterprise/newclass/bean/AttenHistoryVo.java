/*
 * Serializable data holder for one attendance record, with plain accessors and no logic. The three
 * times are raw longs with no unit or time zone fixed here.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * One sign-in of the user in a class: the sign's name, the lesson's start and end, when the user signed and the state (1 signed).
 */
public class AttenHistoryVo implements Serializable {

    /**
     * Explicit serial version, so Java serialization does not compute one from the class
     * structure.
     */
    private static final long serialVersionUID = 1L;

    private String signDefineName;
    private long startTime;
    private long endTime;
    private long signTime;
    /**
     * Kept as a String rather than a number, so a value such as "1" has to be compared as text.
     */
    private String state;

    public String getSignDefineName() {
        return signDefineName;
    }

    public void setSignDefineName(String signDefineName) {
        this.signDefineName = signDefineName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
