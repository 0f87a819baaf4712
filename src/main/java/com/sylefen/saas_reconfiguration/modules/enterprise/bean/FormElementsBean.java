/*
 * Serializable holder of one form field's definition and its answer, with flags and values kept as
 * text and choices kept as string lists. It has no logic of its own; element views read it and
 * write the answer back, as AttachmentElement replaces selectedItems after an upload.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.bean.FormElementsItemsRecordVo;
import java.io.Serializable;
import java.util.ArrayList;

public class FormElementsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String id;
    /**
     * A string, not a boolean; this class does not check its value.
     */
    private String readonly;
    /**
     * The choices offered for the field; the getter hands out the stored list itself, so a
     * caller's changes are seen here.
     */
    private ArrayList<String> items;
    /**
     * The answer as a list; for the picture field these are the kept http entries followed by the
     * paths returned from the upload.
     */
    private ArrayList<String> selectedItems;
    private String label;
    private String required;
    private String defaultValue;
    private FormElementsItemsRecordVo formElementsItemsRecordVo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReadonly() {
        return readonly;
    }

    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(ArrayList<String> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public FormElementsItemsRecordVo getFormElementsItemsRecordVo() {
        return formElementsItemsRecordVo;
    }

    public void setFormElementsItemsRecordVo(FormElementsItemsRecordVo formElementsItemsRecordVo) {
        this.formElementsItemsRecordVo = formElementsItemsRecordVo;
    }
}
