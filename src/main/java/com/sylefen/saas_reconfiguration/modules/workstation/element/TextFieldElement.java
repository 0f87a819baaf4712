/*
 * Builds a single-line text input form field from an AppsFieldVo. The constructor inflates the
 * layout, sets up the title, required marker, tips dialog and initial value, and starts a Timer.
 * Typing only sets the textChanged flag. The timer task polls that flag every 2000 ms and calls
 * notifyValueChanged at most once per tick, so edits are reported in batches rather than per
 * keystroke. setEditable switches between edit and read-only styling, isValid and getSubmitField
 * both read the trimmed EditText text, and reset reports any pending change before cancelling the
 * timer, which is the only place the timer is stopped.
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

/**
 * 文本输入
 */
public final class TextFieldElement extends FieldElement {
    /**
     * 内容自上次通知后是否有改动
     */
    public boolean textChanged = false;
    /**
     * 根布局
     */
    public View rootView;
    /**
     * 是否为必填
     */
    private ImageView requiredIcon;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 输入框
     */
    public EditText contentEdit;
    /**
     * 提示
     */
    private ImageView tipsIcon;
    /**
     * 顶部视图
     */
    private View topBigLine;
    /**
     * 顶部视图
     */
    private View topSmallLine;
    /**
     * 每两秒检查一次内容改动
     */
    private Timer timer;

    /**
     * @param fieldVo 字段内容
     */
    public TextFieldElement(Context context, long id, AppsFieldVo fieldVo) {
        super(context, id, fieldVo);
        rootView = LayoutInflater.from(context).inflate(R.layout.workstation_text_element, null);

        requiredIcon = (ImageView) rootView.findViewById(R.id.mTvRequired);
        titleView = (TextView) rootView.findViewById(R.id.mTvTitle);
        contentEdit = (EditText) rootView.findViewById(R.id.mEdtContent);
        tipsIcon = (ImageView) rootView.findViewById(R.id.mIvTips);
        topBigLine = rootView.findViewById(R.id.mViewTopBigLine);
        topSmallLine = rootView.findViewById(R.id.mViewTopSmallLine);
        ElementHelper.bindLabel(rootView.findViewById(R.id.mLayoutLabel), contentEdit);

        // isRequired counts as required only when it equals 1; for any other value the marker
        // keeps its layout-defined visibility until setEditable runs.
        if (fieldVo.getIsRequired() == 1) {
            requiredIcon.setVisibility(View.VISIBLE);
        }

        titleView.setText(fieldVo.getTitle());

        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus counts as a click on the element only in edit mode, so a read-only
                // field never reports clicks through focus.
                if (editable && hasFocus) {
                    notifyElementClick();
                }
            }
        });


        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only marks the content as dirty and leaves the notification to the timer,
                // so a burst of keystrokes within one 2000 ms window produces a single
                // notifyValueChanged.
                textChanged = true;
            }
        });

        timer = new Timer();
        // The task runs with no initial delay and a 2000 ms period on the Timer's own thread.
        // Because the flag is tested and then cleared, typing at 0.5 s and again at 1.5 s after a
        // tick yields one notification at the next tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (textChanged) {
                    textChanged = false;
                    notifyValueChanged();
                }
            }
        }, 0, 2000);

        if (!TextUtils.isEmpty(fieldVo.getTips())) {
            tipsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTips();
                }
            });
            tipsIcon.setVisibility(View.VISIBLE);
        }

        // setText fires afterTextChanged, so both the prefilled value and the empty string set
        // textChanged, and a later timer tick reports it.
        if (!TextUtils.isEmpty(fieldVo.getValue())) {
            contentEdit.setText(fieldVo.getValue());
        } else {
            contentEdit.setText("");
        }
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);

        if (editable) {// 编辑态
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
            contentEdit.setHint("请输入");

            // In edit mode an optional field's marker is INVISIBLE, which keeps its space, while
            // read mode uses GONE, which removes it.
            if (fieldVo.getIsRequired() == 1) {
                requiredIcon.setVisibility(View.VISIBLE);
            } else {
                requiredIcon.setVisibility(View.INVISIBLE);
            }

            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
        } else {// 查看态
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
            contentEdit.setHint("");
            requiredIcon.setVisibility(View.GONE);

            // Turning off focusability in read mode stops the keyboard from opening and keeps the
            // focus listener above from firing.
            contentEdit.setFocusable(false);
            contentEdit.setFocusableInTouchMode(false);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * 提示
     */
    public void showTips() {
        ConfirmDialog dialog = new ConfirmDialog(context, fieldVo.getTips(), null);
        dialog.onlySure = true;
        dialog.show();
    }

    @Override
    public boolean isValid() {
        // The field is valid when it is optional or its trimmed text is non-empty; for example, a
        // required field that holds only spaces fails.
        return fieldVo.getIsRequired() != 1 || !TextUtils.isEmpty(contentEdit.getText().toString().trim());
    }

    /**
     * 隐藏两个顶部视图
     */
    public void hideTopLines() {
        if (topBigLine != null) {
            topBigLine.setVisibility(View.GONE);
        }
        if (topSmallLine != null) {
            topSmallLine.setVisibility(View.GONE);
        }
    }

    /**
     * 显示大的顶部视图
     */
    public void showTopBigLine() {
        if (topBigLine != null) {
            topBigLine.setVisibility(View.VISIBLE);
        }
        if (topSmallLine != null) {
            topSmallLine.setVisibility(View.GONE);
        }
    }

    /**
     * 显示小的顶部视图
     */
    public void showTopSmallLine() {
        if (topBigLine != null) {
            topBigLine.setVisibility(View.GONE);
        }
        if (topSmallLine != null) {
            topSmallLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public AppsSubmitFieldVo getSubmitField() {
        AppsSubmitFieldVo submitFieldVo = new AppsSubmitFieldVo();
        submitFieldVo.setId(fieldVo.getId());
        // The value is trimmed the same way isValid trims it, so what passes validation is exactly
        // what gets submitted.
        submitFieldVo.setValue(contentEdit.getText().toString().trim());
        return submitFieldVo;
    }

    @Override
    public void reset() {
        super.reset();
        // This reports a change the timer has not yet picked up before stopping it, so the last
        // edit made within a 2000 ms window still reaches notifyValueChanged.
        if (textChanged) {
            textChanged = false;
            notifyValueChanged();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
