/*
 * Form element for a single line of text. It fills an EditText from the bean's default value,
 * disables the field when not editable, and on submit stores the trimmed text back as the default
 * value.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.formelement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

public final class SingleTextHolder extends FormElement {
    public LinearLayout rootView;
    private TextView labelView, requireFlagView;
    private EditText inputView;

    public SingleTextHolder(Context context, ViewGroup parent, String targetId, FormElementsBean bean) {
        super(context, targetId, bean);

        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_single_text_viewholder, parent, false);
        labelView = (TextView) rootView.findViewById(R.id.label);
        inputView = (EditText) rootView.findViewById(R.id.single_text_input);
        requireFlagView = (TextView) rootView.findViewById(R.id.flag_require);
        labelView.setText(bean.getLabel());
        inputView.setText(bean.getDefaultValue());
        requireFlagView.setVisibility("1".equals(bean.getRequired()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean validate(boolean submit) {
        if (!submit) {
            return true;
        } else {
            // Because the text is trimmed, input of only spaces fails a submit check. Checks
            // outside a submit always pass.
            return !TextUtils.isEmpty(inputView.getText().toString().trim());
        }
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        inputView.setEnabled(editable);
        // In read-only mode the hint is cleared only when the bean's stored value is empty. The
        // check reads the bean, not the text currently in the field. Turning editing back on does
        // not restore a cleared hint.
        if (!editable) {
            if (TextUtils.isEmpty(bean.getDefaultValue())) {
                inputView.setHint(null);
            }
        }
    }

    @Override
    public void submit(CompletionCallback... callbacks) {
        // Only the first callback is notified, and only when it is not null.
        bean.setDefaultValue(inputView.getText().toString().trim());
        if (callbacks[0] != null) {
            callbacks[0].onSuccess();
        }
    }
}
