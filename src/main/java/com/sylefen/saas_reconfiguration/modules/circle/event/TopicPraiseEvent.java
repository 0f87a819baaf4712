/*
 * Carries a liked topic's id, as a public mutable string, to the lists that count it.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

/** A topic (by its id) was liked: the lists that show it count the like. */
public class TopicPraiseEvent {

    public String topicId;

    public TopicPraiseEvent(String topicId) {
        this.topicId = topicId;
    }
}
