/*
 * Plain value object for one evaluation entry: each field is set and read as is, with no checks or
 * derived values, so counts and the shareable flag hold whatever the filler gave them.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;

/**
 * 测评（cp/cpq）列表与详情项
 */
public class CpCpqVo implements Serializable {

    /**
     * Fixed at 1 so serialized forms stay compatible while the fields do.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * examId links this entry to an exam record separate from its own id; both read 0 when never
     * set.
     */
    private long examId;
    private String name;
    private String description;
    private String imgUrl;
    private String descImgUrl;
    private String courseTagName;
    /**
     * joinedUserCount, userJoinNum and maxCount are independent ints; nothing here keeps the join
     * count under maxCount or stops it going negative.
     */
    private int joinedUserCount;
    private int userJoinNum;
    private int maxCount;
    /**
     * Defaults to false, so an entry filled without this field is not shareable.
     */
    private boolean shareable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDescImgUrl() {
        return descImgUrl;
    }

    public void setDescImgUrl(String descImgUrl) {
        this.descImgUrl = descImgUrl;
    }

    public String getCourseTagName() {
        return courseTagName;
    }

    public void setCourseTagName(String courseTagName) {
        this.courseTagName = courseTagName;
    }

    public int getJoinedUserCount() {
        return joinedUserCount;
    }

    public void setJoinedUserCount(int joinedUserCount) {
        this.joinedUserCount = joinedUserCount;
    }

    public int getUserJoinNum() {
        return userJoinNum;
    }

    public void setUserJoinNum(int userJoinNum) {
        this.userJoinNum = userJoinNum;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }
}
