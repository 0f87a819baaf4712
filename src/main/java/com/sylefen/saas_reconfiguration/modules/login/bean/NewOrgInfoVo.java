/*
 * Serializable description of an organisation: an id, a code, a name, and a coin name and icon,
 * all stored as given.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

public class NewOrgInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Held as a String, unlike the long orgId in LoginResultVo, so comparing "12" with 12L needs a
     * conversion first.
     */
    private String orgId;
    private String code;
    private String name;
    /**
     * coinName and coinIcon are independent strings, and either may be null without the other.
     */
    private String coinName;
    private String coinIcon;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinIcon() {
        return coinIcon;
    }

    public void setCoinIcon(String coinIcon) {
        this.coinIcon = coinIcon;
    }
}
