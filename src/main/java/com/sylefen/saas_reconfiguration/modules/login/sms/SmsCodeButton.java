/*
 * Wires a send-code button beside a phone field. On click it validates the number and picks a
 * request by sendType. On a successful response it locks the button and starts a per-second
 * countdown in the button's text. The remaining seconds live in the button's tag: the callbacks
 * seed it with 60, and each CountdownTask reads it, decrements it and writes it back before
 * posting the next task. When the tag reaches zero, or any step throws, the button shows the
 * reacquire text and is enabled again.
 */
package com.sylefen.saas_reconfiguration.modules.login.sms;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName : SmsCodeButton
 * Description : 短信验证码获取按钮工具类
 */
public final class SmsCodeButton {
	/**
	 * 类型3、4短信请求的回调
	 * @see com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback
	 */
	static final class SendCodeCallback extends ResponseCallback {
		// 上下文
		final Context context;
		// 发送按钮
		final TextView sendButton;

		SendCodeCallback(Context context, TextView sendButton) {
			this.context = context;
			this.sendButton = sendButton;
		}

		@Override
		public final void onSuccess(String t) {
			super.onSuccess(t);
			JSONObject json = JsonUtils.parseJsonObject(t);
			// getBoolean and getString throw when a key is missing or has the wrong type. The
			// catch only prints the trace, so the button keeps its state and no toast appears.
			try {
                // 响应成功
				if (json.getBoolean("flag")) {
					// 保存返回的结果
			        UserPrefs.putString4("V4U038", json.getString("result"));
			        // 发送按钮禁止被点击
			        sendButton.setEnabled(false);
			        // 设置计时初始值
			        sendButton.setTag(60);
			        // 刷新按钮文本
			        sendButton.setText(context.getString(R.string.smsUtil_sentMSG) + "(60)");
			        // 显示倒计时
			        sendButton.post(new CountdownTask(context,sendButton));
				} else {
                    // 响应提示
					MessageUtil.showToast(json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * This only delegates to the base class, so a failed request leaves the button enabled and
		 * untouched by this class.
		 */
		@Override
		public final void onFailure(int errorNo, String errorMsg) {
			super.onFailure(errorNo, errorMsg);
		}
	}

	/**
	 * 类型1、2短信请求的回调
	 * @see com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback
	 */
	static final class VerifyCodeCallback extends ResponseCallback {
		// 上下文
		final Context context;
		// 发送按钮
		final TextView sendButton;

		VerifyCodeCallback(Context context, TextView sendButton) {
			this.context = context;
			this.sendButton = sendButton;
		}

		@Override
		public final void onSuccess(String t) {
			super.onSuccess(t);
			JSONObject json = JsonUtils.parseJsonObject(t);
			// optBoolean and optString never throw. A missing flag reads as false and takes the
			// toast path, and a missing errorMsg gives empty toast text. This callback reads
			// errorMsg, whereas the other reads msg, and it stores nothing.
			boolean result = json.optBoolean("flag");
			String errorMsg = json.optString("errorMsg");
			// 响应成功
		    if (result) {
                // 发送按钮禁止被点击
                sendButton.setEnabled(false);
                // 设置计时初始值
                sendButton.setTag(60);
                // 刷新按钮文本
                sendButton.setText(context.getString(R.string.smsUtil_sentMSG) + "(60)");
                // 显示倒计时
                sendButton.post(new CountdownTask(context,sendButton));
		    }else {
                // 响应提示
		    	MessageUtil.showToast(errorMsg);
		    }
		}

		/**
		 * Same as the other callback: failure is left to the base class and the button is not
		 * changed.
		 */
		@Override
		public final void onFailure(int errorNo, String errorMsg) {
			super.onFailure(errorNo, errorMsg);
		}
	}

	/**
	 * 发送短信和校验短信，设置短信点击事件。
	 * @param context 上下文
	 * @param phoneNumEdit  手机号输入框
	 * @param sendButton 短信发送按钮
	 * @param sendType 发送短信类型
	 * @param orgUuid 组织uuid
	 */
	public static void bindSendCodeClick(final Context context, final EditText phoneNumEdit, final TextView sendButton, final int sendType, final String orgUuid) {
		// Each click re-reads the field, so the number is always current. A sendType other than 1
		// to 4 passes validation but sends no request.
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
                // 获取输入的手机号码
				final String mobileNum = phoneNumEdit.getText().toString().trim();
                // 校验手机号码输入是否为空
				if (mobileNum.length() == 0) {
					// Empty input gets its own message before the format check, which would also
					// reject it.
					MessageUtil.showToast(context.getString(R.string.smsUtil_phoneEmpty));
					return;
				}
                // 校验手机号码输入是否有效
                if (!InputChecker.isPhoneNumber(mobileNum)) {
                    MessageUtil.showToast(context.getString(R.string.login_loginWithCheckNum_phoneNumEffective));
                    return;
                }
				// 类型1、2：发送带组织参数的短信请求
				if (sendType == 1 || sendType == 2) {
                    // 短信发送，手机，响应回调 请求参数封装
					RequestParams requestParams = new RequestParams();
					// Types 1 and 2 send identical parameters to the same endpoint, with the
					// orgUuid captured when the click was bound.
					requestParams.put("mobile", mobileNum);
					requestParams.put("svcCode", "0");
					requestParams.put("orgId", orgUuid);
                    // 发送短信请求
					ApiRequests.postParams(ApiEndpoints.askCheckNumSafeUrl(), requestParams, new VerifyCodeCallback(context,sendButton));
				}
				// 发送短信
				else if (sendType == 3) {
                    // 发送短信请求
					ApiRequests.sendSmsCode(mobileNum, new SendCodeCallback(context, sendButton));
				}
                // 校验手机号
				else if (sendType == 4) {
                    // 校验手机号请求
					ApiRequests.checkMobileRegistered(mobileNum, new SendCodeCallback(context, sendButton));
				}
			}
		});
	}

    /**
     * 显示验证码发送后的倒计时
     * @see Runnable
     */
	static final class CountdownTask implements Runnable {
		 // 上下文
	    private Context context;
        // 发送按钮
        private TextView view;

        public CountdownTask(Context context,TextView tv){
            this.view = tv;
            this.context = context;
        }
		@Override
		public final void run() {
			// The tag must hold an Integer. A missing tag makes the comparison's unboxing throw,
			// and another type makes the cast throw; both land in the catch, which re-enables the
			// button.
			try {
                // 获取按钮配置的倒计时长
				Integer num = (Integer) view.getTag();
                // 倒计时结束后，显示重新发送
				if (num <= 0) {
					view.setText(context.getString(R.string.smsUtil_reacquire));
                    // 发送按钮恢复可用属性
					view.setEnabled(true);
					return;
				}
                // 减少时间，并改变文本显示，每秒一刷
				num--;
				// Trace from the seeded 60: the first task is posted without delay, so "(60)" is
				// replaced at once by 59. Later runs show 58 down to 0 a second apart, and the run
				// that reads 0 restores the button about 60 seconds after the response.
				view.setText(context.getString(R.string.smsUtil_sentMSG) + "(" + num + ")");
				view.setTag(num);
				// Each tick posts a new task that reads state only from the tag, so the 1000 ms
				// delay sets the one-second step.
				view.postDelayed(new CountdownTask(context,view), 1000);
			} catch (Exception e) {
                // 出错后显示重新发送
				view.setText(context.getString(R.string.smsUtil_reacquire));
                // 发送按钮恢复可用属性
				view.setEnabled(true);
			}
		}
	}

}
