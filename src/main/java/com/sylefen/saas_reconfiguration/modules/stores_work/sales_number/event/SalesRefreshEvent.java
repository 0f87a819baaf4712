package com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.event;

/**
 * Posted after a sales report was recalled or deleted; the sales lists reload.
 */
public class SalesRefreshEvent {
}
