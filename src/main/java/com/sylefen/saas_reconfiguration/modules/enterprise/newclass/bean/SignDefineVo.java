/*
 * Mutable holder for one sign-in and its counts; every field is set and read through plain
 * accessors, and the class computes nothing itself, so callers fill in all figures and the rate.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * One sign-in of a class with its figures: how many should sign, signed, came late and did not sign, the sign rate as text and when the figures were last counted.
 */
public class SignDefineVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    /**
     * Primitive longs, so unset times read 0; nothing checks that beginTime comes before endTime.
     */
    private long beginTime;
    private long endTime;
    /**
     * totalCount, signCount, lateCount and unSignCount are independent ints; no code here makes
     * the parts add up to the total.
     */
    private int totalCount;
    private int signCount;
    private int lateCount;
    private int unSignCount;
    /**
     * Stored as ready text and never recomputed from the counts, so after changing signCount a
     * caller must also set this to keep them consistent.
     */
    private String signInRate;
    /**
     * Primitive, so 0 when never set.
     */
    private long latestUpdateTime;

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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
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

    public String getSignInRate() {
        return signInRate;
    }

    public void setSignInRate(String signInRate) {
        this.signInRate = signInRate;
    }

    public long getLatestUpdateTime() {
        return latestUpdateTime;
    }

    public void setLatestUpdateTime(long latestUpdateTime) {
        this.latestUpdateTime = latestUpdateTime;
    }
}
