/*
 * Holds one department's selection in a tree built from department paths. Each node keeps a state,
 * explicit checked and ignored user lists, and child nodes keyed by department id. State 1 means
 * the node takes its state from the nearest ancestor whose state is not 1. countChecked treats
 * effective state 2 as everyone selected except ignored users, and countIgnored treats effective
 * state 3 as everyone excluded except checked users. The user totals for those two cases come from
 * dept, which stays null until a caller assigns it, and toTreeVo serialises the subtree
 * recursively.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.selection;

import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppSelectedTreeVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.DepartmentVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.UserInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DepartmentNode {
    /**
     * 1 means inherit; 2 and 3 are used as described by the counting methods. New nodes and reset
     * nodes start at 1.
     */
    public int                state = 1;
    public List<UserInfoVo>   ignoredUsers, checkedUsers;
    private long              departmentId;
    private Map<Long, DepartmentNode> children;

    /**
     * Assigned by SelectionTreeManager. While it is null, the counts fall back to summing explicit
     * user lists.
     */
    DepartmentVo              dept;
    private DepartmentNode    parent;

    public DepartmentNode(DepartmentNode parent, long departmentId) {
        this.parent = parent;
        this.departmentId = departmentId;
        checkedUsers = new ArrayList<>();
        ignoredUsers = new ArrayList<>();
        children = new HashMap<>();
    }

    /**
     * Example: with effective state 2, a total of 20, 2 users ignored here and 3 ignored in child
     * subtrees, the result is 15, clamped at 0. Otherwise the result is the explicit checked users
     * here plus each child's countChecked.
     */
    public final int countChecked() {
        if (dept != null && getEffectiveState() == 2) {
            int result = dept.getUserTotal() - ignoredUsers.size();
            for (Map.Entry<Long, DepartmentNode> child : children.entrySet()) {
                result -= child.getValue().countIgnored();
            }
            return result < 0 ? 0 : result;
        }

        int result = checkedUsers.size();
        for (Map.Entry<Long, DepartmentNode> child : children.entrySet()) {
            result += child.getValue().countChecked();
        }

        return result;
    }

    /**
     * Mirror of countChecked. With effective state 3 it returns the total minus the checked users
     * here and below, clamped at 0; otherwise it sums the explicit ignored users through the
     * subtree.
     */
    private int countIgnored() {
        if (dept != null && getEffectiveState() == 3) {
            int result = dept.getUserTotal() - checkedUsers.size();
            for (Map.Entry<Long, DepartmentNode> child : children.entrySet()) {
                result -= child.getValue().countChecked();
            }
            return result < 0 ? 0 : result;
        }


        int result = ignoredUsers.size();
        for (Map.Entry<Long, DepartmentNode> child : children.entrySet()) {
            result += child.getValue().countIgnored();
        }

        return result;
    }

    public final void reset() {
        this.state = 1;
        this.ignoredUsers.clear();
        // Iterates backwards so that removing an element does not shift the ones still to be
        // visited. Locked users survive a reset.
        for (int i = checkedUsers.size() - 1; i >= 0; i--) {
            if (!checkedUsers.get(i).isLocked()) {
                checkedUsers.remove(i);
            }
        }
        // Children also return to state 1, so they follow this node again.
        for (Map.Entry<Long, DepartmentNode> child : children.entrySet()) {
            child.getValue().reset();
        }
    }
    
    public final int getEffectiveState() {
        DepartmentNode parent = this;
        // The root has no parent, so the walk stops there and returns the root's own state, even
        // when that state is 1.
        while (parent.parent != null && parent.state == 1) {
            parent = parent.parent;
        }
        return parent.state;
    }

    public final DepartmentNode getChild(long deptId) {
        return children.get(deptId);
    }

    public final void putChild(long id, DepartmentNode node) {
        children.put(id, node);
    }

    public final AppSelectedTreeVo toTreeVo() {
        AppSelectedTreeVo treeVo = new AppSelectedTreeVo();
        treeVo.setDepartmentId(departmentId);
        // Stores the raw state, not the effective one. Empty lists and maps are left unset rather
        // than sent empty.
        treeVo.setState(state);

        if (!checkedUsers.isEmpty()) {
            List<Long> checkedIds = new ArrayList<>();
            for (UserInfoVo userInfoVo : checkedUsers) {
                checkedIds.add(userInfoVo.getId());
            }
            treeVo.setCheckedUserIdList(checkedIds);
        }
        if (!ignoredUsers.isEmpty()) {
            List<Long> ignoredIds = new ArrayList<>();
            for (UserInfoVo userInfoVo : ignoredUsers) {
                ignoredIds.add(userInfoVo.getId());
            }
            treeVo.setIgnoredUserIdList(ignoredIds);
        }
        if (!children.isEmpty()) {
            Map<Long, AppSelectedTreeVo> childTree = new HashMap<>();
            for (Map.Entry<Long, DepartmentNode> entry : children.entrySet()) {
                childTree.put(entry.getKey(), entry.getValue().toTreeVo());
            }
            treeVo.setChildTree(childTree);
        }
        return treeVo;
    }
}
