/*
 * Builds a date or date-time form field whose value is an epoch-millisecond timestamp held in
 * selectedDate. Tapping the row while editable opens a DateTimePickerDialog, and
 * DateElementListener writes the pick back into selectedDate and timeView, which is why both are
 * package-private. The constructor and applyValue parse a stored millisecond string the same way,
 * and getSubmitField turns selectedDate back into that string, so the value round-trips as
 * milliseconds. A field type equal to "Date" selects date-only picking and display; any other type
 * adds hours and minutes.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.element;

import android.content.Context;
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
import com.sylefen.saas_reconfiguration.function.dialog.DateTimePickerDialog;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.util.ElementHelper;

import org.joda.time.DateTime;

public final class DateElement extends FieldElement {

    public View rootView;
    private ImageView requiredIcon;
    private TextView titleView;
    private LinearLayout timeLayout;
    /**
     * Package-private so DateElementListener can set the formatted text.
     */
    TextView timeView;
    private ImageView tipsIcon;
    private ImageView choiceIcon;
    private View topBigLine;
    private View topSmallLine;
    /**
     * Null means nothing has been chosen; isValid and getSubmitField both key off this.
     */
    DateTime selectedDate;

    public DateElement(Context context, long itemId, AppsFieldVo fieldVo) {
        super(context, itemId, fieldVo);
        // 初始化基本
        rootView = LayoutInflater.from(context).inflate(R.layout.workstation_date_element, null);
        requiredIcon = rootView.findViewById(R.id.mTvRequired);
        titleView = rootView.findViewById(R.id.mTvTitle);
        tipsIcon = rootView.findViewById(R.id.mIvTips);
        timeLayout = rootView.findViewById(R.id.mLayoutTime);
        timeView = rootView.findViewById(R.id.mTvTime);
        choiceIcon = rootView.findViewById(R.id.mIvChoice);
        topBigLine = rootView.findViewById(R.id.mViewTopBigLine);
        topSmallLine = rootView.findViewById(R.id.mViewTopSmallLine);

        ElementHelper.bindLabel(rootView.findViewById(R.id.mLayoutLabel), timeLayout);

        if (fieldVo.getIsRequired() == 1) {
            requiredIcon.setVisibility(View.VISIBLE);
        }
        titleView.setText(fieldVo.getTitle());
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    notifyElementClick();
                    DateTimePickerDialog.DateTimeListener dateTimeListener = new DateElementListener(DateElement.this);
                    int mode = DateTimePickerDialog.MODE_DATE;
                    // Any field type other than "Date" opens the picker in date-time mode.
                    if (!CommonUtil.isEqual(DateElement.this.fieldVo.getFieldType(), "Date")) {
                        mode = DateTimePickerDialog.MODE_DATE_TIME;
                    }
                    // With nothing chosen yet, the picker starts at the current time.
                    DateTime dateTime = (selectedDate == null) ? new DateTime() : selectedDate;
                    DateTimePickerDialog dialog = new DateTimePickerDialog(DateElement.this.context, dateTimeListener,
                            dateTime, mode);
                    dialog.show();
                }
            }
        });
        if (!TextUtils.isEmpty(fieldVo.getTips())) {
            tipsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog();
                }
            });
            tipsIcon.setVisibility(View.VISIBLE);
        }

        // 初始化值
        if (!CommonUtil.isNullOrEmptyString(fieldVo.getValue())) {
            // The value is read as milliseconds since the epoch, and on success the return skips
            // the blank-out below. Empty text, or a non-numeric string such as "abc", falls
            // through, leaving selectedDate null and the field blank.
            try {
                long timestamp = Long.parseLong(fieldVo.getValue());
                selectedDate = new DateTime(timestamp);
                String formatStr;
                if (CommonUtil.isEqual(fieldVo.getFieldType(), "Date")) {
                    formatStr = "yyy-MM-dd";
                } else {
                    formatStr = "yyyy-MM-dd HH:mm";
                }
                timeView.setText(selectedDate.toString(formatStr));
                return;
            } catch (NumberFormatException e) {
                // Skip
            }
        }

        timeView.setText("");
    }

    /**
     * Unlike the constructor, a null or empty value changes nothing. An unparsable one blanks the
     * text but keeps any earlier selectedDate, so isValid and getSubmitField still see the old
     * instant. Listeners are not notified.
     */
    public void applyValue(AppsSubmitFieldVo value) {
        if (value != null && !TextUtils.isEmpty(value.getValue())) {
            try {
                long timestamp = Long.parseLong(value.getValue());
                selectedDate = new DateTime(timestamp);
                String formatStr;
                if (CommonUtil.isEqual(fieldVo.getFieldType(), "Date")) {
                    formatStr = "yyy-MM-dd";
                } else {
                    formatStr = "yyyy-MM-dd HH:mm";
                }
                timeView.setText(selectedDate.toString(formatStr));
            } catch (NumberFormatException e) {
                timeView.setText("");
            }
        }
    }

    /**
     * Editable but optional hides the required marker with INVISIBLE, keeping its space. Read-only
     * removes both the marker and the arrow with GONE.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        if (editable) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
            timeView.setHint("请选择时间");
            if (fieldVo.getIsRequired() == 1) {
                requiredIcon.setVisibility(View.VISIBLE);
            } else {
                requiredIcon.setVisibility(View.INVISIBLE);
            }
            choiceIcon.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
            timeView.setHint("");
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

    @Override
    public boolean isValid() {
        // Invalid only when the field is required and no date has been chosen or parsed.
        return !(fieldVo.getIsRequired() == 1 && selectedDate == null);
    }

    /**
     * The null checks cover a layout without these line views.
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
     * The value is the millisecond count as a decimal string, so a parsed stored value comes back
     * as the same number. With no date, the value is left unset.
     */
    @Override
    public AppsSubmitFieldVo getSubmitField() {
        AppsSubmitFieldVo submitFieldVo = new AppsSubmitFieldVo();
        submitFieldVo.setId(fieldVo.getId());
        if (selectedDate != null) {
            submitFieldVo.setValue(String.valueOf(selectedDate.getMillis()));
        }
        return submitFieldVo;
    }
}
