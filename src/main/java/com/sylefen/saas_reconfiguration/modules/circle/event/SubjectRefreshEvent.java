/*
 * Carries one answer's subject id to the screen that reloads it; the id is set once, by the
 * constructor.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

/** A subject (an answer, by its id) changed: the screen that shows it reloads it. */
public class SubjectRefreshEvent {

    private long subjectId;

    public SubjectRefreshEvent(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getSubjectId() {
        return subjectId;
    }
}
