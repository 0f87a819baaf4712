/*
 * One field of a workstation app form, carried whole between screens as a Serializable intent
 * extra, as ChoiceItemListActivity does with "fieldVo" and "RESULT". For choice fields, fieldType
 * picks single or multiple choice, limitNum caps how many may be marked, and fieldItemList holds
 * the choices with their selected flags.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;
import java.util.List;

public class AppsFieldVo implements Serializable {

    /**
     * Kept fixed so a field serialized into an intent reads back on the other screen.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    /**
     * ChoiceItemListActivity treats "RadioButton" as single choice and anything else as multiple.
     */
    private String fieldType;
    private int isRequired;
    private String tips;
    private String value;
    private String defaultVal;
    /**
     * Read by ChoiceItemListActivity as the most choices allowed; 0 or less means no limit.
     */
    private int limitNum;
    private long limitLength;
    /**
     * ChoiceItemListActivity replaces this with its own edited list when the user taps done.
     */
    private List<FieldItemVo> fieldItemList;
    private List<ComplexFieldVo> valueList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public long getLimitLength() {
        return limitLength;
    }

    public void setLimitLength(long limitLength) {
        this.limitLength = limitLength;
    }

    public List<FieldItemVo> getFieldItemList() {
        return fieldItemList;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setFieldItemList(List<FieldItemVo> fieldItemList) {
        this.fieldItemList = fieldItemList;
    }

    public List<ComplexFieldVo> getValueList() {
        return valueList;
    }

    public void setValueList(List<ComplexFieldVo> valueList) {
        this.valueList = valueList;
    }
}
