/*
 * Serializable user record with id, name, avatar, sex, department name and path, and three int
 * flags; ReadUserInfoVo extends it and AppsRankInfoVo nests it.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class UserInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String realName;
    private String avatar;
    private int sex;
    private String deptName;
    private String deptPath;
    /**
     * isAnonymous and userType are plain ints; their values are not defined here, and both default
     * to 0.
     */
    private int isAnonymous;
    private int userType;
    /**
     * Stored as the raw int; only the getter turns it into a boolean, so any value other than 1,
     * such as 0 or 2, reads as false.
     */
    private int locked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptPath() {
        return deptPath;
    }

    public void setDeptPath(String deptPath) {
        this.deptPath = deptPath;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * The server sends locked as an int flag; 1 means the user can't be taken off the list.
     */
    public boolean isLocked() {
        return locked == 1;
    }

    /**
     * Takes an int while isLocked returns a boolean, so the getter and setter do not form one
     * typed property.
     */
    public void setLocked(int locked) {
        this.locked = locked;
    }
}
