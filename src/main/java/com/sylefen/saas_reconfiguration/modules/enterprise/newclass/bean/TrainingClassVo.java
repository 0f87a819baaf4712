/*
 * Mutable serializable holder for one training class: its name, times, place, teachers,
 * description, head counts, resources, code image address, id and current stage, each behind a
 * plain getter and setter that stores the value as given.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSchemeResVo;
import java.io.Serializable;
import java.util.List;

public class TrainingClassVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so it reads 0 when never set; the codes it may hold are not defined in this
     * class.
     */
    private int joinStatus;
    private String className;
    /**
     * Boxed Long, unlike the other numbers, so startTime and endTime can be null; unboxing a null
     * getter result into a long throws NullPointerException.
     */
    private Long startTime;
    private Long endTime;
    private String address;
    /**
     * Lists of TeacherVo and, below, ClassSchemeResVo from other modules; both are kept by
     * reference and stay null until set.
     */
    private List<TeacherVo> teacherList;
    private String description;
    /**
     * joinedUserCount and userCounts are two separate ints; nothing here ties one to the other or
     * checks that the joined count stays within the total.
     */
    private int joinedUserCount;
    private int userCounts;
    private List<ClassSchemeResVo> resList;
    private String qcodeUrl;
    private long id;
    /**
     * The current stage's name and type are set independently, so a caller changing the stage must
     * set both.
     */
    private String currentStageName;
    private int currentStageType;

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<TeacherVo> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherVo> teacherList) {
        this.teacherList = teacherList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getJoinedUserCount() {
        return joinedUserCount;
    }

    public void setJoinedUserCount(int joinedUserCount) {
        this.joinedUserCount = joinedUserCount;
    }

    public int getUserCounts() {
        return userCounts;
    }

    public void setUserCounts(int userCounts) {
        this.userCounts = userCounts;
    }

    public List<ClassSchemeResVo> getResList() {
        return resList;
    }

    public void setResList(List<ClassSchemeResVo> resList) {
        this.resList = resList;
    }

    public String getQcodeUrl() {
        return qcodeUrl;
    }

    public void setQcodeUrl(String qcodeUrl) {
        this.qcodeUrl = qcodeUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCurrentStageName() {
        return currentStageName;
    }

    public void setCurrentStageName(String currentStageName) {
        this.currentStageName = currentStageName;
    }

    public int getCurrentStageType() {
        return currentStageType;
    }

    public void setCurrentStageType(int currentStageType) {
        this.currentStageType = currentStageType;
    }
}
