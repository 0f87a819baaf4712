/*
 * Confirmation dialog with a close icon and a themed confirm button. When a positive class id is
 * supplied, it also shows a detail link. That link cancels the dialog and opens
 * ProjectClassActivity with the stored id and name. The one-argument constructor leaves classId at
 * 0, so no detail link is wired.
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
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;

/**
 * 签到成功弹窗
 */
public final class SignSuccessDialog extends BaseDialog<SignSuccessDialog> {
    /**
     * Stays 0 unless the three-argument constructor sets it; only values above 0 enable the detail
     * link.
     */
    private long classId;
    private String className;

    public SignSuccessDialog(Context _context) {
        super(_context);
    }

    public SignSuccessDialog(Context _context, long classId, String className) {
        super(_context);
        this.classId = classId;
        this.className = className;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_success_dialog);

        ImageView mIvCancel = (ImageView) findView(R.id.mIvClose);
        TextView mTvDetail = (TextView) findView(R.id.mTvDetail);
        ColorTextView mTvSure = (ColorTextView) findView(R.id.mTvSure);

        // WifiCheckInDialog passes its last successful id here. An id of 0 or below leaves the
        // detail view's visibility as the layout defines it, with no click handler.
        if (classId > 0) {
            mTvDetail.setVisibility(View.VISIBLE);
            mTvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the confirm button, this cancels without checking isCancelableNow()
                    // before starting the activity with the dialog's context.
                    SignSuccessDialog.this.cancel();
                    ProjectClassActivity.start(context, classId, className);
                }
            });
        }
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // dismiss() closes without triggering cancel listeners.
                dismiss();
            }
        });

        mTvSure.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The confirm button only closes the dialog; it reports nothing back to the
                // caller.
                if (isCancelableNow())
                    cancel();
            }
        });
    }
}
