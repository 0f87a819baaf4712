package com.sylefen.saas_reconfiguration.modules.base.event;

/**
 * Posted when audio that a screen plays must stop (another player started, or the screen left),
 * so the screen drops its pending play and pause work.
 */
public class CloseAudioEvent {
}
