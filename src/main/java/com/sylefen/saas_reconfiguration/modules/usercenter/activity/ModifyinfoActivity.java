/*
 * Edits the user's signature or nickname, chosen by the "fromuserinfo" extra. initData sets the
 * title and a Save callback and fills the field from the "sigs" or "nick" extra. saveUserInfo
 * checks the text, builds remark or nickName plus userId and posts updateUserInfo while a progress
 * dialog shows. When the server's flag is true it toasts success, posts an EnabledFlag event on
 * EventBus and finishes. Otherwise it shows the server's msg.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.model.EnabledFlag;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 修改个人信息
 * 
 */
public class ModifyinfoActivity extends BaseActivity {

	@BindView(id = R.id.normal_head)
	private V4_HeaderViewDark headerView;
	@BindView(id = R.id.edit_info)
	EditText contentEdit;
	@BindView(id = R.id.edit_delete_img)
	ImageButton clearButton;

	/**
	 * fromType selects the mode in both initData and saveUserInfo; only "signature" and "nickname"
	 * are handled.
	 */
	private String fromType, signature, nickname;

	@Override
	public void initLayout() {
		setContentView(R.layout.act_modifyinfo);
	}

	@Override
	public void initData() {
		super.initData();

		// The extra is required: if it is missing, fromType is null and the equals call throws
		// NullPointerException.
		fromType = getIntent().getStringExtra("fromuserinfo");
		// Any other value sets no title or Save callback, so nothing can be saved.
		if(fromType.equals("signature")){
			headerView.setTitleAndRightText("修改个性签名", "保存" , new TitleBar.TitleBarCallback() {
				@Override
				public void onLeftClick() {
					finish();
				}

				@Override
				public void onRightClick() {
					super.onRightClick();
					saveUserInfo();
				}
			});
			signature = getIntent().getStringExtra("sigs");
			// A null or empty signature leaves the field blank.
			if(signature != null && !signature.equals("")){
				contentEdit.setText(signature);
			}else{
				contentEdit.setText("");
			}
		}else if(fromType.equals("nickname")){
			headerView.setTitleAndRightText("修改昵称", "保存", new TitleBar.TitleBarCallback() {
				@Override
				public void onLeftClick() {
					finish();
				}

				@Override
				public void onRightClick() {
					super.onRightClick();
					saveUserInfo();
				}
			});
			nickname = getIntent().getStringExtra("nick");
			if(nickname != null && !nickname.equals("")){
				contentEdit.setText(nickname);
			}else{
				contentEdit.setText("");
			}
		}



	}

	@Override
	public void initListeners() {
		super.initListeners();

		// The clear button goes to this activity's onClick, which empties the field.
		clearButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.edit_delete_img:
				contentEdit.setText("");
				break;

		}
	}

	private void saveUserInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		/** 判断是否是个性签名 */
		if (fromType.equals("signature")) {
			// A signature is sent untrimmed and may be empty, but no more than 15 characters.
			String msg = contentEdit.getText().toString();
			if (msg.length() > 15) {
				MessageUtil.showToast(getString(R.string.userCenter_modifyinfo_signatureExceed));
				return;
			}
			// The server field for the signature is "remark".
			params.put("remark", msg);
		}
		/** 判断是否是昵称 */
		else if (fromType.equals("nickname")) {
			// A nickname is trimmed first: "  abc  " is sent as "abc". All-blank input is refused
			// as empty, and more than 30 characters is refused.
			String msg = contentEdit.getText().toString().trim();
			if (msg.length() > 30) {
				MessageUtil.showToast(getString(R.string.userCenter_modifyinfo_nickNameExceed));
				return;
			}
			if (msg.length() > 0) {
				params.put("nickName", msg);
			} else {
				MessageUtil.showToast(getString(R.string.userCenter_modifyinfo_nickName_notnull));
				return;
			}

		}
		/** 组装userId */
		String id = UserPrefs.getString4("V4U002", "");
		// The user id is stored as a string and parsed to a long for the request.
		long userId = Long.parseLong(id);

		params.put("userId", userId);

		// The dialog stays until one of the callbacks below dismisses it.
		MessageUtil.showDialog(ModifyinfoActivity.this , getString(R.string.userCenter_modifyinfo_submitted));
		ApiRequests.updateUserInfo(params, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MessageUtil.dismissDialog();

				JSONObject jo = JsonUtils.parseJsonObject(result);
				// optBoolean gives false when "flag" is absent, so a reply without it counts as
				// failure.
				boolean flag = jo.optBoolean("flag");
				String msg = jo.optString("msg");

				/** 判断更改是否成功 */
				if (flag) {
					MessageUtil.showToast(getString(R.string.userCenter_modifyinfo_changeSueecss));
					// EnabledFlag is posted before finish so EventBus subscribers learn of the
					// change.
					EventBus.getDefault().post(new EnabledFlag());
					ModifyinfoActivity.this.finish();
				} else {
					MessageUtil.showToast(msg);
				}


			}

			@Override
			public void onFailure(int errCode, String msg) {
				super.onFailure(errCode, msg);
				// On a request failure only the dialog is dismissed; the screen stays open with
				// the text for another try.
				MessageUtil.dismissDialog();
			}
		});

	}
}
