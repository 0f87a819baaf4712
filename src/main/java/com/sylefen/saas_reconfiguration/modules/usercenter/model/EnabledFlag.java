/*
 * Serializable flag holder; its constructor sets enabled to true, overriding the false
 * initializer.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.model;

import java.io.Serializable;

public final class EnabledFlag implements Serializable {
    public boolean enabled = false;

    public EnabledFlag() {
        enabled = true;
    }
}
