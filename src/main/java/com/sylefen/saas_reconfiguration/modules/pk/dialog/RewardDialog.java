package com.sylefen.saas_reconfiguration.modules.pk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;

/**
 * The season's final reward: the rewards text and what they are paid in (points or the coin name).
 */
public class RewardDialog extends BaseDialog<RewardDialog> {
    private final String rewards;
    private final String typeText;

    public RewardDialog(Context context, String rewards, String typeText) {
        super(context);
        this.rewards = rewards;
        this.typeText = typeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        TextView rewardsText = new TextView(getContext());
        rewardsText.setText(rewards == null ? "" : rewards);
        layout.addView(rewardsText);
        TextView typeView = new TextView(getContext());
        typeView.setText(typeText);
        layout.addView(typeView);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(layout);
    }
}
