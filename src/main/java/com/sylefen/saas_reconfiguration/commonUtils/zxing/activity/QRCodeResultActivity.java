/*
 * Shows a scanned code's text passed in the "result" extra and, when the "ishttp" extra is true, a
 * button that opens that text in DisplayHtmlActivity. The @BindView fields are bound by view id,
 * and click = true sends taps on bt_go to onClick. initData stores the extras in fields that
 * initListeners reads to set the button's visibility and the text, so initData has to run first.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

public class QRCodeResultActivity extends BaseActivity {

    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.tv_capture_result)
    private TextView resultText;
    @BindView(id = R.id.bt_go, click = true)
    private Button   goButton;
    private String   resultUrl;
    /**
     * Stays false when the "ishttp" extra is missing, which keeps the open button hidden.
     */
    private boolean isHttpUrl = false;

    @Override
    public void initLayout() {
        setContentView(R.layout.qr_code_result_activity);
    }

    @Override
    public void initData() {
        super.initData();
        this.resultUrl = getIntent().getStringExtra("result");
        this.isHttpUrl = getIntent().getBooleanExtra("ishttp", false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        headerView.setTitleAndCallback("提示", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                // The title bar's left action only closes this screen.
                finish();
            }
        });

        if (isHttpUrl) {
            goButton.setVisibility(View.VISIBLE);
        } else {
            goButton.setVisibility(View.GONE);
        }
        resultText.setText(resultUrl);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_go:
                Intent intent = new Intent(QRCodeResultActivity.this, DisplayHtmlActivity.class);
                // The raw scanned text is passed as the page address, with a fixed title for the
                // web view screen.
                intent.putExtra("resUrl", resultUrl);
                intent.putExtra("title", "网页");
                startActivity(intent);
                break;
        }
    }
}
