/*
 * The no-argument constructor keeps reload true. The other constructor lets a sender post false.
 */
package com.sylefen.saas_reconfiguration.modules.project.event;

/**
 * Posted when a class question was changed or deleted, so the question list reloads from page 1.
 */
public class ClassReloadEvent {

    public boolean reload = true;

    public ClassReloadEvent() {
    }

    public ClassReloadEvent(boolean reload) {
        this.reload = reload;
    }
}
