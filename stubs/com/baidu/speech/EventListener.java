/*
 * Stand-in for the Baidu speech SDK (a speech recogniser, not served here), written from its caller PractiseActivity: receives the recogniser's events.
 */
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
