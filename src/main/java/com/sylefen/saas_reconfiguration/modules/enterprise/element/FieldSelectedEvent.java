/*
 * Plain event carrying a single field id. It has no behaviour, and the id stays public and can be
 * changed after construction.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.element;

/**
 * Posted by a form field right before it starts an activity for a result, so the form screen can route the result back to that field.
 */
public class FieldSelectedEvent {

    public String fieldId;

    public FieldSelectedEvent(String fieldId) {
        this.fieldId = fieldId;
    }
}
