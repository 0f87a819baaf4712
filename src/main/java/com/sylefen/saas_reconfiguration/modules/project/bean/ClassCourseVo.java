/*
 * Carries one course of a class as plain fields with a getter and setter each; nothing here checks
 * or derives a value.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import java.io.Serializable;

/**
 * One course of a class, with its credits, place, description and teacher.
 */
public class ClassCourseVo implements Serializable {

    /**
     * Kept fixed so that field changes do not alter the version id that Java serialization checks
     * when it reads stored copies.
     */
    private static final long serialVersionUID = 1L;

    private long courseId;
    private String name;
    private int studyScore;
    private String combineCondName;
    private String address;
    private String description;
    /**
     * Serializing a course also serializes this teacher, so TeacherVo must be Serializable or
     * writing fails with NotSerializableException.
     */
    private TeacherVo teacher;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStudyScore() {
        return studyScore;
    }

    public void setStudyScore(int studyScore) {
        this.studyScore = studyScore;
    }

    public String getCombineCondName() {
        return combineCondName;
    }

    public void setCombineCondName(String combineCondName) {
        this.combineCondName = combineCondName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public TeacherVo getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherVo teacher) {
        this.teacher = teacher;
    }
}
