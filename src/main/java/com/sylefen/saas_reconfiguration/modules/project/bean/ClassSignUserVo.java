/*
 * Holds one member's sign-in record: user id, real name, an int state code and the sign time, with
 * a getter and setter for each.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * One member's state for a sign-in; signState 3 means not signed, so signTime is not shown.
 */
public class ClassSignUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long userId;
    private String realName;
    private int signState;
    /**
     * A new instance holds 0 here until set, and nothing in this class clears it when signState
     * changes.
     */
    private long signTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }
}
