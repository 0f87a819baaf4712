/*
 * Carries a class's definition: identity, time span, state, counts, description and place, plus a
 * list of scheme resources. ProjectClassActivity.loadClassDetail parses a server result into this
 * type and reads only name, beginTime, endTime and address.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;
import java.util.List;

public class ClassDefineVo implements Serializable {

    /**
     * Fixed serialization version id, so stored copies stay readable when fields change.
     */
    private static final long serialVersionUID = 1L;

    private int joinState;
    private long classId;
    private String name;
    /**
     * beginTime and endTime are each passed to TimeUtils.formatDateDot and shown joined by a
     * hyphen on the class home.
     */
    private long beginTime;
    private long endTime;
    private int state;
    /**
     * Held as text rather than a number, unlike courseCount and totalStudyScore.
     */
    private String userCount;
    private String description;
    /**
     * A null or empty address is shown as a fixed placeholder on the class home.
     */
    private String address;
    private int totalStudyScore;
    private String courseName;
    private int courseCount;
    /**
     * Null until set. The getter returns this same list, so changes made through it change this
     * object, and every element must be Serializable for the whole object to serialize.
     */
    private List<ClassSchemeResVo> resList;

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTotalStudyScore() {
        return totalStudyScore;
    }

    public void setTotalStudyScore(int totalStudyScore) {
        this.totalStudyScore = totalStudyScore;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public List<ClassSchemeResVo> getResList() {
        return resList;
    }

    public void setResList(List<ClassSchemeResVo> resList) {
        this.resList = resList;
    }
}
