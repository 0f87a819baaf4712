/*
 * One attribute as a code/value string pair; module, page and item configs each carry a list of
 * these. Plain serializable holder with no checking.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;

public class AppAttributeConfigVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String attrCode;
    private String attrValue;

    public String getAttrCode() {
        return attrCode;
    }

    public void setAttrCode(String attrCode) {
        this.attrCode = attrCode;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }
}
