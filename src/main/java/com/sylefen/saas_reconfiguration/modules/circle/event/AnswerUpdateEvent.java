/*
 * Carries one question's subject id to the answer lists; the id is set once, by the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

/** The answers of a question (by the question's subject id) changed: its answer list reloads. */
public class AnswerUpdateEvent {

    private long subjectId;

    public AnswerUpdateEvent(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getSubjectId() {
        return subjectId;
    }
}
