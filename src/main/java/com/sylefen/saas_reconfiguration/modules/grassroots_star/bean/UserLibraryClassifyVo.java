/*
 * Holds one library label with a String id and name. UserLibraryDetailVo lists these in
 * classifyList, and their String ids have the same type as UploadDataVo.classifyIds.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;

/**
 * A label (classification) of library items.
 */
public class UserLibraryClassifyVo implements Serializable {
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
