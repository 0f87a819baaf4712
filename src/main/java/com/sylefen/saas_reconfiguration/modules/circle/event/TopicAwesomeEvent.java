/*
 * Adds no fields: it only reuses TopicPraiseEvent's topicId, passing it through the super
 * constructor.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

/**
 * The like that a topic's screen or list item posts; it is a TopicPraiseEvent, so the subscribers
 * of that event (the topic lists) receive it.
 */
public class TopicAwesomeEvent extends TopicPraiseEvent {

    public TopicAwesomeEvent(String topicId) {
        super(topicId);
    }
}
