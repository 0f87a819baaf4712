/*
 * Holds the comment that a reply points back to, as stored in CommentVo2.parentComment: its
 * author's name, id, photo, sex and anonymity flag, plus its own id, level, terPosition, creation
 * time and its text in replyComment. It is a plain serializable bean with no logic: every getter
 * returns its stored field and every setter overwrites it.
 */
package com.sylefen.saas_reconfiguration.modules.comments.bean;

import java.io.Serializable;

public class Comment2ReplyVo implements Serializable {

    /**
     * The id is fixed, so a serialized copy still reads back after fields are added; the new
     * fields come back with their default values.
     */
    private static final long serialVersionUID = 1L;

    private int anonymousFlag;
    private String userPhotoURL;
    private int userSex;
    private String userId;
    private String userName;
    private String commentId;
    private String level;
    private String terPosition;
    private long createTime;
    /**
     * Text of the comment; unlike NewCommentVo, which keeps its text in commentRemark, this class
     * stores it under this name.
     */
    private String replyComment;

    public int getAnonymousFlag() {
        return anonymousFlag;
    }

    public void setAnonymousFlag(int anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
    }

    public String getUserPhotoURL() {
        return userPhotoURL;
    }

    public void setUserPhotoURL(String userPhotoURL) {
        this.userPhotoURL = userPhotoURL;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTerPosition() {
        return terPosition;
    }

    public void setTerPosition(String terPosition) {
        this.terPosition = terPosition;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(String replyComment) {
        this.replyComment = replyComment;
    }
}
