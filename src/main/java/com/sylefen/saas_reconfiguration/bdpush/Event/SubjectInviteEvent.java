/*
 * Carries one boolean flag as an event object for subscribers.
 */
package com.sylefen.saas_reconfiguration.bdpush.Event;

public class SubjectInviteEvent {

    public boolean flag;

    public SubjectInviteEvent(boolean flag) {
        this.flag = flag;
    }
}
