/*
 * Describes a circle as a Serializable bean with plain accessors: its id, name, texts, counts,
 * type and publish mode, and its category as the nested CategoryVo. DiscussQuestionVo embeds it as
 * groupBaseVo. The counts are of mixed types: membersCount and questionCount are ints, while
 * subjectsCount is a String that must be parsed before any arithmetic.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;

public class MyCircleVo implements Serializable {

    /**
     * An int that defaults to 0; the meaning of each value is not defined here.
     */
    private int joinStatus;
    private int membersCount;
    private int questionCount;
    /**
     * A String id, the same type as groupId in DiscussAnswerVo, ImgUrlVo and TopicVo.
     */
    private String groupId;
    private String name;
    /**
     * A String, unlike the int counts above, and null until set; nothing here ensures that it
     * holds a number.
     */
    private String subjectsCount;
    private String groupType;
    private String iconURL;
    private String remark;
    private String desc;
    /**
     * A String that also appears on DiscussAnswerVo and TopicVo; its values are not defined in
     * these beans.
     */
    private String publishType;
    /**
     * Null until set, so a reader must check it before calling getId or getName on it.
     */
    private CategoryVo category;

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubjectsCount() {
        return subjectsCount;
    }

    public void setSubjectsCount(String subjectsCount) {
        this.subjectsCount = subjectsCount;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPublishType() {
        return publishType;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public CategoryVo getCategory() {
        return category;
    }

    public void setCategory(CategoryVo category) {
        this.category = category;
    }

    /** The category a circle belongs to. */
    public static class CategoryVo implements Serializable {
        /**
         * Being a static nested class, CategoryVo serializes on its own without an enclosing
         * MyCircleVo; it holds only an id and a name, both Strings and null until set.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
