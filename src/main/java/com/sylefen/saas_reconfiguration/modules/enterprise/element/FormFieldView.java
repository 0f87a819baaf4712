/*
 * Base of the element field views. Subclasses inflate their layout, assign rootView, labelView and
 * requireFlagView, and only then call bindLabel, which reads those views. The bean is shared: it
 * supplies the label, the required flag and the initial answer, and upload writes the answer back
 * into it, so getElement returns the same object the field changes.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.element;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

/**
 * One field of a stores-work form, built from its FormElementsBean: rootView shows it, validate
 * checks it, upload writes the user's answer back into the bean (uploading its files first) and
 * reports to a FieldCallback. Fields start out editable.
 */
public abstract class FormFieldView {

    protected final Context context;
    /** The field id (attachments: the id with the screen's edit type appended). */
    protected final String fieldId;
    protected final FormElementsBean element;
    /**
     * Subclasses read this to gate their own input. setEditable here only stores it, so a subclass
     * that needs a visible change overrides setEditable, as FormSingleLineElement does.
     */
    protected boolean editable = true;

    public LinearLayout rootView;
    protected TextView labelView;
    protected TextView requireFlagView;

    protected FormFieldView(Context context, String fieldId, FormElementsBean element) {
        this.context = context;
        this.fieldId = fieldId;
        this.element = element;
    }

    /** Shows the label and the required mark of the bean. */
    protected final void bindLabel() {
        // The null checks let a layout that lacks a label or a flag view still go through this
        // method.
        if (labelView != null) {
            labelView.setText(element.getLabel());
        }
        if (requireFlagView != null) {
            requireFlagView.setText("*");
            // Only the exact string "1" shows the mark; null or any other value hides it.
            requireFlagView.setVisibility("1".equals(element.getRequired()) ? View.VISIBLE : View.GONE);
        }
    }

    /** The bean, with the answer written into it by upload. */
    public FormElementsBean getElement() {
        return element;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * @param required true when the field must hold an answer
     * @return false when a required field is empty
     */
    public abstract boolean validate(boolean required);

    /** Writes the answer into the bean, then reports to callback. */
    public abstract void upload(FieldCallback callback);
}
