/*
 * One choice of a credits filter: name is the label shown to the user and value is the string put
 * into the request.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * One choice of a credits filter: its name and the value sent to the server.
 */
public class StudyScoreFilterItemVo implements Serializable {

    /**
     * Only the label; requests use value, so two items may share a name.
     */
    private String name;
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
