/*
 * Renders a numeric text field whose edits are reported in batches. The text watcher only raises
 * the edited flag. A repeating timer checks that flag every two seconds and calls
 * notifyValueChanged at most once per tick. reset flushes any pending edit and then stops the
 * timer, so it belongs at teardown. setEditable switches the hint and focusability, and isValid
 * and getSubmitField both work on the trimmed text.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.element;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.util.ElementHelper;

import java.util.Timer;
import java.util.TimerTask;

public final class NumberElement extends FieldElement {
    /**
     * Raised by the text watcher and cleared by the timer task or by reset; it is read and written
     * on both the UI thread and the Timer's own thread.
     */
    public boolean  edited;
    public EditText contentEdit;
    public View     rootView;
    private ImageView requiredView;
    private TextView titleView;
    private ImageView tipsIcon;
    private View      topBigLine;
    private View      topSmallLine;

    //自动保存计时器
    private Timer autoSaveTimer;

    public NumberElement(Context context, long stepId, AppsFieldVo field) {
        super(context, stepId, field);
        edited = false;
        rootView = LayoutInflater.from(context).inflate(R.layout.workstation_number_element, null);
        requiredView = (ImageView) rootView.findViewById(R.id.mTvRequired);
        titleView = (TextView) rootView.findViewById(R.id.mTvTitle);
        contentEdit = (EditText) rootView.findViewById(R.id.mEdtContent);
        tipsIcon = (ImageView) rootView.findViewById(R.id.mIvTips);
        topBigLine = rootView.findViewById(R.id.mViewTopBigLine);
        topSmallLine = rootView.findViewById(R.id.mViewTopSmallLine);
        ElementHelper.bindLabel(rootView.findViewById(R.id.mLayoutLabel), contentEdit);

        // Only isRequired equal to 1 shows the marker here; any other value keeps the layout's
        // default until setEditable runs.
        if (field.getIsRequired() == 1) requiredView.setVisibility(View.VISIBLE);
        titleView.setText(field.getTitle());
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus counts as a click on the element only while it is editable.
                if (editable && hasFocus) {
                    notifyElementClick();
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {edited = true;}
        });
        autoSaveTimer = new Timer();
        // Starts with no delay and repeats every 2000 ms, so for example three digits typed within
        // one second produce a single notifyValueChanged on the next tick; the task runs on the
        // Timer's background thread, not the UI thread.
        autoSaveTimer.schedule(new TimerTask() {
            @Override public void run() {
                if (edited) {
                    edited = false;
                    notifyValueChanged();
                }
            }
        }, 0, 2000);

        if (!TextUtils.isEmpty(field.getTips())) {
            tipsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {showTips();}
            });
            tipsIcon.setVisibility(View.VISIBLE);
        }
        // Runs after the watcher is attached, so either branch raises edited and a tick soon after
        // construction reports a change even though the user typed nothing.
        if (!TextUtils.isEmpty(field.getValue())) contentEdit.setText(field.getValue());
        else contentEdit.setText("");
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        if (editable) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
            contentEdit.setHint("请输入数字");
            if (fieldVo.getIsRequired() == 1) requiredView.setVisibility(View.VISIBLE);
            else requiredView.setVisibility(View.INVISIBLE);
            // Both focus flags are set here and cleared in the read-only branch, so a read-only
            // field can neither be tapped into nor take focus.
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.setFocusable(true);
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
            contentEdit.setHint("");
            requiredView.setVisibility(View.GONE);
            contentEdit.setFocusable(false);
            contentEdit.setFocusableInTouchMode(false);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void showTips() {
        ConfirmDialog dialog = new ConfirmDialog(context, fieldVo.getTips(), null);
        dialog.onlySure = true;
        dialog.show();
    }

    @Override
    public boolean isValid() {
        // Trims before the check, so a required field that holds only spaces is invalid; the text
        // is not parsed as a number here.
        return fieldVo.getIsRequired() != 1 || !TextUtils.isEmpty(contentEdit.getText().toString().trim());
    }

    public void hideLines() {
        if (topBigLine != null) topBigLine.setVisibility(View.GONE);
        if (topSmallLine != null) topSmallLine.setVisibility(View.GONE);
    }

    public void showBigLine() {
        if (topBigLine != null) topBigLine.setVisibility(View.VISIBLE);
        if (topSmallLine != null) topSmallLine.setVisibility(View.GONE);
    }

    public void showSmallLine() {
        if (topBigLine != null) topBigLine.setVisibility(View.GONE);
        if (topSmallLine != null) topSmallLine.setVisibility(View.VISIBLE);
    }

    @Override
    public AppsSubmitFieldVo getSubmitField() {
        AppsSubmitFieldVo field = new AppsSubmitFieldVo();
        field.setId(fieldVo.getId());
        // The value is sent trimmed, for example " 42 " becomes "42".
        field.setValue(contentEdit.getText().toString().trim());
        return field;
    }

    @Override
    public void reset() {
        super.reset();
        // Flushes a pending edit before the timer stops, so a change made in the last two-second
        // window is still reported.
        if (edited) {
            edited = false;
            notifyValueChanged();
        }
        // A cancelled Timer cannot be scheduled again, so this element never autosaves after
        // reset.
        if (autoSaveTimer != null) autoSaveTimer.cancel();
    }
}
