/*
 * Holds one public mutable flag, enabled, which starts out true.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event;

/**
 * 开关
 */

public final class ClassConfig {
    public boolean enabled = true;
}
