package com.sylefen.saas_reconfiguration.modules.stores_work.store_display.event;

/**
 * Posted after a store display was recalled or deleted; the display lists reload.
 */
public class WorkRecalledEvent {
}
