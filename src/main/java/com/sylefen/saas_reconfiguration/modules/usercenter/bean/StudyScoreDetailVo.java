/*
 * Plain data holder for one credits record in the detail list; all fields come from the server and
 * are stored without checks.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * One credits record: where it came from, when, gained (handleType 1) or deducted, and how much.
 */
public class StudyScoreDetailVo implements Serializable {

    private String source;
    /**
     * The record's time as a bare long; its unit is not fixed by this class.
     */
    private long date;
    /**
     * Any value other than 1 counts as deducted, and that includes the int default 0 of a field
     * that was never set.
     */
    private int handleType;
    private String value;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getHandleType() {
        return handleType;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
