/*
 * Shows a fixed dialog layout and closes it when the close view is tapped; all setup happens in
 * the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.circle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sylefen.manager.R;

/** The help on question rewards (the "?" beside a question's reward): the rules, closed by a tap. */
public class RewardTipsDialog extends Dialog {

    public RewardTipsDialog(Context context) {
        super(context);
        setContentView(R.layout.reward_tips_dialog);
        // Must come after setContentView, because before the layout is set the lookup returns null
        // and setting the listener would throw.
        findViewById(R.id.mTvRewardTipsClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
