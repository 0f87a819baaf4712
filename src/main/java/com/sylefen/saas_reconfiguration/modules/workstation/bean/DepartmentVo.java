/*
 * Serializable node of a department tree: id, name, path, user count, the departments below it,
 * and a navigationBar list of DepartmentVo.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String path;
    private int userTotal;
    /**
     * A recursive list of the same type; a leaf may hold null or an empty list, so code walking
     * the tree must check both.
     */
    private List<DepartmentVo> children;
    /**
     * A second DepartmentVo list, separate from children; it is stored and returned as given, and
     * nothing links the two lists.
     */
    private List<DepartmentVo> navigationBar;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    public List<DepartmentVo> getChildren() {
        return children;
    }

    public void setChildren(List<DepartmentVo> children) {
        this.children = children;
    }

    public List<DepartmentVo> getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(List<DepartmentVo> navigationBar) {
        this.navigationBar = navigationBar;
    }
}
