/*
 * Serializable plain data for one item of a task: taskId ties the item to its task, objId and
 * objType tie it to the object it refers to, and a nested TaskItemUserBean carries the user's
 * feedback on it. It has no logic; numeric codes such as state, objType and requireLevel are
 * stored as given and never checked here.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

import java.io.Serializable;

public class TaskDetailItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int state;
    private int objType;
    private long taskId;
    private long id;
    private long objId;
    private String objName;
    /**
     * The only identifier held as a string; a non-numeric value passes through unchanged.
     */
    private String extendId;
    private int requireLevel;
    /**
     * Suits ColumnNameHelper.showColumnName, which hides the view when this is null or empty.
     */
    private String columnName;
    private String objContent;
    /**
     * Starts null; nothing in this class creates one.
     */
    private TaskItemUserBean taskItemUserVo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getObjId() {
        return objId;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getExtendId() {
        return extendId;
    }

    public void setExtendId(String extendId) {
        this.extendId = extendId;
    }

    public int getRequireLevel() {
        return requireLevel;
    }

    public void setRequireLevel(int requireLevel) {
        this.requireLevel = requireLevel;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getObjContent() {
        return objContent;
    }

    public void setObjContent(String objContent) {
        this.objContent = objContent;
    }

    public TaskItemUserBean getTaskItemUserVo() {
        return taskItemUserVo;
    }

    public void setTaskItemUserVo(TaskItemUserBean taskItemUserVo) {
        this.taskItemUserVo = taskItemUserVo;
    }
}
