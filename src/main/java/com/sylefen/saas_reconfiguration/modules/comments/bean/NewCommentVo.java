package com.sylefen.saas_reconfiguration.modules.comments.bean;

import java.io.Serializable;

public class NewCommentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String commentId;
    private String userName;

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
}
