package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.config.AppConfig;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdLoginActivity;

import org.kymjs.kjframe.ui.BindView;

/** 
 * 提醒dailogActivity
 *
 */
public class ReloginTipsActivity extends BaseActivity {
	
	@BindView(id = R.id.tv_message) private TextView messageView;
	@BindView(id = R.id.cb_setting) private CheckBox settingCheckBox;
	@BindView(id = R.id.btn_ok) private Button okButton;
    @BindView(id = R.id.btn_cancel) private Button cancelButton;
    
    private String message;

    @Override
    public final void initLayout() {
        setContentView(R.layout.dialog_scho);
    }

    @Override
    public final void initData() {
    	message = getIntent().getStringExtra("msg");
    }

    @Override
    public final void initView() {
    	okButton.setOnClickListener(this);
        // The shared dialog layout also has a checkbox and cancel button; both are hidden so OK is
        // the only action.
        settingCheckBox.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
			case R.id.btn_ok:
			{
				//退出程序
				if(AppConfig.theme == AppConfig.ThemeType.ZD){
		            // 立马启动新的activity
		            Intent intent = new Intent(SaasApplication.app, ZdLoginActivity.class);
		            // NEW_TASK is required because the start uses the application context, and
		            // CLEAR_TASK drops the existing back stack before the login screen opens.
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		            SaasApplication.app.startActivity(intent);
		            // exit runs after startActivity, so the new login activity is already
		            // requested when the rest of the app is torn down.
		            SaasApplication.app.exit();
				}else{
					// 立马启动新的activity
		            Intent intent = new Intent(SaasApplication.app, LoginActivity.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		            SaasApplication.app.startActivity(intent);
		            SaasApplication.app.exit();
				}
			}
	            break;

	        default:
	            break;
		}
    }
}
