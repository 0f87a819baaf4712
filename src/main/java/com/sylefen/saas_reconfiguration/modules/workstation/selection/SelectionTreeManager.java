/*
 * Answers and changes selection questions for departments and users against the DepartmentNode
 * tree under root. Every method turns a slash-delimited path into a chain of department ids and
 * walks the tree along them. Query methods give up when a node is missing, while updateUser and
 * addDepts create missing nodes along the way. isDeptChecked and getSelectedCount also attach the
 * DepartmentVo to the node they reach, so the counts can use its user total. Exceptions thrown
 * during a walk are printed and turned into false, 0, null or no change.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.selection;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.modules.workstation.bean.DepartmentVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.UserInfoVo;

import java.util.ArrayList;
import java.util.List;

public final class SelectionTreeManager {
    /**
     * Must be set before any method is called. A null root makes each walk throw, and the catch
     * handles it.
     */
    public DepartmentNode root;
    /**
     * Ids that count as checked regardless of the tree. isUserChecked reads this outside its try
     * block, so it must be non-null.
     */
    public List<Long>     selectedIds;

    public final boolean isDeptChecked(DepartmentVo deptVo) {
        String path = deptVo.getPath();
        // Paths shorter than three characters are rejected. The first and last characters are
        // dropped and the rest is split on slashes, so "/12/34/" gives ids 12 and 34. The -1 limit
        // keeps empty segments, which make parseLong throw and land in the catch.
        if (TextUtils.isEmpty(path) || path.length() - 1 < 2) return false;
        try {
            DepartmentNode currentNode = root;
            String[] pathArray = path.substring(1, path.length() - 1).split("/", -1);
            for (int i = 0; i < pathArray.length; i++) {
                long deptId = Long.parseLong(pathArray[i]);
                currentNode = currentNode.getChild(deptId);
                if (currentNode == null) return false;
            }
            // Caching the DepartmentVo here lets countChecked use its user total.
            currentNode.dept = deptVo;
            int total = deptVo.getUserTotal();
            // A department with users counts as checked only when all of them are counted, for
            // example 20 of 20. A department with no users falls back to the inherited state.
            if (total > 0) return currentNode.countChecked() >= total ? true : false;
            return currentNode.getEffectiveState() == 2;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean isUserChecked(UserInfoVo userInfoVo) {
        if (selectedIds.contains(Long.valueOf(userInfoVo.getId()))) return true;

        String path = userInfoVo.getDeptPath();
        if (TextUtils.isEmpty(path) || path.length() - 1 < 2) return false;
        try {
            DepartmentNode currentNode = root;
            String[] pathArray = path.substring(1, path.length() - 1).split("/", -1);
            // Stop at the deepest department that exists in the tree
            for (int i = 0; i < pathArray.length; i++) {
                long deptId = Long.parseLong(pathArray[i]);
                DepartmentNode childNode = currentNode.getChild(deptId);
                // A user whose department is not in the tree yet is judged by the deepest ancestor
                // that is.
                if (childNode == null) break;
                currentNode = childNode;
            }
            // Ignored entries are examined first, so a user found in both lists counts as not
            // checked.
            for (UserInfoVo ignored : currentNode.ignoredUsers){
                if (ignored.getId() == userInfoVo.getId()) return false;
            }
            for (UserInfoVo checked : currentNode.checkedUsers){
                if (checked.getId() == userInfoVo.getId()) return true;
            }
            return currentNode.getEffectiveState() == 2;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final int getSelectedCount(DepartmentVo deptVo) {
        String path = deptVo.getPath();
        if (TextUtils.isEmpty(path) || path.length() - 1 < 2) return 0;
        try {
            DepartmentNode currentNode = root;
            String[] pathArray = path.substring(1, path.length() - 1).split("/", -1);
            for (int i = 0; i < pathArray.length; i++) {
                long deptId = Long.parseLong(pathArray[i]);
                currentNode = currentNode.getChild(deptId);
                if (currentNode == null) return 0;
            }
            // Like isDeptChecked, this records the DepartmentVo so that countChecked can use its
            // total.
            currentNode.dept = deptVo;
            return currentNode.countChecked();
        }catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final void toggleDept(DepartmentVo deptVo) {
        String path = deptVo.getPath();
        if (TextUtils.isEmpty(path) || path.length() - 1 < 2) return;
        try {
            DepartmentNode currentNode = root;
            String[] pathArray = path.substring(1, path.length() - 1).split("/", -1);
            for (int i = 0; i < pathArray.length; i++) {
                long deptId = Long.parseLong(pathArray[i]);
                currentNode = currentNode.getChild(deptId);
                if (currentNode == null) return;
            }
            // A node in state 3 goes back to inheriting. Any other state, including 2, becomes 2.
            // Both paths clear the exceptions on this node and its children, except locked checked
            // users.
            if (currentNode.state == 3){
                currentNode.reset();
            }else {
                currentNode.reset();
                currentNode.state = 2;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the user's full department path and creates missing nodes in state 1. The user is
     * removed from that node's ignored list, and added to its checked list only if no entry has
     * the same id.
     */
    public final void updateUser(UserInfoVo userInfoVo) {
        String path = userInfoVo.getDeptPath();
        if (TextUtils.isEmpty(path) || path.length() - 1 < 2) return;
        try {
            DepartmentNode currentNode = root;
            String[] pathArray = path.substring(1, path.length() - 1).split("/", -1);
            for (int i = 0; i < pathArray.length; i++) {
                long deptId = Long.parseLong(pathArray[i]);
                DepartmentNode deptNode = currentNode.getChild(deptId);
                if (deptNode == null) {
                    deptNode = new DepartmentNode(currentNode, deptId);
                    currentNode.putChild(deptId, deptNode);
                }
                currentNode = deptNode;
            }
            for (int i = 0; i < currentNode.ignoredUsers.size(); i++) {
                if (currentNode.ignoredUsers.get(i).getId() == userInfoVo.getId()) {
                    currentNode.ignoredUsers.remove(i);
                    break;
                }
            }
            boolean isExist = false;
            for (UserInfoVo userInfo : currentNode.checkedUsers) {
                if (userInfo.getId() == userInfoVo.getId()) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                currentNode.checkedUsers.add(userInfoVo);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addDept(DepartmentVo deptVo) {
        List<DepartmentVo> departmentVos = new ArrayList<>();
        departmentVos.add(deptVo);
        addDepts(departmentVos);
    }

    /**
     * All entries must be siblings. Only the first entry's path is parsed, and the walk stops one
     * segment short of its end, which reaches their shared parent.
     */
    public final void addDepts(List<DepartmentVo> depts) {
        if (depts == null || depts.isEmpty()) return;
        String path = depts.get(0).getPath();
        if (TextUtils.isEmpty(path) || path.length() - 1 < 2) return;
        try {
            DepartmentNode currentNode = root;
            String[] pathArray = path.substring(1, path.length() - 1).split("/", -1);
            for (int i = 0; i < pathArray.length - 1; i++) {
                long deptId = Long.parseLong(pathArray[i]);
                DepartmentNode deptNode = currentNode.getChild(deptId);
                if (deptNode == null) {
                    deptNode = new DepartmentNode(currentNode, deptId);
                    currentNode.putChild(deptId, deptNode);
                }
                currentNode = deptNode;
            }
            for (DepartmentVo deptVo : depts) {
                // Existing children are left as they are, so their dept is not replaced.
                if (currentNode.getChild(deptVo.getId()) == null) {
                    DepartmentNode deptNode = new DepartmentNode(currentNode, deptVo.getId());
                    deptNode.dept = deptVo;
                    currentNode.putChild(deptVo.getId(), deptNode);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when any department on the path is missing or the path cannot be parsed.
     */
    public final DepartmentNode findNode(DepartmentVo deptVo) {
        String path = deptVo.getPath();
        if (TextUtils.isEmpty(path) || path.length() - 1 < 2) return null;
        try {
            DepartmentNode currentNode = root;
            String[] pathArray = path.substring(1, path.length() - 1).split("/", -1);
            for (int i = 0; i < pathArray.length; i++) {
                long deptId = Long.parseLong(pathArray[i]);
                currentNode = currentNode.getChild(deptId);
                if (currentNode == null) return null;
            }
            return currentNode;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
