/*
 * Serializable comment with its author's id, name, avatar and sex, its text and reply time, and an
 * optional nested comment of the same type.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class CommentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String userId;
    private String realName;
    private String avatar;
    private int sex;
    /**
     * An int flag rather than a boolean; it is 0 until setIsAnonymous is called.
     */
    private int isAnonymous;
    private String content;
    /**
     * A long with no unit fixed by this class; it defaults to 0.
     */
    private long replyTime;
    /**
     * The field has the enclosing type, so comments can nest to any depth; null means there is no
     * nested comment, and Java serialization writes the whole chain.
     */
    private CommentVo replyVo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public CommentVo getReplyVo() {
        return replyVo;
    }

    public void setReplyVo(CommentVo replyVo) {
        this.replyVo = replyVo;
    }
}
