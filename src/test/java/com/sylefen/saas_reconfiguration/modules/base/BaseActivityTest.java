/*
 * Checks, through ChangePwdActivity, that the base activity fills its bound view fields from the
 * layout and routes clicks to onClick. It starts BackendStandIn, launches the screen with
 * AppRunner, types two different passwords and presses Done, then reads the latest toast.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.ChangePwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** The @BindView fields are set from the layout, and a click = true view calls the activity's onClick. */
    @Test
    public void bindViewFieldsAndClicksAreInjected() throws Exception {
        // The backend is started before the screen is launched, as in every test here.
        BackendStandIn.start();
        // as MoreActivity starts it (its header and button are bound fields used in initListeners)
        Activity activity = AppRunner.start(new Intent(AppRunner.app(), ChangePwdActivity.class));
        ((EditText) activity.findViewById(R.id.et_newpwd)).setText("new-one");
        ((EditText) activity.findViewById(R.id.et_surepwd)).setText("other");
        AppRunner.clickText(activity, "Done");
        // This toast appears only if the click reached onClick and the bound password fields were
        // read. The mismatched texts new-one and other should give the login_not_agree message.
        assertEquals(activity.getString(R.string.login_not_agree), ShadowToast.getTextOfLatestToast());
    }
}
