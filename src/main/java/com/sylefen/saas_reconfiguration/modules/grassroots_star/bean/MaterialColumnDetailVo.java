/*
 * Holds one material column's own details: id, name, description and icon. It repeats
 * MaterialColumnVo's three fields and adds description. The two types share no parent, so a field
 * change in one does not carry over to the other.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;

/**
 * A material column's own details.
 */
public class MaterialColumnDetailVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long columnId;
    private String columnName;
    private String description;
    private String smallIcon;

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }
}
