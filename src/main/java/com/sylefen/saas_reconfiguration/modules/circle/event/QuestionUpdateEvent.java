/*
 * Carries one question's subject id to the screens showing it; the id is set once, by the
 * constructor.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

/** A question (by its subject id) changed: the screens that show it reload it. */
public class QuestionUpdateEvent {

    private long subjectId;

    public QuestionUpdateEvent(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getSubjectId() {
        return subjectId;
    }
}
