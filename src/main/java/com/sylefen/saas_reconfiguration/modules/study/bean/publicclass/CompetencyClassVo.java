/*
 * Serializable name and id pair, both Strings, with plain accessors; the id is text, so compare it
 * with equals.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean.publicclass;

import java.io.Serializable;

public class CompetencyClassVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
