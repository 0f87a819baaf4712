/*
 * Serializable wrapper that carries a list of offline course-read records as one object. The list
 * stays null until it is set.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

import java.io.Serializable;
import java.util.List;

public class OffLineCoursesVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CourseRecordInfoVo> offLineCourses;

    public List<CourseRecordInfoVo> getOffLineCourses() {
        return offLineCourses;
    }

    public void setOffLineCourses(List<CourseRecordInfoVo> offLineCourses) {
        this.offLineCourses = offLineCourses;
    }
}
