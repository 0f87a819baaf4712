/*
 * Immutable carrier: both fields are final and set only by the constructor, with getters and no
 * setters, so receivers cannot change a posted event.
 */
package com.sylefen.saas_reconfiguration.modules.notice.event;

/**
 * Asks the notice views to refresh: type tells which, data carries what the sender has for it (may be null).
 */
public class RefreshEvent {
    private final int type;
    private final Object data;

    public RefreshEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
