/*
 * Serializable entry within a course section. objType says what objId refers to, and only 1
 * (course) is named here.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

import java.io.Serializable;

/**
 * 章节下的一项：所属章节，对象类型（1 = 课程）、对象ID和名称
 */
public class CourseSectionItemVo implements Serializable {

    private long sectionId;
    private int objType; // 1 课程
    private long objId;
    /**
     * Starts as an empty string rather than null when the object is constructed.
     */
    private String objName = "";

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public long getObjId() {
        return objId;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }
}
