/*
 * Mutable serializable holder for a user's profile: organization and department, position and
 * level, avatar, sex and gender, points, names, contact details and id, every field a plain getter
 * and setter pair that passes values through unchanged.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

public class UserInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * deptFullName and deptName are set separately; nothing derives the short name from the full
     * one.
     */
    private String deptFullName;
    /**
     * gender is text while sex below is an int; both exist side by side and nothing here keeps
     * them in agreement.
     */
    private String gender;
    private String orgName;
    private String deptName;
    private String position;
    /**
     * level and levelName are independent strings, so updating one does not update the other.
     */
    private String level;
    private String levelName;
    private String avasterURL;
    /**
     * Primitive int, so 0 when never set.
     */
    private int sex;
    /**
     * Both integralAmountStr and integralAmount are Strings held separately; neither is computed
     * from the other, so parse before doing arithmetic.
     */
    private String integralAmountStr;
    /**
     * nickName, realName and username are three independent names, each set and read on its own.
     */
    private String nickName;
    private String remark;
    /**
     * mobile and email are held as plain strings with no format check here.
     */
    private String mobile;
    /**
     * A String id, unlike StudentInfoVo's long userid.
     */
    private String userId;
    private String realName;
    private String email;
    private String integralAmount;
    private String username;

    public String getDeptFullName() {
        return deptFullName;
    }

    public void setDeptFullName(String deptFullName) {
        this.deptFullName = deptFullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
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

    public String getIntegralAmountStr() {
        return integralAmountStr;
    }

    public void setIntegralAmountStr(String integralAmountStr) {
        this.integralAmountStr = integralAmountStr;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIntegralAmount() {
        return integralAmount;
    }

    public void setIntegralAmount(String integralAmount) {
        this.integralAmount = integralAmount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
