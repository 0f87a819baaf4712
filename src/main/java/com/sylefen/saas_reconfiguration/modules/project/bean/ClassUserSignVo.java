/*
 * Serializable carrier for one sign-in record of the current user, with plain getters and setters
 * only.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * One sign-in of the current user; signState 1 is signed, 2 is late.
 */
public class ClassUserSignVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long signId;
    private String signName;
    /**
     * Kept as a long, just as it is set.
     */
    private long signTime;
    /**
     * Stored as given with no range check. It reads 0 until setSignState runs, so code that reads
     * it should expect values other than 1 and 2.
     */
    private int signState;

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

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }
}
