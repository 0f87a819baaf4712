/*
 * Carries one public, mutable flag set by the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.project.event;

/**
 * Asks the class vote list to reload from page 1 when refresh is true.
 */
public class ClassVoteRefreshEvent {

    public boolean refresh;

    public ClassVoteRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
