/*
 * Holds one reply as a standalone serializable bean: its id, the author's id, name and photo, its
 * text and its creation time. It uses NewCommentVo's field names, minus userSex and anonymousFlag,
 * but does not extend it, so it cannot be passed where a NewCommentVo is expected, as in
 * CommentListener.replyToComment.
 */
package com.sylefen.saas_reconfiguration.modules.comments.bean;

import java.io.Serializable;

/** One reply to a comment, as the server lists it under the comment (comtReplyLs). */
public class RepCommentVo implements Serializable {

    /**
     * The fixed id keeps serialized copies readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String commentId;
    private String userId;
    private String userName;
    private String userPhotoURL;
    private String commentRemark;
    private long createTime;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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

    public String getUserPhotoURL() {
        return userPhotoURL;
    }

    public void setUserPhotoURL(String userPhotoURL) {
        this.userPhotoURL = userPhotoURL;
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
}
