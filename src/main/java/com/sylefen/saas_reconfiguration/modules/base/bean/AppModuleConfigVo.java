/*
 * Top of a three-level config tree: a module has its own attributes and a list of page configs,
 * each page has item configs, and items may nest sub-items. All levels are plain serializable
 * holders whose lists stay null when never set.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;
import java.util.List;

public class AppModuleConfigVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or passed copies readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String moduleCode;
    private String moduleName;
    private List<AppAttributeConfigVo> attributes;
    private List<AppModulePageConfigVo> modulePageConfgs;

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<AppAttributeConfigVo> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AppAttributeConfigVo> attributes) {
        this.attributes = attributes;
    }

    public List<AppModulePageConfigVo> getModulePageConfgs() {
        return modulePageConfgs;
    }

    public void setModulePageConfgs(List<AppModulePageConfigVo> modulePageConfgs) {
        this.modulePageConfgs = modulePageConfgs;
    }
}
