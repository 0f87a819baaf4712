/*
 * Plain data holder for one crowd the user belongs to, with a selection flag that a list screen
 * can toggle; getters return fields as stored.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * A group of people (a crowd) the user belongs to; selecting one narrows the home page to it.
 */
public class PersonGroupVo implements Serializable {

    /**
     * The server id of the group, which is what identifies it; two groups may share a name.
     */
    private long id;
    private String name;
    private String description;
    private String logoUrl;
    /**
     * A plain flag on this one object: nothing here clears it on the other groups, so keeping only
     * one group selected is left to the code that sets it.
     */
    private boolean select;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
