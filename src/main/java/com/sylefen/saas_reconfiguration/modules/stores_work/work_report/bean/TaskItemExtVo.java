/*
 * Serializable record with two task item ids, an object id, a type code, a sender name, an object
 * name, a real name, an avatar URL, a sex code and a send time. Its getters and setters only copy
 * fields and do no checks.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.work_report.bean;

import java.io.Serializable;

public class TaskItemExtVo implements Serializable {

    /**
     * Kept at 1 so that serialized instances stay compatible; changing it makes data serialized
     * earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The long ids default to 0 until set, so an id of 0 can't be told apart from an unset one.
     */
    private long taskItemId;
    private long taskItemUserId;
    private long objId;
    /**
     * The type and sex fields are int codes that this class gives no meaning; both default to 0.
     */
    private int type;
    private String sendUser;
    private String taskItemObjName;
    private String realName;
    private String avatarUrl;
    private int sex;
    /**
     * The send time is stored exactly as given; this class does no conversion or formatting.
     */
    private long sendTime;

    public long getTaskItemId() {
        return taskItemId;
    }

    public void setTaskItemId(long taskItemId) {
        this.taskItemId = taskItemId;
    }

    public long getTaskItemUserId() {
        return taskItemUserId;
    }

    public void setTaskItemUserId(long taskItemUserId) {
        this.taskItemUserId = taskItemUserId;
    }

    public long getObjId() {
        return objId;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getTaskItemObjName() {
        return taskItemObjName;
    }

    public void setTaskItemObjName(String taskItemObjName) {
        this.taskItemObjName = taskItemObjName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
