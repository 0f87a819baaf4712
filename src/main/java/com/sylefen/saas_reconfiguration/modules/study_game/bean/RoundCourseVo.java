/*
 * One course or resource of a pass, carrying only what a list row needs: id, title and column
 * name.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.io.Serializable;

/**
 * A course or resource of a pass.
 */
public class RoundCourseVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * courseId is a String here, while GameRoundVo holds its course id as a long, so values moving
     * between them need converting.
     */
    private String courseId;
    private String title;
    private String columnName;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
