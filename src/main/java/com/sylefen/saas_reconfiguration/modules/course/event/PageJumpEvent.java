/*
 * Immutable pair of a course id and a page, fixed at construction; the course id lets a receiver
 * tell whether the page number is meant for the course it shows.
 */
package com.sylefen.saas_reconfiguration.modules.course.event;

/** Posted by the full-screen document viewer: the page of the course's PDF/PPT to show. */
public class PageJumpEvent {
    private final String courseId;
    private final int page;

    public PageJumpEvent(String courseId, int page) {
        this.courseId = courseId;
        this.page = page;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getPage() {
        return page;
    }
}
