/*
 * Stand-in for the RongCloud IM client's MessageContent: the base of a message's content (see RongIMClient).
 */
package io.rong.imlib.model;

/**
 * The RongCloud MessageContent declares an abstract encode() that each content class must
 * implement, while this stub declares nothing.
 */
public abstract class MessageContent {
}
