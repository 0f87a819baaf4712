/*
 * Plain event holding a target id and two parallel lists: the members and their ids. Nothing here
 * keeps the two lists in step, so whoever posts the event has to build them together.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.event;

import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by the member selector when the user confirms: the members picked for targetId, and
 * their ids in the same order.
 */
public class MemberSelectedEvent {

    public String              targetId;
    public List<UserInfo3rdVo> selectedMembers;
    public ArrayList<Long>     selectedIds;

    public MemberSelectedEvent(String targetId, List<UserInfo3rdVo> selectedMembers, ArrayList<Long> selectedIds) {
        this.targetId = targetId;
        this.selectedMembers = selectedMembers;
        this.selectedIds = selectedIds;
    }
}
