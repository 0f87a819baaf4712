/*
 * Serializable data holder for one chat-room participant: room id, numeric user id and uuid,
 * nickname, avatar URL and an int sex code. ChatUserDialog and UserInfoDialog pass the avatar URL
 * and sex together to load the avatar and show the nickname as the name. UserInfoDialog also sends
 * chatRoomId, userId and userUuid with its ban request.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

public class ChatRoomUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long chatRoomId;
    private long userId;
    private String userUuid;
    private String nickName;
    private String avatarUrl;
    private int sex;

    public long getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
