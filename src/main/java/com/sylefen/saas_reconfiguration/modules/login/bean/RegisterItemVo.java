/*
 * Serializable description of one registration item: its code, an int required value and a hint
 * string.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

public class RegisterItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    /**
     * An int rather than a boolean; when it is never set it reads as 0.
     */
    private int required;
    private String hint;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
