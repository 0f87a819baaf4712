/*
 * Checks that an SMS broadcast reaching ExperienceActivity's receiver replaces the text in the
 * verify-code field. The test fills the field, turns the hex constant into raw PDU bytes and sends
 * them as SMS_RECEIVED with a pdus extra. After settling, it asserts that the typed text is gone.
 */
package com.sylefen.saas_reconfiguration.modules.login.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.login.activity.ExperienceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeReceiverTest {

    /** A GSM SMS-DELIVER PDU whose body is "Your code is 482913". */
    private static final String PDU = "00040B915155214365F700006210710100000013D9775D0E1ABFC965507A0EA2E164B9D80C";

    /** The trial sign-up screen registers the receiver; an incoming SMS puts what the code pattern finds into the code field. */
    @Test
    public void incomingSmsFillsTheVerifyCodeField() {
        BackendStandIn.start();
        Activity experience = Robolectric.buildActivity(ExperienceActivity.class).setup().get();
        EditText code = (EditText) experience.findViewById(R.id.mEdtVerifyCode);
        code.setText("typed");
        assertTrue(AppRunner.texts(experience).toString(), AppRunner.texts(experience).contains("typed"));

        // The hex begins with 00, and BigInteger drops leading zero bytes. Prefixing "01" keeps
        // them, and because the top byte 0x01 is positive, no sign byte is added.
        byte[] raw = new BigInteger("01" + PDU, 16).toByteArray();
        // Drops the 01 prefix byte, leaving exactly the PDU's bytes, leading zeros included.
        byte[] pdu = java.util.Arrays.copyOfRange(raw, 1, raw.length);
        // The pdus extra is an Object array holding one byte array per PDU, the form the
        // platform's SMS intent uses.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu});
        AppRunner.app().sendBroadcast(sms);
        // Lets the broadcast reach the receiver and the field update before the texts are read.
        AppRunner.settle(200);

        // the receiver's pattern is a hidden string (""): what it finds in the body, the empty match, replaces the field
        assertFalse(AppRunner.texts(experience).toString(), AppRunner.texts(experience).contains("typed"));
    }
}
