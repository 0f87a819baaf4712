/*
 * The constructor copies its one flag into both public fields. The fields are not final, so a
 * receiver can change one without the other after the event is built.
 */
package com.sylefen.saas_reconfiguration.modules.project.event;

/**
 * Posted by ClassSendQuestionService when a class question has been sent (or has failed), so the
 * post screen closes and the question list reloads; also posted when class data changed.
 * success and refresh hold the same value.
 */
public class ClassRefreshEvent {

    public boolean success;
    public boolean refresh;

    public ClassRefreshEvent(boolean success) {
        this.success = success;
        this.refresh = success;
    }
}
