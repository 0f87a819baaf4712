/*
 * Shows the season's final reward as two lines of text, the rewards text and the text naming what
 * they are paid in, in a padded column that closes on a tap.
 */
package com.sylefen.saas_reconfiguration.modules.pk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.pk.util.PkUtil;

/**
 * The season's final reward: the rewards text and what they are paid in (points or the coin name).
 */
public class RewardDialog extends BaseDialog<RewardDialog> {
    /**
     * Both texts are taken once by the constructor and read in onCreate.
     */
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
        LinearLayout layout = PkUtil.newDialogColumn(getContext());
        // A null rewards value becomes an empty line, so the type text still sits on the second
        // line.
        PkUtil.addText(layout, rewards == null ? "" : rewards);
        // The caller supplies this already worded, for example points or the coin name. The dialog
        // does not read PkSeasonVo.type itself.
        PkUtil.addText(layout, typeText);
        // A tap anywhere on the column closes the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(layout);
    }
}
