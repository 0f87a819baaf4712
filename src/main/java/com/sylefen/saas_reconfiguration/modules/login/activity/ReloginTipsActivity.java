/*
 * Shows a dialog-style screen with the message from the intent's msg extra and a single OK button.
 * OK sends the user back to a login screen and logs out. The checkbox and cancel button of the
 * shared layout are hidden.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdLoginActivity;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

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
    	// This is null if the extra is missing, and setText then leaves the message view empty.
    	message = getIntent().getStringExtra("msg");
    }

    @Override
    public final void initListeners() {
    	// Only the OK button gets this listener, so onClick only ever acts on btn_ok.
    	okButton.setOnClickListener(this);
        settingCheckBox.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        // Relies on initData having already stored message.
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
		            Intent intent = new Intent(SaasApplication.instance, ZdLoginActivity.class);
		            // The application context has no task of its own, so NEW_TASK is needed to
		            // start an activity from it. CLEAR_TASK drops the existing back stack, leaving
		            // the login screen as the only one. The theme only decides which login screen
		            // opens.
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		            SaasApplication.instance.startActivity(intent);
		            SaasApplication.instance.logout2();
				}else{
					// 立马启动新的activity
		            Intent intent = new Intent(SaasApplication.instance, LoginActivity.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		            SaasApplication.instance.startActivity(intent);
		            SaasApplication.instance.logout2();
				}
			}
	            break;

	        default:
	            break;
		}
    }
}
