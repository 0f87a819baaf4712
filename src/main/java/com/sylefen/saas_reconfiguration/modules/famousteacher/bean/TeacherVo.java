/*
 * Holds a teacher's profile fields. UserLibraryDetailVo embeds it as its teacher.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.bean;

import java.io.Serializable;

/**
 * Only getters and setters; no value is checked or defaulted beyond Java's zero and null.
 */
public class TeacherVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userhead;
    private int sex;
    private String name;
    private int type;
    private String description;
    private String label;
    /**
     * Boxed, so it can be null when absent, whereas sex and type fall back to 0.
     */
    private Long id;

    public String getUserhead() {
        return userhead;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
