/*
 * Pairs a day with a sign-in count, each readable and settable on its own.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * How many times the user signed in on one day; dateTime is that day in milliseconds.
 */
public class ClassSignDateVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long dateTime;
    /**
     * An int with no range check here; a new instance holds 0.
     */
    private int signCount;

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }
}
