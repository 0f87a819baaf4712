/*
 * Builds a read-only description row whose title and defaultVal text are set once in the
 * constructor. It carries no user input, so isValid always accepts and getSubmitField reports only
 * the field id with no value. setEditable merely switches the left line's visibility and the
 * title's color resource.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.element;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitFieldVo;

public final class DescTextElement extends FieldElement {
    public View rootView;
    private TextView titleView;
    private TextView descView;
    private View topBigLine;
    private View topSmallLine;
    private View leftLine;

    public DescTextElement(Context context, long itemId, AppsFieldVo fieldVo) {
        super(context, itemId, fieldVo);
        rootView = LayoutInflater.from(context).inflate(R.layout.workstation_desc_text_element, null);
        titleView = rootView.findViewById(R.id.mTvTitle);
        descView = rootView.findViewById(R.id.mTvDesc);
        topBigLine = rootView.findViewById(R.id.mViewTopBigLine);
        topSmallLine = rootView.findViewById(R.id.mViewTopSmallLine);
        leftLine = rootView.findViewById(R.id.mViewLeft);
        titleView.setText(fieldVo.getTitle());
        // An empty or null defaultVal shows as blank text.
        if (TextUtils.isEmpty(fieldVo.getDefaultVal())) {
            descView.setText("");
        } else {
            descView.setText(fieldVo.getDefaultVal());
        }
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        // Read-only removes the left line with GONE, so it takes no space.
        if (editable) {
            leftLine.setVisibility(View.VISIBLE);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
        } else {
            leftLine.setVisibility(View.GONE);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * The null checks skip any line view the layout lacks.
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

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * The submit record carries the id alone; its value fields stay unset.
     */
    @Override
    public AppsSubmitFieldVo getSubmitField() {
        AppsSubmitFieldVo submitFieldVo = new AppsSubmitFieldVo();
        submitFieldVo.setId(fieldVo.getId());
        return submitFieldVo;
    }
}
