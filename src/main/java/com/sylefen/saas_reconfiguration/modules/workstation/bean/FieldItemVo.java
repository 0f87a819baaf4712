/*
 * Serializable option of a field, with an id, a title and an int selected flag.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class FieldItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String itemTitle;
    /**
     * An int rather than a boolean; it stays 0 until setSelected is called.
     */
    private int selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
