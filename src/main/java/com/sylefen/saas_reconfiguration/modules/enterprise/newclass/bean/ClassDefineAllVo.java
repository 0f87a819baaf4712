/*
 * Serializable data holder for one class entry, with plain accessors and no logic. The coded
 * fields state, joinState and classType are ints, so a field that is never set reads as 0, which
 * matches none of the listed codes.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * One class in the class lists: name, picture, place, dates, state (1 not started, 2 running, 3 finished), the user's join state (1 applying, 2 joined) and its kind (1 training class, 2 project class).
 */
public class ClassDefineAllVo implements Serializable {

    /**
     * Explicit serial version, so Java serialization does not compute one from the class
     * structure.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A numeric id. Code that puts it into a string-based intent extra has to convert it to text
     * first.
     */
    private long classId;
    private String className;
    private String imageUrl;
    private String address;
    /**
     * beginTime and endTime are raw longs; no unit or time zone is fixed here, and nothing here
     * makes sure the end comes after the begin.
     */
    private long beginTime;
    private long endTime;
    /**
     * A plain count, 0 when never set.
     */
    private int joinUserCount;
    private int state;
    private int joinState;
    private int classType;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getJoinUserCount() {
        return joinUserCount;
    }

    public void setJoinUserCount(int joinUserCount) {
        this.joinUserCount = joinUserCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }
}
