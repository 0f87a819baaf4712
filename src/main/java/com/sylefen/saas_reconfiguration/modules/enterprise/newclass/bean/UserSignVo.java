/*
 * Mutable serializable holder for one user's sign-in record with plain accessor pairs; any field a
 * caller does not set keeps its default, null for strings and 0 for numbers.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * One user's sign-in: for a sign of a class (name, start, end), the user's sign state (1 signed, 2 not signed, 3 late) and time, or for a sign's detail list the user's name, avatar and sex.
 */
public class UserSignVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String signDefineName;
    /**
     * startTime, endTime and signTime are primitive longs, so a missing time reads 0, not null;
     * nothing checks their order.
     */
    private long startTime;
    private long endTime;
    private long signTime;
    /**
     * Primitive int whose codes are not defined in this class; unset reads 0.
     */
    private int signState;
    private String nickName;
    private String avatarUrl;
    /**
     * Named gender here and held as an int, where StudentInfoVo and User call the same kind of
     * value sex.
     */
    private int gender;

    public String getSignDefineName() {
        return signDefineName;
    }

    public void setSignDefineName(String signDefineName) {
        this.signDefineName = signDefineName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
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
