/*
 * Immutable event whose one flag is fixed in the constructor, so every receiver reads the same
 * outcome.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

/**
 * Posted on the EventBus when an upload of material has finished; succeed tells whether it went
 * through, so that the "my material" list reloads.
 */
public class UploadDataEvent {

    private final boolean succeed;

    public UploadDataEvent(boolean succeed) {
        this.succeed = succeed;
    }

    public boolean isSucceed() {
        return succeed;
    }
}
