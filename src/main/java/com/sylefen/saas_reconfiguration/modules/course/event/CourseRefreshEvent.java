/*
 * Mutable message that pairs an exam id with its finished flag, both public fields set by the
 * constructor.
 */
package com.sylefen.saas_reconfiguration.modules.course.event;

public class CourseRefreshEvent {

    public long examId;
    /** Whether the exam was finished with the full score. */
    public boolean finished;

    public CourseRefreshEvent(long examId, boolean finished) {
        this.examId = examId;
        this.finished = finished;
    }
}
