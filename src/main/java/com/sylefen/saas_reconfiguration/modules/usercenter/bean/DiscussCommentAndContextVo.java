/*
 * Pairs two CommentVo objects for one list row, with no logic of its own.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * One row of "my comments": the comment and, for a reply, the comment it answered.
 */
public class DiscussCommentAndContextVo implements Serializable {

    private CommentVo comment;
    /**
     * relComment stays null unless it is set, so check it before reading its fields.
     */
    private CommentVo relComment;

    public CommentVo getComment() {
        return comment;
    }

    public void setComment(CommentVo comment) {
        this.comment = comment;
    }

    public CommentVo getRelComment() {
        return relComment;
    }

    public void setRelComment(CommentVo relComment) {
        this.relComment = relComment;
    }
}
