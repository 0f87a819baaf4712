package com.sylefen.saas_reconfiguration.modules.base.event;

/**
 * Posted when the app goes to the background.
 */
public class AppBackgroundEvent {


}
