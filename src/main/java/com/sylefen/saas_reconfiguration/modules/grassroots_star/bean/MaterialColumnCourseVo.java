/*
 * Holds one entry of a stage's course list, kept in MaterialColumnStageVo.courseLs. objType
 * carries the 1 or 2 code named in the class comment. Any other value, including the default 0,
 * matches neither. All times are primitive longs that read 0 when absent.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;

/**
 * A course (objType 1) or library item (objType 2) of a column stage.
 */
public class MaterialColumnCourseVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long courseId;
    private int objType;
    private String title;
    private String columnName;
    private String smallIcon;
    /**
     * The price is kept as a String and is not parsed into a number anywhere in this class.
     */
    private String price2Str;
    /**
     * Both longs have no unit fixed in this class and read 0 when unset.
     */
    private long pubTime;
    private long modTime;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getPrice2Str() {
        return price2Str;
    }

    public void setPrice2Str(String price2Str) {
        this.price2Str = price2Str;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public long getModTime() {
        return modTime;
    }

    public void setModTime(long modTime) {
        this.modTime = modTime;
    }
}
