/*
 * Holds the fields every comment shares: its id, the author's name, id, photo and sex, its text,
 * its creation time and an anonymity flag. CommentVo2 and DiscussRootCommentVo extend it, and
 * CommentApi.CommentListener.replyToComment takes this type, so a listed comment of either
 * subclass can be handed over for a reply. Its accessors only store and return fields.
 */
package com.sylefen.saas_reconfiguration.modules.comments.bean;

import java.io.Serializable;

public class NewCommentVo implements Serializable {

    /**
     * Each class in the hierarchy has its own serialVersionUID; this one covers only the fields
     * declared here.
     */
    private static final long serialVersionUID = 1L;

    private String commentId;
    private String userName;
    private String userId;
    private String userPhotoURL;
    private int userSex;
    /**
     * The comment text, under the same key name, commentRemark, that CommentApi uses when it sends
     * text.
     */
    private String commentRemark;
    private long createTime;
    private int anonymousFlag;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getCommentRemark() {
        return commentRemark;
    }

    public void setCommentRemark(String commentRemark) {
        this.commentRemark = commentRemark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getAnonymousFlag() {
        return anonymousFlag;
    }

    public void setAnonymousFlag(int anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
    }
}
