/*
 * Wraps one mutable long that every holder of the same instance can read and overwrite.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.model;

public final class IdHolder {
    public long value;

    public IdHolder(long value) {
        this.value = value;
    }
}
