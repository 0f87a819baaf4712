/*
 * Adds to NewCommentVo what a listed comment carries: a hit count, an appraised flag, level and
 * terPosition, images, attached courses, the comment it answers, and its author as a UserInfo3rdVo
 * object next to the flat user fields it inherits. It has no logic; its accessors only store and
 * return fields, and DiscussRootCommentVo builds on it.
 */
package com.sylefen.saas_reconfiguration.modules.comments.bean;

import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import java.util.List;

public class CommentVo2 extends NewCommentVo {

    private static final long serialVersionUID = 1L;

    private int hits;
    private boolean hasAppraised;
    private String level;
    private String terPosition;
    /**
     * Raw List, so the element type is not checked at compile time, and whoever reads an element
     * has to cast it.
     */
    private List imgURLs;
    private List<CourseItemBean> attachCourses;
    /**
     * The comment that this one answers, in the shorter Comment2ReplyVo form, whose text is in
     * replyComment.
     */
    private Comment2ReplyVo parentComment;
    private UserInfo3rdVo user;

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public boolean isHasAppraised() {
        return hasAppraised;
    }

    public void setHasAppraised(boolean hasAppraised) {
        this.hasAppraised = hasAppraised;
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

    public List getImgURLs() {
        return imgURLs;
    }

    public void setImgURLs(List imgURLs) {
        this.imgURLs = imgURLs;
    }

    public List<CourseItemBean> getAttachCourses() {
        return attachCourses;
    }

    public void setAttachCourses(List<CourseItemBean> attachCourses) {
        this.attachCourses = attachCourses;
    }

    public Comment2ReplyVo getParentComment() {
        return parentComment;
    }

    public void setParentComment(Comment2ReplyVo parentComment) {
        this.parentComment = parentComment;
    }

    public UserInfo3rdVo getUser() {
        return user;
    }

    public void setUser(UserInfo3rdVo user) {
        this.user = user;
    }
}
