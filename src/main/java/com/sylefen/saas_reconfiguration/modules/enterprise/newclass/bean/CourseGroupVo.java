/*
 * Holds one course stage as a plain data object: its time range, name, display state and the
 * course items it contains, with a getter and a setter for each field. Nothing ties
 * courseItemsCount to the size of courseItems; each is set on its own.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程阶段实体类
 */

public class CourseGroupVo implements Serializable {
    private long startTime;//开始时间
    private long endTime;//结束时间
    private String courseStageName;//课程阶段名称
    /**
     * May be null until it is set; the getter returns the stored list itself, so changes made to
     * it show through this object.
     */
    private List<CourseItemVo> courseItems;//阶段下课程
    private int courseItemsCount;//总课程数量
    private String stateName;//状态显示
    private int isExpand;//是否展开
    private int state;//状态

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCourseStageName() {
        return courseStageName;
    }

    public void setCourseStageName(String courseStageName) {
        this.courseStageName = courseStageName;
    }

    public List<CourseItemVo> getCourseItems() {
        return courseItems;
    }

    public void setCourseItems(List<CourseItemVo> courseItems) {
        this.courseItems = courseItems;
    }

    public int getCourseItemsCount() {
        return courseItemsCount;
    }

    public void setCourseItemsCount(int courseItemsCount) {
        this.courseItemsCount = courseItemsCount;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(int isExpand) {
        this.isExpand = isExpand;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
