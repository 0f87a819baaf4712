/*
 * Asks whether to leave the current game. Continue just closes the dialog, while exit closes it
 * and then calls OnStopListener.onExit.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;

/**
 * Class: 退出dialog
 */
public final class GameStopDialog extends BaseDialog<GameStopDialog> {

    private String reason;
    private OnStopListener listener;

    public interface OnStopListener {
        void onExit();
    }

    /**
     * listener is used without a null check, so it must be non-null. reason may be null.
     */
    public GameStopDialog(Context context, String reason, OnStopListener listener) {
        super(context);

        {
            this.reason = reason;
            this.listener = listener;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gaming_stop_dialog);

        // Only whether reason is empty matters here. A non-empty reason reveals the title and tips
        // views, and the reason text itself is not written into them.
        if (!TextUtils.isEmpty(reason))
            CommonUtil.showViews(new View[]{findViewById(R.id.mTvTitle), findViewById(R.id.mTvTips)});

        findViewById(R.id.mTvContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        ColorTextView mTvExit = (ColorTextView) findViewById(R.id.mTvExit);
        // The exit button takes the theme's primary color, matching the start button of the detail
        // dialog.
        mTvExit.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
        mTvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                listener.onExit();
            }
        });
    }
}
