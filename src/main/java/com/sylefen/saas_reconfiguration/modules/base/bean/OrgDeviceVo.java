/*
 * Maps to the org_device table through LiteOrm's annotations; each row holds an auto-incremented
 * key and the orgId it belongs to.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import java.io.Serializable;

/**
 * A device of the company, stored locally and looked up by orgId.
 */
@Table("org_device")
public class OrgDeviceVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is assigned by the ORM when the row is inserted, so it need not be set before
     * saving.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private long orgId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
