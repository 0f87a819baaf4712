/*
 * Immutable EventBus message that carries only the id of the read course;
 * CourseDataHelper.markTagRead builds and posts it.
 */
package com.sylefen.saas_reconfiguration.modules.course.event;

/** Posted when a course has been marked as read (its players may then move the progress freely). */
public class CourseReadEvent {
    private final String courseId;

    public CourseReadEvent(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }
}
