/*
 * Last step of the forgotten-password flow; ForgetPasswordActivity opens it after the mobile code
 * is verified. The user types the new password twice. Done checks that both are non-empty and
 * equal, then sends the confirmation value and a user pref value to resetPassword. Success shows a
 * toast and closes the screen, and a false flag or a failure is shown as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.view.View;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import org.json.JSONException;

public class ReSetPasswordActivity extends BaseActivity {

	@BindView(id = R.id.reset_head)
	private V4_HeaderViewDark head;

	@BindView(id = R.id.et_newpwd)
	private EditText etnewpwd;

	@BindView(id = R.id.et_surepwd)
	private EditText etsurepwd;

	/**
	 * No click flag here: its taps are handled by the explicit listener set in initListeners, not
	 * by onClick.
	 */
	@BindView(id = R.id.mTvDone)
	private ColorTextView doneBtn;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_reset_password);
	}

	@Override
	public final void initData() {
		super.initData();

	}

	@Override
	public final void initListeners() {
		super.initListeners();

		head.setTitleAndCallback("", new TitleBar.TitleBarCallback() {

			@Override
			public void onLeftClick() {
				finish();
			}
		});

		doneBtn.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());

		doneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newpwd = etnewpwd.getText().toString();

				String surepwd = etsurepwd.getText().toString();

				// Checks run in order (new password, confirmation, match), and only the first
				// failing one is toasted, with no request sent. For example, "abc" and "abd" pass
				// both empty checks and stop at the mismatch. Input of spaces counts as non-empty.
				if (newpwd.equals("") || newpwd == null) {
					MessageUtil.showToast(getString(R.string.login_newpwd_cannot));
					return;
				}

				if (surepwd.equals("") || surepwd == null) {
					MessageUtil.showToast(getString(R.string.login_surepwd_cannot));
					return;
				}
				if (!newpwd.equals(surepwd)) {
					MessageUtil.showToast(getString(R.string.login_not_agree));
					return;

				}
				// surepwd is sent; after the match check it equals newpwd.
				ApiRequests.resetPassword(
						UserPrefs.getString4("", "0"),
						surepwd, new ApiCallback() {
							
							@Override
							public void onSuccess(String result) {
								super.onSuccess(result);
								// The toast says the password was changed. ForgetPasswordActivity
								// already finished itself, so finishing returns past the whole
								// reset flow.
								MessageUtil.showToast("修改密码成功!");
								finish();
							}

							@Override
							public void onResult(String result) {
								super.onResult(result);
								// When flag is false the server's msg is toasted; a response that
								// is not JSON only logs the exception and shows the user nothing.
								try {
									if (!JsonUtils.parseJsonObject(result)
											.getBoolean("flag")) {
										MessageUtil.showToast(JsonUtils
												.parseJsonObject(result)
												.getString("msg"));
										return;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int errorNo, String errorMsg) {
								super.onFailure(errorNo, errorMsg);
								// flag false: the server's reason
								MessageUtil.showToast(errorMsg);
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
			}

		});

	}
}
