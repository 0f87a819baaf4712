/*
 * Serializable result of a login. It holds an access token and three other token strings, user
 * identity and profile fields, a svcCode and an org id, each as a plain getter and setter pair
 * with no checks.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

public class LoginResultVo implements Serializable {

    /**
     * Kept at 1L so stored serialized copies still read back; renaming or retyping a field changes
     * what those copies can restore.
     */
    private static final long serialVersionUID = 1L;

    private String accessToken;
    /**
     * A primitive long, so a result without a user id reads as 0 rather than null, and callers
     * cannot tell a missing id from zero.
     */
    private long userId;
    private String uuid;
    private String username;
    private String realName;
    private String nickname;
    private String avatar;
    private String gender;
    private String mobile;
    /**
     * accessToken, schoMPAccessToken, rongCloudToken and authToken are four independent strings;
     * nothing here ties one to another or checks that any of them is set.
     */
    private String schoMPAccessToken;
    private String rongCloudToken;
    private String authToken;
    private String svcCode;
    /**
     * Also a primitive long that defaults to 0, while NewOrgInfoVo keeps its orgId as a String, so
     * moving a value between them needs a conversion.
     */
    private long orgId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSchoMPAccessToken() {
        return schoMPAccessToken;
    }

    public void setSchoMPAccessToken(String schoMPAccessToken) {
        this.schoMPAccessToken = schoMPAccessToken;
    }

    public String getRongCloudToken() {
        return rongCloudToken;
    }

    public void setRongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getSvcCode() {
        return svcCode;
    }

    public void setSvcCode(String svcCode) {
        this.svcCode = svcCode;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
