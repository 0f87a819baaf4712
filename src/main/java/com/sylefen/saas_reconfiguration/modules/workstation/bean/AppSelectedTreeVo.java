/*
 * Holds a recursive selection state for a department: a state int, the department id, the user ids
 * that are checked and ignored, and child subtrees stored in a map with Long keys. Unlike the
 * other beans here, it does not implement Serializable.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.util.List;
import java.util.Map;

public class AppSelectedTreeVo {

    private int state;
    private long departmentId;
    /**
     * No default value is set, so this list and ignoredUserIdList stay null until assigned, and
     * callers must check before using them.
     */
    private List<Long> checkedUserIdList;
    private List<Long> ignoredUserIdList;
    /**
     * Each value is another AppSelectedTreeVo, so the structure can nest to any depth; a null map
     * marks a leaf.
     */
    private Map<Long, AppSelectedTreeVo> childTree;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public List<Long> getCheckedUserIdList() {
        return checkedUserIdList;
    }

    public void setCheckedUserIdList(List<Long> checkedUserIdList) {
        this.checkedUserIdList = checkedUserIdList;
    }

    public List<Long> getIgnoredUserIdList() {
        return ignoredUserIdList;
    }

    public void setIgnoredUserIdList(List<Long> ignoredUserIdList) {
        this.ignoredUserIdList = ignoredUserIdList;
    }

    public Map<Long, AppSelectedTreeVo> getChildTree() {
        return childTree;
    }

    public void setChildTree(Map<Long, AppSelectedTreeVo> childTree) {
        this.childTree = childTree;
    }
}
