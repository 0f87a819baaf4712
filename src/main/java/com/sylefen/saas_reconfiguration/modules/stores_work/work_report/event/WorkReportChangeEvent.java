package com.sylefen.saas_reconfiguration.modules.stores_work.work_report.event;

/**
 * Posted after a work report was recalled or deleted; the report lists reload.
 */
public class WorkReportChangeEvent {
}
