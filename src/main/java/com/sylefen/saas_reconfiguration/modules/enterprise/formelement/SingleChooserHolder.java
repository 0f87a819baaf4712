/*
 * Form element for picking one option. It shows a label, a required marker and the current pick as
 * text, and opens SingleChooserActivity when tapped. The bean supplies the option list and the
 * starting selection. A tap sends both lists and targetId to the chooser. A ChooserEvent with a
 * matching targetId replaces the selection and refreshes the text. EventBus registration follows
 * the view's attachment to a window, and submit copies the selection back into the bean.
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
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.SingleChooserActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskMultipleFormDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 单选框
 * <p/>
 */
public final class SingleChooserHolder extends FormElement implements View.OnClickListener {

    public  LinearLayout rootView;
    private TextView     labelView, itemsView, requireFlagView, hintView;

    private ArrayList<String> optionList, selectedList;

    public SingleChooserHolder(Context context, String targetId, ViewGroup parent, FormElementsBean bean) {
        super(context, targetId, bean);
        // Registered with EventBus to receive the selection as a ChooserEvent; it is
        // unregistered while the view is detached from its window.
        EventBus.getDefault().register(this);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_single_chooser_viewholder, parent, false);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The constructor already registered the holder, so this check avoids a second
                // registration on the first attach. After a detach it registers the holder again.
                if (!EventBus.getDefault().isRegistered(SingleChooserHolder.this)) {
                    EventBus.getDefault().register(SingleChooserHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(SingleChooserHolder.this);
            }
        });
        labelView = ((TextView) rootView.findViewById(R.id.label));
        itemsView = ((TextView) rootView.findViewById(R.id.single_chooser_items));
        hintView = ((TextView) rootView.findViewById(R.id.hint));
        requireFlagView = (TextView) rootView.findViewById(R.id.flag_require);
        optionList = bean.getItems();
        selectedList = bean.getSelectedItems();
        labelView.setText(bean.getLabel());
        // The marker is visible only for a required value of exactly "1".
        requireFlagView.setVisibility("1".equals(bean.getRequired()) ? View.VISIBLE : View.GONE);
        showSelectedText(TaskMultipleFormDetailActivity.joinWithComma(selectedList));
        rootView.findViewById(R.id.click_area).setOnClickListener(this);
    }

    @Override
    public boolean validate(boolean submit) {
        // Outside a submit this always passes. On submit it needs a non-empty selection list.
        if (!submit) {
            return true;
        } else {
            return selectedList.size() > 0;
        }
    }

    /**
     * The hint stays visible only while nothing is selected, and hides as soon as text appears.
     */
    private void showSelectedText(String newText) {
        itemsView.setText(newText);
        hintView.setVisibility(TextUtils.isEmpty(itemsView.getText()) ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(ChooserEvent event) {
        // Every registered chooser holder receives each ChooserEvent, and the targetId comparison
        // lets only the matching element take the result. EventBus invokes this on the main
        // thread, so the view update here is made there.
        if (targetId.equals(event.targetId)) {
            selectedList = event.selectedItems;
            showSelectedText(TaskMultipleFormDetailActivity.joinWithComma(selectedList));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_area:
                // Read-only elements ignore taps.
                if (!editable) {
                    return;
                }
                Intent intent = new Intent(context, SingleChooserActivity.class);
                // targetId is sent under "id", the value later compared in onEventMainThread. Both
                // lists go along as string array extras.
                intent.putExtra("id", targetId);
                intent.putStringArrayListExtra("optionList", optionList);
                intent.putStringArrayListExtra("selectedList", selectedList);
                context.startActivity(intent);
                break;
        }

    }

    @Override
    public void submit(CompletionCallback... callbacks) {
        // The selection reaches the bean only when submit runs. Only the first callback is
        // notified, and only when it is not null.
        bean.setSelectedItems(selectedList);
        if (callbacks[0] != null) {
            callbacks[0].onSuccess();
        }
    }
}
