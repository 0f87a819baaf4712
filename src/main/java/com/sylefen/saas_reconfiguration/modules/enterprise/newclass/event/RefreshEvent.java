/*
 * Simple event object carrying one result flag.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event;

/**
 * Posted by ClassSendQuestionService when a class post has been sent (or has failed), so the
 * post screen closes and the question list reloads. success and refresh hold the same value.
 */
public class RefreshEvent {

    public boolean success;
    public boolean refresh;

    /**
     * Copies the argument into both fields; they are public and not final, so a handler may later
     * change one alone.
     */
    public RefreshEvent(boolean success) {
        this.success = success;
        this.refresh = success;
    }
}
