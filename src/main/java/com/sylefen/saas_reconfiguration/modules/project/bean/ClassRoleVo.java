/*
 * Holds the current user's two role flags in a class as separate ints, so both can be set at once.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * The current user's roles in a class; a flag of 1 means the user has that role.
 */
public class ClassRoleVo implements Serializable {

    /**
     * Fixed serialization version id, so stored copies stay readable.
     */
    private static final long serialVersionUID = 1L;

    private int teacherFlag;
    private int managerFlag;

    public int getTeacherFlag() {
        return teacherFlag;
    }

    public void setTeacherFlag(int teacherFlag) {
        this.teacherFlag = teacherFlag;
    }

    public int getManagerFlag() {
        return managerFlag;
    }

    public void setManagerFlag(int managerFlag) {
        this.managerFlag = managerFlag;
    }
}
