/*
 * Builds one selectable form field from an AppsFieldVo. The constructor inflates a row layout and
 * wires the required marker, the tips dialog and a click that opens ChoiceItemListActivity, then
 * marks items selected from the field's stored values. Selection state lives only in the selected
 * flag (1 or 0) of each FieldItemVo inside fieldVo, which applyValue, onActivityResult, isValid,
 * getSubmitField and refreshSummary read or write. After any change to those flags refreshSummary
 * must run to keep the shown text in step. The editable flag, set through setEditable, decides
 * whether a click opens the list.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.element;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.ChoiceItemListActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.ComplexFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.FieldItemVo;
import com.sylefen.saas_reconfiguration.modules.workstation.util.ElementHelper;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceElement extends FieldElement {

    public View rootView;
    private ImageView requiredIcon;
    private TextView titleView;
    private ImageView tipsIcon;
    private TextView contentView;
    private ImageView choiceIcon;
    private LinearLayout contentLayout;
    private View topBigLine;
    private View topSmallLine;

    public ChoiceElement(Context context, long itemId, AppsFieldVo fieldVo) {
        super(context, itemId, fieldVo);

        // 初始化基本
        rootView = LayoutInflater.from(context).inflate(R.layout.workstation_choice_election_element, null);
        requiredIcon = rootView.findViewById(R.id.mTvRequired);
        titleView = rootView.findViewById(R.id.mTvTitle);
        tipsIcon = rootView.findViewById(R.id.mIvTips);
        contentView = rootView.findViewById(R.id.mTvContent);
        choiceIcon = rootView.findViewById(R.id.mIvChoice);
        contentLayout = rootView.findViewById(R.id.mLayoutContent);
        topBigLine = rootView.findViewById(R.id.mViewTopBigLine);
        topSmallLine = rootView.findViewById(R.id.mViewTopSmallLine);

        ElementHelper.bindLabel(rootView.findViewById(R.id.mLayoutLabel), contentLayout);

        // Only turns the marker on; setEditable later chooses between VISIBLE, INVISIBLE and GONE.
        if (fieldVo.getIsRequired() == 1) {
            requiredIcon.setVisibility(View.VISIBLE);
        }
        titleView.setText(fieldVo.getTitle());
        // With no tips text the icon gets no click handler and is left as the layout inflated it.
        if (!TextUtils.isEmpty(fieldVo.getTips())) {
            tipsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog();
                }
            });
            tipsIcon.setVisibility(View.VISIBLE);
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when read-only; otherwise listeners hear about the click
                // before the item list opens with the current fieldVo.
                if (editable) {
                    notifyElementClick();
                    ChoiceItemListActivity.start(ChoiceElement.this.context, ChoiceElement.this.fieldVo);
                }
            }
        });

        // 初始化值
        if (fieldVo.getValueList() != null) {
            // Every item is reset to 0 before matching, so only items whose id equals some value
            // id end up selected. For example, value ids 2 and 5 over items 1, 2 and 3 select only
            // item 2. If getValueList() is null the flags are left as they arrived.
            for (FieldItemVo itemVo : fieldVo.getFieldItemList()) {
                itemVo.setSelected(0);
                for (ComplexFieldVo valueVo : fieldVo.getValueList()) {
                    if (itemVo.getId() == valueVo.getId()) {
                        itemVo.setSelected(1);
                        break;

                    }

                }
            }
        }
        refreshSummary();
    }

    /**
     * Replaces the selection with the ids in value. A null value leaves the flags untouched, and
     * an empty or null value list clears every item. Otherwise items matching any value id become
     * 1 and the rest 0. The summary is redrawn in every case, but listeners are not notified.
     */
    public void applyValue(AppsSubmitFieldVo value) {
        if (value != null) {
            if (CommonUtil.isCollectionEmpty(value.getValueList())) {
                for (FieldItemVo itemVo : fieldVo.getFieldItemList()) {
                    itemVo.setSelected(0);
                }
            } else {
                for (FieldItemVo itemVo : fieldVo.getFieldItemList()) {
                    itemVo.setSelected(0);
                    for (ComplexFieldVo valueVo : value.getValueList()) {
                        if (valueVo.getId() == itemVo.getId()) {
                            itemVo.setSelected(1);
                            break;
                        }
                    }
                }
            }
        }
        refreshSummary();
    }

    /**
     * Read-only hides the required marker and choice arrow with GONE so they take no space.
     * Editable but optional uses INVISIBLE, which keeps the marker's space.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        if (editable) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
            contentView.setHint("请选择");
            if (fieldVo.getIsRequired() == 1) {
                requiredIcon.setVisibility(View.VISIBLE);
            } else {
                requiredIcon.setVisibility(View.INVISIBLE);
            }
            choiceIcon.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
            contentView.setHint("");
            requiredIcon.setVisibility(View.GONE);
            choiceIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void showTipDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context, fieldVo.getTips(), null);
        dialog.onlySure = true;
        dialog.show();
    }

    /**
     * Fails only when the field is required and no item has selected == 1; an optional field is
     * valid even with nothing chosen.
     */
    @Override
    public boolean isValid() {
        boolean isOneSelect = false;
        for (FieldItemVo itemVo : fieldVo.getFieldItemList()) {
            if (itemVo.getSelected() == 1) {
                isOneSelect = true;
                break;
            }
        }

        return !(fieldVo.getIsRequired() == 1 && !isOneSelect);

    }

    /**
     * The three line methods switch between no separator, the big one or the small one. Each null
     * check covers a layout that lacks that view.
     */
    public void hideTopLines() {
        if (topBigLine != null) {
            topBigLine.setVisibility(View.GONE);
        }
        if (topSmallLine != null) {
            topSmallLine.setVisibility(View.GONE);
        }
    }

    public void showTopBigLine() {
        if (topBigLine != null) {
            topBigLine.setVisibility(View.VISIBLE);
        }
        if (topSmallLine != null) {
            topSmallLine.setVisibility(View.GONE);
        }
    }

    public void showTopSmallLine() {
        if (topBigLine != null) {
            topBigLine.setVisibility(View.GONE);
        }
        if (topSmallLine != null) {
            topSmallLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends only the ids of items flagged 1, in item-list order, as ComplexFieldVo entries. With
     * nothing selected the value list is empty, not null.
     */
    @Override
    public AppsSubmitFieldVo getSubmitField() {
        AppsSubmitFieldVo submitFieldVo = new AppsSubmitFieldVo();
        submitFieldVo.setId(fieldVo.getId());
        List<ComplexFieldVo> valueList = new ArrayList<>();
        for (FieldItemVo itemVo : fieldVo.getFieldItemList()) {
            if (itemVo.getSelected() == 1) {
                ComplexFieldVo value = new ComplexFieldVo();
                value.setId(itemVo.getId());
                valueList.add(value);
            }
        }
        submitFieldVo.setValueList(valueList);
        return submitFieldVo;
    }

    /**
     * Joins the titles of selected items with the "、" separator, then drops the trailing one.
     * Titles A and B give "A、B、" and then "A、B"; no selection gives an empty string.
     */
    private void refreshSummary() {
        StringBuilder sb = new StringBuilder();
        for (FieldItemVo itemVo : fieldVo.getFieldItemList()) {
            if (itemVo.getSelected() == 1) {
                sb.append(itemVo.getItemTitle()).append("、");
            }
        }
        String result = sb.toString();
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        contentView.setText(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The AppsFieldVo from the "RESULT" extra
        // replaces fieldVo outright, so later reads of the selection flags use that object. A
        // missing extra leaves everything as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 选择项
            AppsFieldVo temp = (AppsFieldVo) data.getSerializableExtra("RESULT");
            if (temp != null) {
                fieldVo = temp;
                notifyValueChanged();
                refreshSummary();
            }
        }
    }
}
