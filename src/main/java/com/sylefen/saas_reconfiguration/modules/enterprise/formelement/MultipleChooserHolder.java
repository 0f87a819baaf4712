/*
 * Form element for picking several options. It shows a label, a required marker and the current
 * picks as one line of text, and opens a chooser screen when tapped. The options and starting
 * picks come from the bean. A tap sends both lists to MultipleChooserActivity with targetId. A
 * ChooserEvent carrying the same targetId replaces the picks and redraws the text. EventBus
 * registration follows the view's attachment to a window, and submit writes the picks back to the
 * bean.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.formelement;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.MultipleChooserActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskMultipleFormDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 多选框
 * <p/>
 */
public final class MultipleChooserHolder extends FormElement implements View.OnClickListener {

    public  LinearLayout rootView;
    private TextView     labelView, itemsView, requireFlagView, hintView;

    private ArrayList<String> optionList, selectedList;

    public MultipleChooserHolder(Context context, String targetId, ViewGroup parent, FormElementsBean bean) {
        super(context, targetId, bean);
        // Registered with EventBus so onEventMainThread receives the selection returned by the
        // chooser activity; it is unregistered while the view is detached from its window.
        EventBus.getDefault().register(this);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_single_chooser_viewholder, parent, false);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The constructor has already registered, so on the first attach this guard skips
                // a second registration. It re-registers only after a detach has removed the
                // holder.
                if (!EventBus.getDefault().isRegistered(MultipleChooserHolder.this)) {
                    EventBus.getDefault().register(MultipleChooserHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(MultipleChooserHolder.this);
            }
        });
        labelView = ((TextView) rootView.findViewById(R.id.label));
        itemsView = ((TextView) rootView.findViewById(R.id.single_chooser_items));
        hintView = ((TextView) rootView.findViewById(R.id.hint));
        requireFlagView = ((TextView) rootView.findViewById(R.id.flag_require));
        optionList = bean.getItems();
        selectedList = bean.getSelectedItems();
        labelView.setText(bean.getLabel());
        // The required marker shows only when the bean's required value is exactly the string "1".
        // Any other value, including null, hides it.
        requireFlagView.setVisibility("1".equals(bean.getRequired()) ? View.VISIBLE : View.GONE);
        showSelectedText(TaskMultipleFormDetailActivity.joinWithComma(selectedList));
        rootView.findViewById(R.id.click_area).setOnClickListener(this);
    }

    /**
     * The hint is visible only while the displayed text is empty, so an empty selection leaves
     * just the hint showing.
     */
    private void showSelectedText(String newText) {
        itemsView.setText(newText);
        hintView.setVisibility(TextUtils.isEmpty(itemsView.getText()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean validate(boolean submit) {
        // Only a submit pass checks content, and it needs at least one pick. Any other pass
        // succeeds.
        if (!submit) {
            return true;
        }
        return selectedList.size() > 0;
    }

    public void onEventMainThread(ChooserEvent event) {
        // Every registered chooser holder receives every ChooserEvent. Matching on targetId keeps
        // one element's result from overwriting another's. Because EventBus calls
        // onEventMainThread methods on the main thread, the view update here runs on the UI
        // thread.
        if (targetId.equals(event.targetId)) {
            selectedList = event.selectedItems;
            showSelectedText(TaskMultipleFormDetailActivity.joinWithComma(selectedList));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_area:
                // Taps on a read-only element do nothing.
                if (!editable) {
                    return;
                }
                Intent intent = new Intent(context, MultipleChooserActivity.class);
                // The option list and the current picks travel as extras. targetId goes under
                // "id", the same value onEventMainThread compares against.
                intent.putExtra("id", targetId);
                intent.putStringArrayListExtra("optionList", optionList);
                intent.putStringArrayListExtra("selectedList", selectedList);
                context.startActivity(intent);
                break;
        }

    }

    @Override
    public void submit(CompletionCallback... callbacks) {
        // Picks reach the bean only here, so a selection made after the last submit is not stored.
        // Only the first callback is used, and it is skipped when null.
        bean.setSelectedItems(selectedList);
        if (callbacks[0] != null) {
            callbacks[0].onSuccess();
        }
    }
}
