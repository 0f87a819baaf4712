package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class ReadUserInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String realName;
    private String avatar;
    private int sex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
}
