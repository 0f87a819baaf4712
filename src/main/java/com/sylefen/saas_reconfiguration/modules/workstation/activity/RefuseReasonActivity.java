/*
 * Shows a refusal reason passed in as an intent extra, read only, with a back arrow that closes
 * the screen.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;

/**
 * Shows why a submission was refused.
 */
public class RefuseReasonActivity extends BaseActivity {

    /**
     * Bound by the BindView annotation to the views of the layout set in initLayout.
     */
    @BindView(id = R.id.mHeader)
    private TitleBar header;
    @BindView(id = R.id.mTvContent)
    TextView reasonText;

    public static void start(Context context, String reason) {
        Intent intent = new Intent(context, RefuseReasonActivity.class);
        // The text is not checked; a null reason shows an empty text view.
        intent.putExtra("reason", reason);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.workstation_refuse_reason_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        header.setTitleAndCallback("驳回理由", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Filled in initListeners, after initLayout has set the layout holding the text view.
        reasonText.setText(getIntent().getStringExtra("reason"));
    }
}
