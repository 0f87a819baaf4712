/*
 * Adds to CommentVo2 the list of users that a root comment names, each as a UserInfo3rdVo;
 * everything else, including the answered comment and the author, is inherited.
 */
package com.sylefen.saas_reconfiguration.modules.comments.bean;

import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import java.io.Serializable;
import java.util.List;

/** A first-level comment under a circle answer or topic: a comment with the users it @-mentions. */
public class DiscussRootCommentVo extends CommentVo2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<UserInfo3rdVo> inviteeUsers;

    public List<UserInfo3rdVo> getInviteeUsers() {
        return inviteeUsers;
    }

    public void setInviteeUsers(List<UserInfo3rdVo> inviteeUsers) {
        this.inviteeUsers = inviteeUsers;
    }
}
