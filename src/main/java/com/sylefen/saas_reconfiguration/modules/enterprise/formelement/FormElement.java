/*
 * Base of the formelement fields, parallel to FormFieldView. It keeps the context, the routing id,
 * the bean and an editable flag, and leaves validation and submission to subclasses. submit takes
 * a varargs list of CompletionCallback, of which the documented contract uses the first.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.formelement;

import android.content.Context;

import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

/**
 * One field of a task form: it shows the field of the bean, checks it and writes the user's
 * answer back into the bean on submit. Elements start out editable.
 */
public abstract class FormElement {

    protected Context          context;
    /** The field id, used to route chooser and camera results back to this element. */
    protected String           targetId;
    protected FormElementsBean bean;
    /**
     * Only stored: setEditable here updates no view.
     */
    protected boolean          editable = true;

    public FormElement(Context context, String targetId, FormElementsBean bean) {
        this.context = context;
        this.targetId = targetId;
        this.bean = bean;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** The bean that this element shows and fills in. */
    public FormElementsBean getField() {
        return bean;
    }

    /**
     * @param submit true when the field must hold an answer (a required field on submit)
     */
    public abstract boolean validate(boolean submit);

    /** Writes the answer into the bean, then calls the first callback's onSuccess or onFailure. */
    public abstract void submit(CompletionCallback... callbacks);
}
