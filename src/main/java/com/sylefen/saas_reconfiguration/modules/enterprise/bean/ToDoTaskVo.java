/*
 * Serializable plain holder for one to-do task, with ids and counts all numeric and no logic. The
 * finished and total item counts are separate ints, and nothing keeps taskItemFinishedCount at or
 * below taskItemCount.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

import java.io.Serializable;

public class ToDoTaskVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A long here, while TaskVo holds its task id as a string.
     */
    private long taskId;
    private String title;
    private long beginTime;
    private long endTime;
    private int state;
    private int taskExecuteState;
    /**
     * Kept apart from the total, so a ratio has to be derived: 3 of 4 items gives 100 * 3 / 4 = 75
     * percent in int math, and a total of 0 cannot be divided by.
     */
    private int taskItemFinishedCount;
    private int taskItemCount;
    private int doAfterExpire;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTaskExecuteState() {
        return taskExecuteState;
    }

    public void setTaskExecuteState(int taskExecuteState) {
        this.taskExecuteState = taskExecuteState;
    }

    public int getTaskItemFinishedCount() {
        return taskItemFinishedCount;
    }

    public void setTaskItemFinishedCount(int taskItemFinishedCount) {
        this.taskItemFinishedCount = taskItemFinishedCount;
    }

    public int getTaskItemCount() {
        return taskItemCount;
    }

    public void setTaskItemCount(int taskItemCount) {
        this.taskItemCount = taskItemCount;
    }

    public int getDoAfterExpire() {
        return doAfterExpire;
    }

    public void setDoAfterExpire(int doAfterExpire) {
        this.doAfterExpire = doAfterExpire;
    }
}
