/*
 * Event object carrying a single pause flag, which the no-argument constructor defaults to true.
 */
package com.sylefen.saas_reconfiguration.modules.live.event;

public class LiveEvent {

    /** Whether the live playback should pause. */
    public boolean pause;

    public LiveEvent() {
        this(true);
    }

    public LiveEvent(boolean pause) {
        this.pause = pause;
    }
}
