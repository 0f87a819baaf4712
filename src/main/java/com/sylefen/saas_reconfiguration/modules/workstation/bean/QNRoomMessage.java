/*
 * Serializable message about a room: an int action code, the target user id as a string, and the
 * sender's name, avatar and sex.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class QNRoomMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A numeric code; this class defines no values for it, so the code that sends the message and
     * the code that reads it must use the same values.
     */
    private int action;
    private String toUser;
    private String fromUserName;
    private String fromUserAvatar;
    /**
     * An int like the sex fields of UserInfoVo and CommentVo; it defaults to 0.
     */
    private int fromUserSex;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public int getFromUserSex() {
        return fromUserSex;
    }

    public void setFromUserSex(int fromUserSex) {
        this.fromUserSex = fromUserSex;
    }
}
