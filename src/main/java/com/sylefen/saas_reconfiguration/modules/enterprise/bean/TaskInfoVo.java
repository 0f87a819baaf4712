/*
 * Serializable plain holder with a fixed serialVersionUID; it stores the task's id, name, deadline
 * and user state as given and checks none of them, so a state outside 1 to 3 passes through
 * unchanged.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

import java.io.Serializable;

/**
 * 任务信息（推送打开任务时获取）
 */
public class TaskInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A long here, while TaskVo keeps its taskId as a string.
     */
    private long taskId;
    private String taskName;
    /** 截止时间 */
    private long endTime;
    /** 用户的任务状态：1 未开始，2 进行中，3 已完成 */
    private int taskUserState;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTaskUserState() {
        return taskUserState;
    }

    public void setTaskUserState(int taskUserState) {
        this.taskUserState = taskUserState;
    }

}
