/*
 * Form element for free multi-line text. It fills an EditText from the bean's default value and
 * switches the field between a boxed, fixed-height input and a plain read-only view. On submit it
 * stores the trimmed text back as the bean's default value.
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
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

public final class MultipleTextHolder extends FormElement {
    public LinearLayout rootView;
    private TextView labelView, requireFlagView;
    private EditText inputView;

    public MultipleTextHolder(Context context, ViewGroup parent, String targetId, FormElementsBean bean) {
        super(context, targetId, bean);

        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_multiple_text_viewholder, parent, false);
        labelView = (TextView) rootView.findViewById(R.id.label);
        inputView = (EditText) rootView.findViewById(R.id.multiple_text_input);
        requireFlagView = (TextView) rootView.findViewById(R.id.flag_require);
        labelView.setText(bean.getLabel());
        inputView.setText(bean.getDefaultValue());
        requireFlagView.setVisibility("1".equals(bean.getRequired()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        inputView.setEnabled(editable);
        // Read-only mode drops the box background and clears the hint when the field is empty, so
        // a blank answer shows nothing rather than a prompt.
        if (!editable) {
            inputView.setBackground(null);
            inputView.setMinHeight(DensityUtils.dpToPx(45f));
            if (TextUtils.isEmpty(inputView.getText().toString())) {
                inputView.setHint(null);
            }
        } else {
            // Equal minimum and maximum heights fix the editable box at 100dp. The caret moves to
            // the end of any existing text.
            inputView.setBackgroundResource(R.drawable.task_feedback_summarize_bg);
            inputView.setMaxHeight(DensityUtils.dpToPx(100f));
            inputView.setMinHeight(DensityUtils.dpToPx(100f));
            inputView.setSelection(inputView.getText().length());
            // The prompt hint is restored only when there is no text to show.
            if (TextUtils.isEmpty(inputView.getText().toString())) {
                inputView.setHint(context.getString(R.string.task_feedback_summarize_hint));
            }
        }
    }

    @Override
    public boolean validate(boolean submit) {
        if (!submit) {
            return true;
        }

        // Because the text is trimmed, input of only spaces such as "   " fails a submit check.
        // Checks outside a submit always pass.
        return !TextUtils.isEmpty(inputView.getText().toString().trim());
    }

    @Override
    public void submit(CompletionCallback... callbacks) {
        // The stored value is trimmed the same way validate tested it, so what passed validation
        // is what is saved.
        bean.setDefaultValue(inputView.getText().toString().trim());
        if (callbacks[0] != null) {
            callbacks[0].onSuccess();
        }
    }
}
