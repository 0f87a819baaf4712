/*
 * Mutable holder for one stage item: each private field has a getter and setter that store and
 * return the value unchanged, with no checks on range or null.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * One item of a class stage: a course, exam, practice, survey, vote or pass (resourceType 1-5, 8), whether it is compulsory ("Y") and the user's state (2 done).
 */
public class CourseItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept apart from resourceId; nothing here copies one into the other, so the two can hold
     * different numbers.
     */
    private long id;
    private long resourceId;
    private int resourceType;
    private String resourceName;
    private String columnName;
    /**
     * Held as text, not as a boolean, so compare it with equals on the string; a null stored here
     * comes back as null.
     */
    private String isCompulsory;
    /**
     * Primitive, so an item whose state was never set reads 0.
     */
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getIsCompulsory() {
        return isCompulsory;
    }

    public void setIsCompulsory(String isCompulsory) {
        this.isCompulsory = isCompulsory;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
