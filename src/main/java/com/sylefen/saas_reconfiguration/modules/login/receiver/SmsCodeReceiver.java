/*
 * Broadcast receiver that pulls a verification code out of incoming SMS and writes it into the
 * EditText given to its constructor. Each PDU in the broadcast is turned into an SmsMessage. Its
 * body's ending is checked, then it is matched against a pattern, and the first match replaces the
 * field's text.
 */
package com.sylefen.saas_reconfiguration.modules.login.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证码短信接收、检索器
 */

public final class SmsCodeReceiver extends BroadcastReceiver {
    private EditText mEdtCode;

    public SmsCodeReceiver(EditText mEdtCode) {
        this.mEdtCode = mEdtCode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only the SMS_RECEIVED action is handled; other broadcasts are ignored.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            try {
                final Bundle bundle = intent.getExtras();
                final Object[] objs = (Object[]) bundle.get("pdus");
                // A later PDU that also matches overwrites the field again, and an exception at
                // any step stops processing of the remaining PDUs.
                for (Object obj : objs) {
                    final SmsMessage sms = SmsMessage.createFromPdu((byte[]) obj);
                    final String message = sms.getDisplayMessageBody();
                    if (message.endsWith("")) { // MEMO: 验证码检索逻辑
                        final String regex = "";
                        final Pattern pattern = Pattern.compile(regex);
                        final Matcher matcher = pattern.matcher(message);
                        if (matcher.find()) {
                            mEdtCode.setText(matcher.group());
                        }
                    }
                }
            } catch (final Exception e) {
            }
        }
    }

}
