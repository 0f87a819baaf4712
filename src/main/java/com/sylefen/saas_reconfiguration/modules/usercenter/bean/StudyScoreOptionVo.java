/*
 * One selectable period for the credits screen: name is the label shown, value is the string sent
 * to the server.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * A year (or period) the credits can be shown for: its name and the value sent to the server.
 */
public class StudyScoreOptionVo implements Serializable {

    private String name;
    /**
     * The key used in requests; keep it as received, since it may not be a number.
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
