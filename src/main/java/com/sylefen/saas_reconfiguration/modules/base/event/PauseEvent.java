package com.sylefen.saas_reconfiguration.modules.base.event;

/**
 * Posted when something else takes the sound (e.g. a call or a video), so screens playing music pause it.
 */
public class PauseEvent {
}
