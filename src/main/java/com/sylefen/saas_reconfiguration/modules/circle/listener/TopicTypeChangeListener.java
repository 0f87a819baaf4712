/*
 * A single callback through which a topic screen reports the list type the user picked.
 */
package com.sylefen.saas_reconfiguration.modules.circle.listener;

/** The user chose another kind of topic list (hot, new, mine, ...; see TopicSonFragment). */
public interface TopicTypeChangeListener {
    void changeTopicType(int type);
}
