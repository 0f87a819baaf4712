/*
 * Serializable pair of a code and a value for one item that a user fills in at registration.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

public class RegisterUserItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The no-argument constructor leaves both fields null, while the two-argument constructor sets
     * code and value in one step.
     */
    public RegisterUserItemVo() {
    }

    public RegisterUserItemVo(String code, String value) {
        this.code = code;
        this.value = value;
    }
}
