/*
 * Shows extra profile fields (sex, company, department and job) for a user whose id arrives as the
 * userId intent extra. The request starts in initListeners right after the title bar is set up. On
 * success the fields are filled and the department row is set to open DepartmentActivity with the
 * full department name; on failure the server message is shown as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.DepartmentActivity;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.TitleBar;

public class MorePersonInfoActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;

    /*其余文本*/
    @BindView(id = R.id.mTvSex)
    private TextView mTvSex;
    @BindView(id = R.id.mTvCompany)
    private TextView mTvCompany;
    @BindView(id = R.id.mTvDepartment)
    private TextView mTvDepartment;
    @BindView(id = R.id.mTvJob)
    private TextView mTvJob;

    @Override
    public void initLayout() {
        setContentView(R.layout.more_personinfo_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        headerView.setTitleAndCallback("更多信息", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Loading is dismissed first in both callbacks, before any result is handled.
        showLoading();
        ApiRequests.fetchUserInfo(getIntent().getStringExtra("userId"), new ApiCallback2() {
            @Override
            public void onSuccess(String jsonObject, int total, String tips) {
                MorePersonInfoActivity.dismissLoading();
                final UserInfoVo info = JsonUtils.fromJson2(jsonObject, UserInfoVo.class);
                // A null parse result shows a retry toast and leaves the fields unset and the
                // department row without a click handler.
                if (info == null) {
                    MessageUtil.showToast("用户信息获取失败，请重试");
                    return;
                }

                // 查看部门
                findViewById(R.id.mLayoutDepartment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DepartmentActivity.class);
                        intent.putExtra("fullDept", info.getDeptFullName());
                        startActivity(intent);
                    }
                });
                mTvSex.setText(info.getGender());
                mTvCompany.setText(info.getOrgName());
                mTvDepartment.setText(info.getDeptName());
                mTvJob.setText(info.getPosition());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                MorePersonInfoActivity.dismissLoading();
                MessageUtil.showToast(errMsg);
            }
        });
    }
}
