/*
 * Dialog that shows a tip text under a loading layout, falling back to the default loading message
 * whenever the tip is null or empty, both when it is created and on later updates.
 */
package com.sylefen.saas_reconfiguration.function.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

/**
 * 自定义对话框
 **/
public final class LoadingDialog extends BaseDialog<LoadingDialog> {
    private TextView tipsView;
    private String tips;

    public LoadingDialog(Context context, String tips) {
        super(context);
        this.tips = tips;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);

        tipsView = (TextView) findView(R.id.mTvTips);
        tipsView.setText(TextUtils.isEmpty(tips) ? "正在加载中..." : tips);
    }

    /**
     * Writes straight to tipsView, which is only assigned in onCreate, so call this once the
     * dialog has been shown.
     */
    public final void setTips(String tips) {
        tipsView.setText(TextUtils.isEmpty(tips) ? "正在加载中..." : tips);
    }
}
