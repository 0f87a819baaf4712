/*
 * Serializable sender and message parsed from a notice's msgContent. CommentNoticeFragment reads
 * it with JsonUtils.fromJsonSafe and then parses from as a second JSON object.
 */
package com.sylefen.saas_reconfiguration.modules.notice.bean;

import java.io.Serializable;

/**
 * 通知记录 msgContent 中的 JSON：发送者与消息
 */
public class MessageContentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 来源对象（JSON 文本） */
    private String from;
    /** 发送者头像 */
    private String avatarURL;
    /** 发送者性别 */
    private int gender;
    /** 发送者昵称 */
    private String nickname;
    /** 消息正文 */
    private String message;

    /**
     * Returns the raw text. The comment list, not this class, turns an empty or malformed value
     * into an empty JSON object.
     */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    /**
     * An int that is passed with avatarURL to ImageLoaderUtils.loadAvatar; it reads as 0 when the
     * JSON has no gender.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
