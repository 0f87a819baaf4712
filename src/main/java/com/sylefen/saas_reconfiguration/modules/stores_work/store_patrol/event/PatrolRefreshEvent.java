package com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.event;

/**
 * Posted after a store patrol was recalled or deleted; the patrol lists reload.
 */
public class PatrolRefreshEvent {
}
