package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

import java.io.Serializable;

public class TaskVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String taskId;
    private int state;
    private String title;
    /**
     * Nothing here checks that beginTime comes before endTime.
     */
    private long endTime;
    private long beginTime;
    private int taskExecuteState;
    private String taskItemCount;
    private String content;
    /**
     * Kept as an int code; this class gives no meaning to its values.
     */
    private int doAfterExpire;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getTaskExecuteState() {
        return taskExecuteState;
    }

    public void setTaskExecuteState(int taskExecuteState) {
        this.taskExecuteState = taskExecuteState;
    }

    public String getTaskItemCount() {
        return taskItemCount;
    }

    public void setTaskItemCount(String taskItemCount) {
        this.taskItemCount = taskItemCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDoAfterExpire() {
        return doAfterExpire;
    }

    public void setDoAfterExpire(int doAfterExpire) {
        this.doAfterExpire = doAfterExpire;
    }
}
