/*
 * Serializable school entry with an org id and name, plus the province and city it belongs to, all
 * stored as strings.
 */
package com.sylefen.saas_reconfiguration.modules_zd.bean;

import java.io.Serializable;

/**
 * 学校（机构）：搜索与定位得到的学校列表项
 */
public class SchoolBeanVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a string, unlike the long ids of the workstation beans, so it is compared as text
     * rather than as a number.
     */
    private String orgId;
    private String orgName;
    private String province;
    private String city;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
