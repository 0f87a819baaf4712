/*
 * Carries a deleted topic's subject id, as a public string, to the lists that remove it.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

/** A topic (by its subject id) was deleted: the topic lists drop it. */
public class TopicDeleteEvent {

    public String subjectId;

    public TopicDeleteEvent(String subjectId) {
        this.subjectId = subjectId;
    }
}
