/*
 * Serializable flag holder; its constructor sets enabled to true, overriding the false
 * initializer.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.model;

import java.io.Serializable;

public final class ActiveFlag implements Serializable {
    public boolean enabled = false;

    public ActiveFlag() {
        enabled = true;
    }
}
