package com.sylefen.saas_reconfiguration.modules.base.event;

/**
 * Posted when the sound is given back after a PauseEvent, so screens may resume their music.
 */
public class ResumeEvent {
}
