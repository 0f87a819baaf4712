/*
 * Checks the gold-award flow that starts from a topic's detail screen, with backend requests
 * answered and recorded by BackendStandIn. setUp freezes Joda's clock, starts BackendStandIn, sets
 * the reward preference and opens CircleTopicInfoActivity for subject "301". It then clicks
 * "Reward" and clears the recorded requests, so each test sees only the requests its own steps
 * make. Each test follows into AwardActivity, and for a custom amount into OtherGoldActivity, then
 * confirms and lets pending work run with settle. Results are read from the sent request paths
 * and, through reward(), from the topic's reward list. tearDown restores the system clock and
 * drops any answers a test set.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.circle.activity.AwardActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.OtherGoldActivity;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** Gold awards to a topic's author: a fixed amount from the grid, or another amount within the limits. */
@RunWith(RobolectricTestRunner.class)
public class CircleGoldTest {

    /**
     * Topic screen opened in setUp; the tests follow from it into the award screens and read its
     * reward area once the award screen has finished. One test replaces it with a freshly started
     * topic.
     */
    private Activity topic;

    @Before
    public void setUp() throws Exception {
        // Freezes Joda's current time so date-dependent text is the same on every run; tearDown
        // must call setCurrentMillisSystem, or later tests in the same JVM would keep the frozen
        // clock.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 1, 1, 0, 0).getMillis());
        BackendStandIn.start();
        // rewards are switched on under a hidden key
        ModulePrefs.getPrefs().edit().putBoolean("", true).commit();
        // The topic is launched from a plain caller and its intent is taken back from the
        // application's shadow, so the activity receives the "SubjectId" extra as a real launch
        // delivers it.
        Activity caller = Robolectric.setupActivity(Activity.class);
        caller.startActivity(new Intent(caller, CircleTopicInfoActivity.class).putExtra("SubjectId", "301"));
        topic = AppRunner.follow(AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity()), CircleTopicInfoActivity.class);
        // Clicking "Reward" here is what lets each test's first follow to AwardActivity find the
        // award screen already started.
        AppRunner.clickText(topic, "Reward");
        // Drops the requests made while the topic loaded, so the path checks in the tests only see
        // what the award sent.
        BackendStandIn.clearRequests();
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        // Answers set by a test through BackendStandIn.answer are removed so they cannot change
        // the next test's responses.
        BackendStandIn.clearAnswers();
    }

    /** What the topic's reward area shows, scrolled to. */
    private List<String> reward() {
        // Fails early, with a clear assertion, if the reward label cannot be shown, before the
        // lv_award texts are read.
        assertTrue(AppRunner.shows(topic, "Reward"));
        return AppRunner.texts(topic.findViewById(R.id.lv_award));
    }

    @Test
    public void aGridAmountIsAwardedAndCountedOnTheTopic() throws Exception {
        Activity award = AppRunner.follow(topic, AwardActivity.class);
        // The failure message is the whole list of shown texts, so a mismatch shows what did
        // appear.
        assertTrue(AppRunner.texts(award).toString(), AppRunner.texts(award).contains("Lina"));
        // Picks the grid amount labelled "2" and confirms; settle(800) gives the offer request and
        // its reply time to be handled before anything is checked.
        AppRunner.clickText(award, "2");
        AppRunner.clickText(award, "确定");
        AppRunner.settle(800);
        String sent = BackendStandIn.requests().toString();
        assertTrue(sent, sent.contains("/front/virtualCoin/offerCoin4Object"));
        // A successful award closes the award screen, so it must be finishing.
        assertTrue(award.isFinishing());
        // the topic had 1 coin offered: now 1 + 2
        assertTrue(reward().toString(), reward().contains("3"));
    }

    @Test
    public void anotherAmountKeepsWithinTheLimitsAndIsSent() throws Exception {
        Activity award = AppRunner.follow(topic, AwardActivity.class);
        AppRunner.clickText(award, "Other amount");
        Activity other = AppRunner.follow(award, OtherGoldActivity.class);
        assertTrue(AppRunner.texts(other).toString(), AppRunner.texts(other).contains("50"));
        EditText amount = other.findViewById(R.id.other_edit);
        // 0 and 11 are each refused with their own toast, and nothing is sent; the toast is
        // checked after each click because only the latest one can be read.
        amount.setText("0");
        AppRunner.clickText(other, "Reward");
        assertEquals("不能少于1个哦", ShadowToast.getTextOfLatestToast());
        amount.setText("11");
        AppRunner.clickText(other, "Reward");
        assertEquals("土豪，打赏不要超过10", ShadowToast.getTextOfLatestToast());

        // 5 is accepted and confirmed; the topic then counts 1 + 5 = 6.
        amount.setText("5");
        AppRunner.clickText(other, "Reward");
        AppRunner.clickText(other, "确定");
        AppRunner.settle(800);
        String sent = BackendStandIn.requests().toString();
        assertTrue(sent, sent.contains("/front/virtualCoin/offerCoin4Object"));
        assertTrue(other.isFinishing());
        assertTrue(reward().toString(), reward().contains("6"));
    }

    @Test
    public void theAmountSentIsCountedThoughTheFieldIsClearedMeanwhile() throws Exception {
        Activity award = AppRunner.follow(topic, AwardActivity.class);
        AppRunner.clickText(award, "Other amount");
        Activity other = AppRunner.follow(award, OtherGoldActivity.class);
        EditText amount = other.findViewById(R.id.other_edit);
        amount.setText("5");
        AppRunner.clickText(other, "Reward");
        AppRunner.clickText(other, "确定");
        // The count must use the amount held when "确定" was pressed, not reread the field: with the
        // field now empty the total must still be 1 + 5 = 6.
        amount.setText(""); // cleared while the reward is on its way
        AppRunner.settle(800);
        assertTrue(other.isFinishing());
        assertTrue(reward().toString(), reward().contains("6"));
    }

    @Test
    public void theFirstAwardIsCountedOnATopicWithNoCoinsOfferedYet() throws Exception {
        // Loads the stored detail answer from the working directory and blanks offeredCoinNums.
        // The replaced text must match the file exactly, spacing included; otherwise the replace
        // changes nothing, the topic counts 1 + 2 = 3, and the final check for "2" fails.
        String detail = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/front/discussSubject/newDetail.json")), "UTF-8");
        AppRunner.serve("/front/discussSubject/newDetail", detail.replace("\"offeredCoinNums\": \"1\"", "\"offeredCoinNums\": \"\""));
        // A new topic screen is started so that it loads the changed detail; the topic from setUp
        // loaded before serve was called.
        topic = AppRunner.start(new Intent(AppRunner.app(), CircleTopicInfoActivity.class).putExtra("SubjectId", "301"));
        AppRunner.settle(800);
        AppRunner.clickText(topic, "Reward");
        Activity award = AppRunner.follow(topic, AwardActivity.class);
        AppRunner.clickText(award, "2");
        AppRunner.clickText(award, "确定");
        AppRunner.settle(800);
        assertTrue(award.isFinishing());
        // no coins were offered before: now 0 + 2
        assertTrue(reward().toString(), reward().contains("2"));
    }

    @Test
    public void tooLittleGoldOffersOnlyToLeave() throws Exception {
        Activity award = AppRunner.follow(topic, AwardActivity.class);
        // The offer reply has flag true but result NO_ENOUGH_MONEY, so the award must not count as
        // given.
        BackendStandIn.answer("/front/virtualCoin/offerCoin4Object", "{\"flag\":true,\"msg\":\"\",\"result\":\"NO_ENOUGH_MONEY\"}");
        AppRunner.clickText(award, "6");
        AppRunner.clickText(award, "确定");
        AppRunner.settle(800);
        assertTrue(AppRunner.texts(award).toString(), AppRunner.texts(award).contains("不够了，赶紧去兑换啦！"));
        // The award screen stays open with the message, and closes only once the message's "确定" is
        // pressed.
        assertTrue(!award.isFinishing());
        AppRunner.clickText(award, "确定");
        assertTrue(award.isFinishing());
    }
}
