/*
 * Shows the department text passed in the "fullDept" intent extra under a header titled for
 * departments. The header's back action finishes the activity.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

public class DepartmentActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mTvDepartment)
    private TextView deptText;

    @Override
    public void initLayout() {
        setContentView(R.layout.department_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        header.setTitleAndCallback("部门", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The text comes straight from the intent without any formatting.
        deptText.setText(getIntent().getStringExtra("fullDept"));
    }
}
