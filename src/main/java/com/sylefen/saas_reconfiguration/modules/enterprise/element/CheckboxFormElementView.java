/*
 * Shows the checked items as one comma-separated line and, when tapped while editable, opens a
 * multi-choice dialog over the bean's items. The selected list is the shared state: it starts from
 * the bean's selectedItems, the dialog's OK button replaces it, showSelected redraws the text from
 * it, and upload copies it back into the bean. Dismissing the dialog without OK leaves selected as
 * it was.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.element;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

import java.util.ArrayList;

/**
 * Field type "4": several of the bean's items can be checked; the checked ones are kept in the
 * bean's selectedItems.
 */
public class CheckboxFormElementView extends FormFieldView {

    private final TextView valueView;
    /**
     * Holds the bean's selectedItems order at first. After each OK it follows the order of the
     * bean's items.
     */
    final ArrayList<String> selected = new ArrayList<>();

    public CheckboxFormElementView(Context context, String id, ViewGroup container, FormElementsBean element) {
        super(context, id, element);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_single_chooser_viewholder, container, false);
        labelView = (TextView) rootView.findViewById(R.id.label);
        requireFlagView = (TextView) rootView.findViewById(R.id.flag_require);
        valueView = (TextView) rootView.findViewById(R.id.single_chooser_items);
        bindLabel();
        if (element.getSelectedItems() != null) {
            selected.addAll(element.getSelectedItems());
        }
        showSelected();
        rootView.findViewById(R.id.click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the field is read-only or the bean has no items, so choose can
                // count on a non-empty item list.
                if (editable && element.getItems() != null && !element.getItems().isEmpty()) {
                    choose();
                }
            }
        });
    }

    final void showSelected() {
        // An empty selection gives an empty text. A selection of [A, C] shows "A, C".
        valueView.setText(TextUtils.join(", ", selected));
    }

    final void choose() {
        // Takes a snapshot of the items. The checked array below is indexed in step with it, and
        // the dialog listeners capture both.
        final String[] items = element.getItems().toArray(new String[0]);
        final boolean[] checked = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            // Pre-checks the items that are already selected. A selected value that is not among
            // the items gets no box, so the next OK drops it.
            checked[i] = selected.contains(items[i]);
        }
        new AlertDialog.Builder(context)
                .setTitle(element.getLabel())
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Only the local array changes while the dialog is open. The selected list
                        // is left alone until OK.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilt in item order rather than in click order. With items [A, B, C]
                        // and B then A checked, the result is [A, B].
                        selected.clear();
                        for (int i = 0; i < items.length; i++) {
                            if (checked[i]) {
                                selected.add(items[i]);
                            }
                        }
                        showSelected();
                    }
                })
                .show();
    }

    @Override
    public boolean validate(boolean required) {
        // A required field needs at least one checked item.
        return !required || !selected.isEmpty();
    }

    @Override
    public void upload(FieldCallback callback) {
        element.setSelectedItems(new ArrayList<>(selected));
        callback.onAllUploaded();
    }
}
