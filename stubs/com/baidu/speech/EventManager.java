/*
 * Stand-in for the Baidu speech SDK (a speech recogniser, not served here), written from its caller PractiseActivity: the recogniser's command and listener interface.
 */
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
