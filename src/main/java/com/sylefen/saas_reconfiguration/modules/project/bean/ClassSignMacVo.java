/*
 * Pairs a MAC address string with a display name, both stored as given with no format check.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

public class ClassSignMacVo implements Serializable {

    /**
     * Fixed serialization version id, so stored copies stay readable.
     */
    private static final long serialVersionUID = 1L;

    private String macAddress;
    private String macName;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }
}
