/*
 * One item of a module page config, with its code, name and attributes. It refers to its own type
 * through subPageItemConfigs, so items form a tree of any depth; code walking it has to recurse
 * and stop where the list is null or empty.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;
import java.util.List;

public class AppModulePageItemConfigVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemCode;
    private String itemName;
    /**
     * Children in the same shape as this item.
     */
    private List<AppModulePageItemConfigVo> subPageItemConfigs;
    private List<AppAttributeConfigVo> attributes;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public List<AppModulePageItemConfigVo> getSubPageItemConfigs() {
        return subPageItemConfigs;
    }

    public void setSubPageItemConfigs(List<AppModulePageItemConfigVo> subPageItemConfigs) {
        this.subPageItemConfigs = subPageItemConfigs;
    }

    public List<AppAttributeConfigVo> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AppAttributeConfigVo> attributes) {
        this.attributes = attributes;
    }
}
