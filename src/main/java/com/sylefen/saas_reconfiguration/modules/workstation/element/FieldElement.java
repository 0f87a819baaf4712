/*
 * Base for form field elements. It keeps the context, item id, field definition, an optional
 * ElementListener and an editable flag that starts true. Subclasses supply the view, the
 * validation and the submit record. notifyElementClick and notifyValueChanged do nothing until
 * setListener has been called.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.element;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitFieldVo;

public abstract class FieldElement {

    protected Context context;
    protected long itemId;
    protected AppsFieldVo fieldVo;
    protected ElementListener listener;
    protected boolean editable = true;

    public FieldElement(Context context, long itemId, AppsFieldVo fieldVo) {
        this.context = context;
        this.itemId = itemId;
        this.fieldVo = fieldVo;
    }

    public abstract View getView();

    public abstract boolean isValid();

    public abstract AppsSubmitFieldVo getSubmitField();

    public void reset() {

    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final void notifyElementClick() {
        if (listener != null) {
            listener.onElementClick(this);
        }
    }

    public final void notifyValueChanged() {
        if (listener != null) {
            listener.onElementChanged();
        }
    }

    public final void setListener(ElementListener elementListener) {
        listener = elementListener;
    }

    /**
     * Does nothing here; ChoiceElement overrides it to read its item-list result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
