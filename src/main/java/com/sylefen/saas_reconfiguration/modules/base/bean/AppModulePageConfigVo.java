/*
 * Middle level of the module config tree: one page with its code, name, its own attributes and the
 * configs of the items on it. Lists are kept as set, with no copying, so changes made through a
 * getter's result show in this object.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;
import java.util.List;

public class AppModulePageConfigVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pageCode;
    private String pageName;
    private List<AppAttributeConfigVo> attributes;
    /**
     * Items under this page; each item may hold further sub-items in the same shape.
     */
    private List<AppModulePageItemConfigVo> modulePageItemConfgs;

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public List<AppAttributeConfigVo> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AppAttributeConfigVo> attributes) {
        this.attributes = attributes;
    }

    public List<AppModulePageItemConfigVo> getModulePageItemConfgs() {
        return modulePageItemConfgs;
    }

    public void setModulePageItemConfgs(List<AppModulePageItemConfigVo> modulePageItemConfgs) {
        this.modulePageItemConfgs = modulePageItemConfgs;
    }
}
