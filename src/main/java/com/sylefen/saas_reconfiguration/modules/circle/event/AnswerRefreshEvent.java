/*
 * Carries one changed answer's id to the screens that reload it; the id is set once, by the
 * constructor.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

/**
 * Posted when an answer changed (edited, adopted, commented), so the detail screen showing the
 * answer with this id reloads it.
 */
public class AnswerRefreshEvent {

    private long subjectId;

    public AnswerRefreshEvent(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getSubjectId() {
        return subjectId;
    }
}
