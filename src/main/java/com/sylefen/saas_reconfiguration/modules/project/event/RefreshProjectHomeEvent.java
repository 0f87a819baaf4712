package com.sylefen.saas_reconfiguration.modules.project.event;

/**
 * Posted when something shown on a class's home screen changed (a vote was taken), so it reloads.
 */
public class RefreshProjectHomeEvent {
}
