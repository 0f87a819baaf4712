/*
 * Serializable wrapper around the company's device list, a list of OrgDeviceVo that stays null
 * until set.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;
import java.util.List;

public class OrgConfigVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<OrgDeviceVo> orgDeviceVoList;

    public List<OrgDeviceVo> getOrgDeviceVoList() {
        return orgDeviceVoList;
    }

    public void setOrgDeviceVoList(List<OrgDeviceVo> orgDeviceVoList) {
        this.orgDeviceVoList = orgDeviceVoList;
    }
}
