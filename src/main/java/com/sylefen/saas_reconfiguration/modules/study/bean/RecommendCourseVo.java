/*
 * Serializable card data for one recommended course: icon, title, short description and course id,
 * all Strings, with plain getters and setters and no logic.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

public class RecommendCourseVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String smallIcon;
    private String title;
    private String minDescription;
    /**
     * The course id is text here, not a number, so compare it with equals rather than numerically,
     * and expect null when it was never set.
     */
    private String courseId;

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMinDescription() {
        return minDescription;
    }

    public void setMinDescription(String minDescription) {
        this.minDescription = minDescription;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
