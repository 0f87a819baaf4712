/*
 * Builds a horizontal strip of equally wide numbered labels, one per question, and keeps their
 * look in step with two shared numbers: how many leading questions are unlocked, and which one is
 * current. init rebuilds the labels. setUnlockCount and setCurrentPosition each store their number
 * and restyle every label through refresh. Taps are checked against the same fields when they
 * happen.
 */
package com.sylefen.saas_reconfiguration.modules.practise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of question numbers of a practice: unlocked questions can be tapped (while the view is
 * enabled) to go to them; the current one is selected.
 */
public class QuestionView extends LinearLayout {

    public interface OnQuestionClickListener {
        void onQuestionClick(int position);
    }

    private OnQuestionClickListener listener;
    private int unlockCount;
    private int currentPosition;

    public QuestionView(Context context) {
        this(context, null);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void init(int count, OnQuestionClickListener listener) {
        this.listener = listener;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(String.valueOf(i + 1));
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked when the tap happens, so later unlock or position changes apply to
                    // the labels already built without rebuilding them; tapping the current
                    // question never fires the listener.
                    if (isEnabled() && position < unlockCount && position != currentPosition && QuestionView.this.listener != null) {
                        QuestionView.this.listener.onQuestionClick(position);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh();
    }

    /** The first count questions are open to tap. */
    public void setUnlockCount(int count) {
        unlockCount = count;
        refresh();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            item.setSelected(i == currentPosition);
            // The current question stays fully opaque even when it lies beyond unlockCount. For
            // example, with unlockCount 2 and current 4, labels 0, 1 and 4 are opaque and the rest
            // are dimmed to 0.4.
            item.setAlpha(i < unlockCount || i == currentPosition ? 1f : 0.4f);
        }
    }
}
