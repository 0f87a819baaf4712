/*
 * Carries one public, mutable flag that is true by default.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.main.event;

/**
 * Posted when a stores-work list screen closes, so the stores-work main screen reloads its counts.
 */
public class RefreshMainEvent {

    public boolean refresh = true;
}
