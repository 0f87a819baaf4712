/*
 * Holds whether a send succeeded; the value is given at construction, since there is no
 * no-argument constructor, and can be changed later through the setter.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

public class SendEvent {

    private boolean succeed;

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public SendEvent(boolean succeed) {
        this.succeed = succeed;
    }
}
