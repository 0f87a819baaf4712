package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.ChangePwdActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.FeedbackActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MessageActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.ModifyinfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyIntegralActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Before
    public void startServer() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
    }

    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        AppRunner.settle(600);
        return a;
    }

    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(AppRunner.app(), cls);
    }

    private static String requests() {
        return BackendStandIn.requests().toString();
    }

    @Test
    public void userInfoWithoutAUserLoadsItFromTheServer() throws Exception {
        // the mine tab sends its user under "user"; before its request answers that user is null
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", null);
        Activity info = open(intent(UserInfoActivity.class).putExtras(bundle));
        List<String> texts = AppRunner.texts(info);
        assertTrue(texts.toString(), texts.contains("Chen Jie"));
        assertTrue(texts.toString(), texts.contains("chen.jie@example.com"));
        // only the last two levels of the department are shown
        assertTrue(texts.toString(), texts.contains("East region/Sales"));
    }

    @Test
    public void nicknameEditPostsToTheServerAndEmptyIsRefused() throws Exception {
        UserPrefs.putString4("V4U002", "1001");
        Activity edit = open(intent(ModifyinfoActivity.class).putExtra("fromuserinfo", "nickname").putExtra("nick", "Jie"));
        EditText input = (EditText) edit.findViewById(R.id.edit_info);
        assertEquals("Jie", input.getText().toString());

        input.setText("  ");
        edit.findViewById(R.id.mHeaderTvRight).performClick();
        AppRunner.settle(200);
        assertEquals(edit.getString(R.string.userCenter_modifyinfo_nickName_notnull), ShadowToast.getTextOfLatestToast());
        assertFalse(requests().contains("updateMyInfo"));

        input.setText("Jay");
        edit.findViewById(R.id.mHeaderTvRight).performClick();
        AppRunner.settle(600);
        assertTrue(requests(), requests().contains("/personalCenter/updateMyInfo"));
        assertTrue(requests(), requests().contains("Jay"));
        assertEquals(edit.getString(R.string.userCenter_modifyinfo_changeSueecss), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void changePasswordRefusesAMismatchAndPostsAMatch() throws Exception {
        Activity pwd = open(intent(ChangePwdActivity.class));
        ((EditText) pwd.findViewById(R.id.et_newpwd)).setText("secret1");
        ((EditText) pwd.findViewById(R.id.et_surepwd)).setText("secret2");
        pwd.findViewById(R.id.mTvDone).performClick();
        AppRunner.settle(200);
        assertEquals(pwd.getString(R.string.login_not_agree), ShadowToast.getTextOfLatestToast());
        assertFalse(requests().contains("updateMyInfo"));

        ((EditText) pwd.findViewById(R.id.et_surepwd)).setText("secret1");
        pwd.findViewById(R.id.mTvDone).performClick();
        AppRunner.settle(600);
        assertTrue(requests(), requests().contains("/personalCenter/updateMyInfo"));
        assertTrue(requests(), requests().contains("secret1"));
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void feedbackWithEmptyContentIsRefused() throws Exception {
        Activity feedback = open(intent(FeedbackActivity.class));
        ((EditText) feedback.findViewById(R.id.edit_feekback)).setText("");
        feedback.findViewById(R.id.btn_right_str).performClick();
        AppRunner.settle(200);
        assertEquals(feedback.getString(R.string.userCenter_feekback_isEmpty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void messagesListTheServersNotices() throws Exception {
        Activity messages = open(intent(MessageActivity.class));
        List<String> rows = ListTexts.of(messages, R.id.list_system_message);
        assertTrue(rows.toString(), rows.contains("Welcome"));
        assertTrue(rows.toString(), rows.contains("Welcome to the learning app"));
    }

    @Test
    public void integralShowsTheUsersScoreAndLevel() throws Exception {
        Activity integral = open(intent(MyIntegralActivity.class));
        assertEquals("128.0", ((TextView) integral.findViewById(R.id.mTvScore)).getText().toString());
        assertEquals("128.0/200.0", ((TextView) integral.findViewById(R.id.mTvProgress)).getText().toString());
    }
}
