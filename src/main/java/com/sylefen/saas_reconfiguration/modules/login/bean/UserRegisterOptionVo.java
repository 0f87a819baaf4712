/*
 * Serializable option with a display name and a long id; the id reads as 0 when it is never set.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

public class UserRegisterOptionVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private long id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
