/*
 * Three-button prompt. The scan-sign and confirm buttons each cancel the dialog when
 * isCancelableNow() allows and then call the matching SignTipListener method. The cancel button
 * only closes the dialog. No text is set from code, so all wording comes from the layout.
 */
package com.sylefen.saas_reconfiguration.modules.project.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;

public final class SignTipDialog extends BaseDialog<SignTipDialog> {

    /**
     * May be null; in that case only the closing behaviour of the buttons remains.
     */
    private SignTipListener listener;

    public interface SignTipListener {
        void onSure();

        void onScanSign();
    }

    public SignTipDialog(Context _context, SignTipListener listener) {
        super(_context);
        // Assigns the context field inherited from BaseDialog.
        this.context = _context;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_tip_dialog);

        TextView mTvScanSign = (TextView) findView(R.id.mTvScanSign);
        ColorTextView mTvCancel = (ColorTextView) findView(R.id.mTvCancel);
        ColorTextView mTvSure = (ColorTextView) findView(R.id.mTvSure);

        mTvScanSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Cancel is attempted before the callback. If cancelling is not allowed, the
                // callback still runs and the dialog remains visible.
                if (isCancelableNow())
                    cancel();

                if (listener != null)
                    listener.onScanSign();
            }
        });

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isCancelableNow())
                    cancel();
                if (listener != null)
                    listener.onSure();
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // No listener method is called here, so the caller is not told when the user backs
                // out this way.
                if (isCancelableNow())
                    cancel();
            }
        });
    }
}
