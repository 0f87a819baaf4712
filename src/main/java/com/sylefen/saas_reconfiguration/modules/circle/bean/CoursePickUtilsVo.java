/*
 * Wraps a list of checked courses in one Serializable value so that a whole selection can be
 * passed on as a single object.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import java.io.Serializable;
import java.util.List;

public class CoursePickUtilsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CourseItemBean> checkedCourseList;

    public List<CourseItemBean> getCheckedCourseList() {
        return checkedCourseList;
    }

    public void setCheckedCourseList(List<CourseItemBean> checkedCourseList) {
        this.checkedCourseList = checkedCourseList;
    }

    public CoursePickUtilsVo() {
    }

    /**
     * Stores the given list itself rather than a copy, so any later change to the caller's list
     * also shows here.
     */
    public CoursePickUtilsVo(List<CourseItemBean> checkedCourseList) {
        this.checkedCourseList = checkedCourseList;
    }
}
