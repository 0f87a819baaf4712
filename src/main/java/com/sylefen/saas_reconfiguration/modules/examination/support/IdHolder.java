package com.sylefen.saas_reconfiguration.modules.examination.support;

/**
 * Mutable box for a long so a lambda or callee can update an id in place.
 */
public final class IdHolder {

    /**
     * Description: Value holder. <br>
     */
    public long value;

    /**
     * Constructor for {@code IdHolder}. <br>
     */
    public IdHolder(long value) {
        this.value = value;
    }
}
