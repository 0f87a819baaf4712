/*
 * Serializable value object describing one resource attached to a class: its ids, a numeric type
 * code, a display name, compulsory and finish flags stored as ints, a small icon string and the
 * column it sits under. Every field is a plain getter/setter pair with no checks, so until set the
 * numbers read 0 and the strings null.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

public class ClassResVo implements Serializable {

    /**
     * Type codes meant for resType; the values run 1 to 7 and then jump to 10, so no constant here
     * covers 8 or 9, and code that indexes or switches on resType must not assume a contiguous
     * range.
     */
    public static final int CLASS_RES_TYPE_COURSE = 1;
    public static final int CLASS_RES_TYPE_FILE = 2;
    public static final int CLASS_RES_TYPE_COURSE_PACKAGE = 3;
    public static final int CLASS_RES_TYPE_EXAM = 4;
    public static final int CLASS_RES_TYPE_PRACTICE = 5;
    public static final int CLASS_RES_TYPE_SURVEY = 6;
    public static final int CLASS_RES_TYPE_VOTE = 7;
    public static final int CLASS_RES_TYPE_WORK = 10;

    private long eventResId;
    private int resType;
    private long resId;
    private String resName;
    /**
     * isCompulsory and finishState are held as ints rather than booleans; which values they take
     * is not fixed by this class.
     */
    private int isCompulsory;
    private int finishState;
    private String smallIcon;

    /**
     * columnId and columnName place the resource under a column; an instance built without them
     * keeps 0 and null.
     */
    private long columnId;
    private String columnName;

    public long getEventResId() {
        return eventResId;
    }

    public void setEventResId(long eventResId) {
        this.eventResId = eventResId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public int getIsCompulsory() {
        return isCompulsory;
    }

    public void setIsCompulsory(int isCompulsory) {
        this.isCompulsory = isCompulsory;
    }

    public int getFinishState() {
        return finishState;
    }

    public void setFinishState(int finishState) {
        this.finishState = finishState;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
