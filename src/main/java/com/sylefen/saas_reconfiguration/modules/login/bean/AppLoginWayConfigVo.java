/*
 * Serializable pair of a login way code and its display name, stored and returned as given, with
 * no validation and no defaults beyond null.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

public class AppLoginWayConfigVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String loginWayCode;
    private String loginWayName;

    public String getLoginWayCode() {
        return loginWayCode;
    }

    public void setLoginWayCode(String loginWayCode) {
        this.loginWayCode = loginWayCode;
    }

    public String getLoginWayName() {
        return loginWayName;
    }

    public void setLoginWayName(String loginWayName) {
        this.loginWayName = loginWayName;
    }
}
