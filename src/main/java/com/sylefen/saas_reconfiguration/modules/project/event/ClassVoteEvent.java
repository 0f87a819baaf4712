/*
 * Carries one public, mutable flag set by the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.project.event;

/**
 * Posted by the vote post screen: true when a class vote was posted, so the vote list reloads.
 */
public class ClassVoteEvent {

    public boolean refresh;

    public ClassVoteEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
