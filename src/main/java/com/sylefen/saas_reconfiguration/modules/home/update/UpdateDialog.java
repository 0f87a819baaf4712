/*
 * Shows an update prompt with a version line and content text, and reports a cancel or confirm tap
 * by the user to an optional UpdateListener. Either tap first closes the dialog when
 * isCancelableNow() allows it, then calls the listener, so the listener still runs when the dialog
 * stays open. With singleButton set, the two-button row is hidden and the large confirm button is
 * shown instead.
 */
package com.sylefen.saas_reconfiguration.modules.home.update;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;

public final class UpdateDialog extends BaseDialog<UpdateDialog> {

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown to take effect.
     */
    public boolean singleButton = false;

    private UpdateListener listener;

    private String contentText;

    private String versionText;

    /**
     * The texts and listener are only stored here; views are filled in onCreate, and a null
     * listener is allowed.
     */
    public UpdateDialog(Context context, String version, String content, UpdateListener updateListener) {
        super(context);
        versionText = version;
        contentText = content;
        listener = updateListener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        TextView tvVersion = findView(R.id.mTvVersion);
        TextView tvContent = findView(R.id.mTvContent);
        ColorTextView tvCancel = findView(R.id.mTvCancel);
        ColorTextView tvSureSmall = findView(R.id.mTvSureSmall);
        ColorTextView tvSureBig = findView(R.id.mTvSureBig);
        tvVersion.setText(versionText);
        tvContent.setText(contentText);
        if (singleButton) {
            findViewById(R.id.mLayoutButtons).setVisibility(View.GONE);
            tvSureBig.setVisibility(View.VISIBLE);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelableNow()) {
                    cancel();
                }
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });

        // One listener serves both confirm buttons, so the small and large buttons behave the
        // same.
        View.OnClickListener sureClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelableNow()) {
                    cancel();
                }
                if (listener != null) {
                    listener.onSureClick();
                }
            }
        };
        tvSureSmall.setOnClickListener(sureClickListener);
        tvSureBig.setOnClickListener(sureClickListener);
    }

    public interface UpdateListener {
        void onCancelClick();

        void onSureClick();
    }
}
