package com.sylefen.saas_reconfiguration.modules.project.event;

/**
 * Posted after joining or signing in to a class (by scanning its code), so the class screens and
 * lists reload.
 */
public class ProjectRefreshEvent {
}
