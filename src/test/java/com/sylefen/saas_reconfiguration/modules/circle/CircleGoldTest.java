package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.circle.activity.AwardActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.OtherGoldActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** Gold awards to a topic's author: a fixed amount from the grid, or another amount within the limits. */
@RunWith(RobolectricTestRunner.class)
public class CircleGoldTest {

    private Activity topic;

    @Before
    public void setUp() throws Exception {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 1, 1, 0, 0).getMillis());
        BackendStandIn.start();
        Activity caller = Robolectric.setupActivity(Activity.class);
        caller.startActivity(new Intent(caller, CircleTopicInfoActivity.class).putExtra("SubjectId", "301"));
        topic = AppRunner.follow(AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity()), CircleTopicInfoActivity.class);
        topic.findViewById(R.id.lv_award).performClick();
        BackendStandIn.clearRequests();
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        BackendStandIn.clearAnswers();
    }

    @Test
    public void aGridAmountIsAwardedAndCountedOnTheTopic() throws Exception {
        Activity award = AppRunner.follow(topic, AwardActivity.class);
        assertTrue(AppRunner.texts(award).toString(), AppRunner.texts(award).contains("Lina"));
        GridView amounts = award.findViewById(R.id.ds_gridview);
        amounts.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvSureSmall).performClick();
        AppRunner.settle(800);
        String sent = BackendStandIn.requests().toString();
        assertTrue(sent, sent.contains("/submitCoinReward2"));
        assertTrue(award.isFinishing());
        // the topic had 1 coin offered: now 1 + 2
        assertEquals("3", ((TextView) topic.findViewById(R.id.tv_award_size)).getText().toString());
    }

    @Test
    public void anotherAmountKeepsWithinTheLimitsAndIsSent() throws Exception {
        Activity award = AppRunner.follow(topic, AwardActivity.class);
        award.findViewById(R.id.ds_other_btn).performClick();
        Activity other = AppRunner.follow(award, OtherGoldActivity.class);
        assertEquals("50", ((TextView) other.findViewById(R.id.other_gold_num)).getText().toString());
        EditText amount = other.findViewById(R.id.other_edit);
        amount.setText("0");
        other.findViewById(R.id.other_gold_btn).performClick();
        assertEquals("不能少于1个哦", ShadowToast.getTextOfLatestToast());
        amount.setText("11");
        other.findViewById(R.id.other_gold_btn).performClick();
        assertEquals("土豪，打赏不要超过10", ShadowToast.getTextOfLatestToast());

        BackendStandIn.answer("/front/postReply", "{\"flag\":true,\"msg\":\"\",\"result\":\"SUCCESS\"}");
        amount.setText("5");
        other.findViewById(R.id.other_gold_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvSureSmall).performClick();
        AppRunner.settle(800);
        String sent = BackendStandIn.requests().toString();
        assertTrue(sent, sent.contains("/postReply"));
        assertTrue(other.isFinishing());
        assertEquals("6", ((TextView) topic.findViewById(R.id.tv_award_size)).getText().toString());
    }

    @Test
    public void tooLittleGoldOffersOnlyToLeave() throws Exception {
        Activity award = AppRunner.follow(topic, AwardActivity.class);
        BackendStandIn.answer("/front/submitCoinReward2", "{\"flag\":true,\"msg\":\"\",\"result\":\"NO_ENOUGH_MONEY\"}");
        ((GridView) award.findViewById(R.id.ds_gridview)).performItemClick(null, 5, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvSureSmall).performClick();
        AppRunner.settle(800);
        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不够了，赶紧去兑换啦！"));
        assertTrue(!award.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvSureSmall).performClick();
        assertTrue(award.isFinishing());
    }
}
