/*
 * Holds one entry of the column list with only id, name and icon. MaterialColumnDetailVo carries
 * these same three fields plus a description.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;

/**
 * A material column of the column list.
 */
public class MaterialColumnVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long columnId;
    private String columnName;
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

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }
}
