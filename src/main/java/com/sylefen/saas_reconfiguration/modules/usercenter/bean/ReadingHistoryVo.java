/*
 * Plain data holder that pairs a studied course with the time it was read; the course data comes
 * nested as a CourseItemBean.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.io.Serializable;

/**
 * A course the user studied, and when.
 */
public class ReadingHistoryVo implements Serializable {

    private long courseId;
    private long readTime;
    /**
     * courseId and courseVo are set separately, so nothing forces them to name the same course,
     * and courseVo may stay null when no course data was given.
     */
    private CourseItemBean courseVo;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public CourseItemBean getCourseVo() {
        return courseVo;
    }

    public void setCourseVo(CourseItemBean courseVo) {
        this.courseVo = courseVo;
    }
}
