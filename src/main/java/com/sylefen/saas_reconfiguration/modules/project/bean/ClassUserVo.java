/*
 * Serializable carrier for one class member's id, names, avatar link and gender, with plain
 * accessors and no checks.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * One member of a class.
 */
public class ClassUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long userId;
    private String realName;
    private String nickName;
    private String avatarUrl;
    /**
     * Stored as a plain int and read back unchanged. It is 0 until it is set.
     */
    private int gender;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
