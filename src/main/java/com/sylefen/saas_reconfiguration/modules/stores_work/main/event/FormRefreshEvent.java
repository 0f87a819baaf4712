/*
 * Carries one public, mutable flag that is true by default.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.main.event;

/**
 * Posted after a form was edited and saved; detail screens that show the form reload it when refresh is set.
 */
public class FormRefreshEvent {

    public boolean refresh = true;
}
