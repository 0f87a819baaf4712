/*
 * Serializable holder for the extra values a scanned code carries, read and written only through
 * plain getters and setters with no checks; QrCodeVo holds one as its params.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.bean;

import java.io.Serializable;

public class OtherParams implements Serializable {

    /**
     * A fixed serialVersionUID lets streams written before a compatible field change still be
     * read; fields absent from such a stream come back as null or 0.
     */
    private static final long serialVersionUID = 1L;

    private String classId;
    private String signDefineId;
    /**
     * joinStatus and joinState are two separate ints, each with its own getter and setter; setting
     * one does not change the other.
     */
    private int joinStatus;
    private int joinState;
    private String className;
    /**
     * Numeric fields start at 0 and string fields at null, so an id never set reads back as 0 and
     * cannot be told apart from a real 0.
     */
    private long signId;
    private String taskId;
    private int courseType;
    private long courseId;
    private String gameId;
    private int examType;
    private long libraryId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSignDefineId() {
        return signDefineId;
    }

    public void setSignDefineId(String signDefineId) {
        this.signDefineId = signDefineId;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getSignId() {
        return signId;
    }

    public void setSignId(long signId) {
        this.signId = signId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public long getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(long libraryId) {
        this.libraryId = libraryId;
    }
}
