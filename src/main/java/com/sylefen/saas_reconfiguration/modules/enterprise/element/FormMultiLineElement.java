/*
 * Reuses the single-line field unchanged and only swaps in a multi-line layout and its input id.
 * Trimming, validation and storing in defaultValue therefore work the same way.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.element;

import android.content.Context;
import android.view.ViewGroup;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

/**
 * Field type "2": several lines of text, kept in the bean's defaultValue.
 */
public class FormMultiLineElement extends FormSingleLineElement {

    public FormMultiLineElement(Context context, ViewGroup container, String id, FormElementsBean element) {
        super(context, container, id, element, R.layout.element_multiple_text_viewholder, R.id.multiple_text_input);
    }
}
