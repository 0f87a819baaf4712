/*
 * Plain serializable holder for one user's avatar url, gender code, nickname and user id, with a
 * getter and setter per field and no other logic. Being Serializable, it can be passed in an
 * Intent extra or Bundle.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;

public class AwesomeUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String avatarUrl;
    private int gender;
    private String nickName;
    private String userId;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
