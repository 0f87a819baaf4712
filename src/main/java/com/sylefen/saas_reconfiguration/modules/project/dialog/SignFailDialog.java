/*
 * Failure dialog that shows the caller-supplied tip text and tints the retry button with the
 * theme's primary colour. The close icon dismisses the dialog directly. The scan-sign and retry
 * views each cancel it when isCancelableNow() allows and then call the matching SignFailListener
 * method.
 */
package com.sylefen.saas_reconfiguration.modules.project.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;

/**
 * 签到失败弹窗
 */
public final class SignFailDialog extends BaseDialog<SignFailDialog> {
    private String tips;
    /**
     * Optional; when null, scan-sign and retry only close the dialog.
     */
    private SignFailListener listener;

    public interface SignFailListener {
        void onRetry();

        void onScanSign();
    }

    public SignFailDialog(Context _context, String tips, SignFailListener listener) {
        super(_context);
        // context is not declared in this class, so this assigns the field inherited from
        // BaseDialog.
        this.context = _context;
        this.tips = tips;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_fail_dialog);

        ImageView mIvCancel = (ImageView) findView(R.id.mIvClose);
        TextView mTvTips = (TextView) findView(R.id.mTvTips);
        TextView mTvScanSign = (TextView) findView(R.id.mTvScanSign);
        ColorTextView mTvRetry = (ColorTextView) findView(R.id.mTvRetry);

        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // dismiss() skips the isCancelableNow() check and, unlike cancel(), does not fire
                // a cancel listener.
                dismiss();
            }
        });
        // Passing null to TextView.setText shows empty text rather than failing.
        mTvTips.setText(tips);
        mTvRetry.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());

        mTvScanSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Cancel comes first, so the listener runs while the dialog is already closing
                // whenever cancelling was allowed.
                if (isCancelableNow())
                    cancel();

                if (listener != null)
                    listener.onScanSign();
            }
        });

        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isCancelableNow())
                    cancel();

                if (listener != null)
                    listener.onRetry();
            }
        });
    }
}
