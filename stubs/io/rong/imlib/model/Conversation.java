/*
 * Stand-in for the RongCloud IM client's Conversation: the conversation types (see RongIMClient).
 */
package io.rong.imlib.model;

public class Conversation {

    /**
     * The RongCloud client has more conversation types than these four, DISCUSSION among them.
     */
    public enum ConversationType { PRIVATE, GROUP, CHATROOM, SYSTEM }
}
