/*
 * One sign-in choice with its name, id and classId; BeaconSignThread reads a JSON array of these
 * from the bindDevice answer and passes them on as the signList extra.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;

public class SignDeflneVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private long id;
    private long classId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }
}
