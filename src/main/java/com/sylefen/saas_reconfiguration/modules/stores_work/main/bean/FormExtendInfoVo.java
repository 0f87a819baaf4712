/*
 * Serializable carrier for a form's extra details: the sender's id, name, avatar link and send
 * time, plus a string of feedback users, a favour count and an appraised flag. It has plain
 * accessors only.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.main.bean;

import java.io.Serializable;

public class FormExtendInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long userId;
    private String realName;
    private String avatarUrl;
    private long sendTime;
    /**
     * Kept as one string, exactly as set. Nothing here splits or parses it.
     */
    private String feedBackUsers;
    private int favour;
    /**
     * The getter is named isHasAppraised, so bean-style readers see the property as hasAppraised.
     * Renaming the accessor would change that name.
     */
    private boolean hasAppraised;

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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getFeedBackUsers() {
        return feedBackUsers;
    }

    public void setFeedBackUsers(String feedBackUsers) {
        this.feedBackUsers = feedBackUsers;
    }

    public int getFavour() {
        return favour;
    }

    public void setFavour(int favour) {
        this.favour = favour;
    }

    public boolean isHasAppraised() {
        return hasAppraised;
    }

    public void setHasAppraised(boolean hasAppraised) {
        this.hasAppraised = hasAppraised;
    }
}
