/*
 * Row of the xUtils-mapped table activity_record that links a user and an organisation to an
 * object with a state. It has plain getters and setters and no logic.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A user's record of an activity kept on the device (state 2 = viewed).
 */
@Table(name = "activity_record")
public class RecordVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key column id. As an int it is 0 on a newly built record until it is set.
     */
    @Id(column = "id")
    private int id;
    private String userId;
    private String orgId;
    private String objectId;
    /**
     * 0 until set, so a newly built record is not in the viewed state 2.
     */
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
