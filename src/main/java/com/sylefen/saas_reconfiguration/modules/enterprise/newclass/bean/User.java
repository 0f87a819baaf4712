/*
 * Mutable serializable holder for a user's nickname, avatar address, sex, remark and id, with
 * plain getters and setters.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickName;
    private String avasterURL;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int sex;
    /**
     * Free text; null until set.
     */
    private String remark;
    /**
     * Kept as a String here, whereas StudentInfoVo holds its id as a long.
     */
    private String userId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvasterURL() {
        return avasterURL;
    }

    public void setAvasterURL(String avasterURL) {
        this.avasterURL = avasterURL;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
