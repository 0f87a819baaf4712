/*
 * Carries a single public flag from the poster to the topic list subscribers that read it.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

/** The topic lists reload (without their cache) when refresh is true. */
public class TopicRefreshEvent {

    public boolean refresh;

    public TopicRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
