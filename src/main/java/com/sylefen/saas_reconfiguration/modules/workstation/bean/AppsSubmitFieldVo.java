/*
 * Value submitted for one field, keyed by the field's id: either a plain string value or a list of
 * ComplexFieldVo entries, each with a name, url, file type and sizes.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;
import java.util.List;

public class AppsSubmitFieldVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String value;
    /**
     * Null until set, so a reader must handle null as well as an empty list.
     */
    private List<ComplexFieldVo> valueList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<ComplexFieldVo> getValueList() {
        return valueList;
    }

    public void setValueList(List<ComplexFieldVo> valueList) {
        this.valueList = valueList;
    }
}
