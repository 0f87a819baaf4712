/*
 * Serializable body for submitting a comment: its text, an anonymity flag and the id of a comment.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class SubmitCommentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    /**
     * Snake-case, unlike the other fields, so its accessors are named getIs_anonymous and
     * setIs_anonymous.
     */
    private int is_anonymous;
    /**
     * A long that stays 0 when it isn't set.
     */
    private long commentId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
