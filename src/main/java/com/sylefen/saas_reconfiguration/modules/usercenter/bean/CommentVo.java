/*
 * A plain bean for one comment and the subject it belongs to: the ids of the comment, subject and
 * author, the text, time, likes and group name. It has only getters and setters. It implements
 * Serializable with no fixed serialVersionUID, so Java computes one from the class, and changing
 * its fields makes earlier serialized copies unreadable. DiscussCommentAndContextVo uses it both
 * for a comment and for the comment it replies to.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * A comment of the user's in a question or topic, with the subject it was written in (its author,
 * text, time and likes are shared with the course comments of UserCommentVo).
 */
public class CommentVo implements Serializable {

    private long commentId;
    /**
     * subjectId and subjectTitle describe the question or topic, not the comment itself.
     */
    private long subjectId;
    private String subjectTitle;
    private String commentRemark;
    private long userId;
    private String userName;
    /**
     * createTime is a long whose unit is not fixed here, so its source must be checked before
     * formatting it.
     */
    private long createTime;
    /**
     * hits is a plain int with no bound enforced here.
     */
    private int hits;
    /**
     * groupName is free text, and nothing here ties it to a group id.
     */
    private String groupName;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getCommentRemark() {
        return commentRemark;
    }

    public void setCommentRemark(String commentRemark) {
        this.commentRemark = commentRemark;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
