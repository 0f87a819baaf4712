/*
 * Describes a user as a Serializable bean: id, names, avatar URL, sex, expert flag, teacher
 * details and level. Most fields have both a getter and a setter, but teacherLevelName,
 * teacherLevelBadge, level and terPosition have getters only, so code in these files can read them
 * but not assign them. FriendListBean, DiscussAnswerVo, DiscussQuestionVo and TopicVo hold it for
 * authors, invitees and chosen friends.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;

public class UserInfo3rdVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A long id; FriendListBean keeps ids of this kind in chosenUserIdList as Long values.
     */
    private long userId;
    private String avasterURL;
    /**
     * nickName, realName and userName are separate Strings, none is derived from another, and any
     * of them may be null.
     */
    private String nickName;
    private String remark;
    /**
     * An int that defaults to 0; its values are not defined here.
     */
    private int sex;
    private boolean circleExpert;
    /**
     * A String id, whereas userId is a long.
     */
    private String teacherId;
    private String realName;
    private String nickIndexKey;
    private String userName;
    private String teacherLevelName;
    private String teacherLevelBadge;
    /**
     * An int that defaults to 0; no setter exists for it.
     */
    private int level;
    private String terPosition;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvasterURL() {
        return avasterURL;
    }

    public void setAvasterURL(String avasterURL) {
        this.avasterURL = avasterURL;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isCircleExpert() {
        return circleExpert;
    }

    public void setCircleExpert(boolean circleExpert) {
        this.circleExpert = circleExpert;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickIndexKey() {
        return nickIndexKey;
    }

    public void setNickIndexKey(String nickIndexKey) {
        this.nickIndexKey = nickIndexKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTeacherLevelName() {
        return teacherLevelName;
    }

    public String getTeacherLevelBadge() {
        return teacherLevelBadge;
    }

    public int getLevel() {
        return level;
    }

    public String getTerPosition() {
        return terPosition;
    }
}
