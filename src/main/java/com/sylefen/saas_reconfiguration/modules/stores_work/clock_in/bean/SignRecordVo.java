/*
 * Serializable carrier for one clock-in row. SignHistoryFragment.SignRecordAdapter reads it for
 * display.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.bean;

import java.io.Serializable;

/**
 * One clock-in of the user: when, where, and state 1 (normal) or 2 (abnormal: late, early or out of range).
 */
public class SignRecordVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long signTime;
    private String address;
    /**
     * The adapter treats 2 as abnormal and every other value, including an unset 0, as normal.
     */
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
