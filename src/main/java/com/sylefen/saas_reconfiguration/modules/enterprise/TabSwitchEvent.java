/*
 * Message with one public flag that defaults to true and can be cleared before posting.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise;

/**
 * Posted after a form was sent; the list screen that opened the form switches to its "posted" tab when selected is set.
 */
public class TabSwitchEvent {

    public boolean selected = true;
}
