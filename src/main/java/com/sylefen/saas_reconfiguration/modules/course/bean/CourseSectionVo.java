/*
 * Serializable section of a course package holding its ID, name and item count.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

import java.io.Serializable;

/**
 * 课程包的一个章节：章节ID、名称和章节下的课程数
 */
public class CourseSectionVo implements Serializable {

    private long sectionId;
    /**
     * Starts as an empty string rather than null when the object is constructed.
     */
    private String sectionName = "";
    private int totalItem; // 章节下的课程数

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }
}
