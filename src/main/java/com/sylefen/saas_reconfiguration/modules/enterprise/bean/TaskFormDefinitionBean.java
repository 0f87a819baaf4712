/*
 * Serializable definition of one form: besides its text attributes it holds containers, an ordered
 * list in which each ContainerBean wraps one FormElementsBean, so walking the list and calling
 * getField yields the fields in form order. It has no logic; lists are stored and returned as
 * given, without copying.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

import java.io.Serializable;
import java.util.List;

public class TaskFormDefinitionBean implements Serializable {

    private String taskItemObjName;
    private String name;
    private String remarks;
    /**
     * The list order is the field order; the getter returns this list itself.
     */
    private List<ContainerBean> containers;
    private String id;
    private String feedbackUsers;

    public String getTaskItemObjName() {
        return taskItemObjName;
    }

    public void setTaskItemObjName(String taskItemObjName) {
        this.taskItemObjName = taskItemObjName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<ContainerBean> getContainers() {
        return containers;
    }

    public void setContainers(List<ContainerBean> containers) {
        this.containers = containers;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeedbackUsers() {
        return feedbackUsers;
    }

    public void setFeedbackUsers(String feedbackUsers) {
        this.feedbackUsers = feedbackUsers;
    }

    /** One place of the form, holding one field. */
    public static class ContainerBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The single field this container holds; a container whose field was never set returns
         * null.
         */
        private FormElementsBean field;

        public FormElementsBean getField() {
            return field;
        }

        public void setField(FormElementsBean field) {
            this.field = field;
        }
    }
}
