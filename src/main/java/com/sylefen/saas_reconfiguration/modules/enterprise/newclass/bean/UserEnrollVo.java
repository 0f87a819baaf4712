/*
 * Mutable serializable holder with one int field and its getter and setter.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * The answer to a request to join a class: passState 1 waits for approval, 2 joined, 3 refused (the message says why).
 */
public class UserEnrollVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so a response that never set it reads 0.
     */
    private int passState;

    public int getPassState() {
        return passState;
    }

    public void setPassState(int passState) {
        this.passState = passState;
    }
}
