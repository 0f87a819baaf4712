/*
 * Binds an EditText to the bean's defaultValue: the box starts with that value, validate checks
 * the trimmed text, and upload stores the trimmed text back. The layout and input ids are
 * parameters of the package-private constructor, so a subclass can supply another layout, provided
 * it uses the same label and flag ids.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.element;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

/**
 * Field type "1": one line of text, kept in the bean's defaultValue.
 */
public class FormSingleLineElement extends FormFieldView {

    protected EditText inputView;

    public FormSingleLineElement(Context context, ViewGroup container, String id, FormElementsBean element) {
        this(context, container, id, element, R.layout.element_single_text_viewholder, R.id.single_text_input);
    }

    FormSingleLineElement(Context context, ViewGroup container, String id, FormElementsBean element, int layoutId, int inputId) {
        super(context, id, element);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, container, false);
        labelView = (TextView) rootView.findViewById(R.id.label);
        requireFlagView = (TextView) rootView.findViewById(R.id.flag_require);
        inputView = (EditText) rootView.findViewById(inputId);
        bindLabel();
        inputView.setText(element.getDefaultValue());
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        // Disabling the EditText is what blocks typing; the base-class flag on its own changes no
        // view.
        inputView.setEnabled(editable);
        // On a read-only field with no stored value, this leaves the box blank instead of showing
        // the layout's hint. The check reads the bean's value, not the text currently in the box.
        if (!editable && TextUtils.isEmpty(element.getDefaultValue())) {
            inputView.setHint(null);
        }
    }

    @Override
    public boolean validate(boolean required) {
        // Whitespace-only text such as "   " counts as empty.
        return !required || !TextUtils.isEmpty(inputView.getText().toString().trim());
    }

    @Override
    public void upload(FieldCallback callback) {
        element.setDefaultValue(inputView.getText().toString().trim());
        callback.onAllUploaded();
    }
}
