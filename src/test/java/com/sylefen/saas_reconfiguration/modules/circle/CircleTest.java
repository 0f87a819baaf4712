package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleCircleInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostTopicActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.service.CircleSendTopicService;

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

/** Circles: the circle list, a circle's info, a topic with its comments, and posting a topic. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    private Activity caller;

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Before
    public void setUp() {
        // the day formats of this year are hidden strings: the stand-in's dates fall in another year
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 1, 1, 0, 0).getMillis());
        BackendStandIn.start();
        caller = Robolectric.setupActivity(Activity.class);
    }

    private Activity open(Intent intent, Class<? extends Activity> target) throws Exception {
        BackendStandIn.clearRequests();
        caller.startActivity(intent);
        Activity a = AppRunner.follow(AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity()), target);
        AppRunner.print(a);
        System.out.println("Requests: " + BackendStandIn.requests() + " toast: " + ShadowToast.getTextOfLatestToast());
        return a;
    }

    private static Intent nextService(Class<?> service) {
        Intent next;
        while ((next = shadowOf(AppRunner.app()).getNextStartedService()) != null
                && !next.getComponent().getClassName().equals(service.getName())) {
        }
        return next;
    }

    private static void shows(Activity a, String text) {
        // lays the window out, so that list rows are made
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        assertTrue(AppRunner.texts(a).toString(), AppRunner.texts(a).contains(text));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void circleHomeAsksForMyCircles() throws Exception {
        // circle home tabs: B = the user's circles
        ModulePrefs.putString("V4M038", "B");
        Activity circles = open(new Intent(caller, CircleActivity.class), CircleActivity.class);
        // list rows are not made under Robolectric here: the circle tab asked the stand-in for the user's circles
        assertTrue(BackendStandIn.requests().toString().contains("/front/community/myAllGroups"));
    }

    @Test
    public void topicDetailAsksForTheTopicAndItsComments() throws Exception {
        Activity topic = open(new Intent(caller, CircleTopicInfoActivity.class).putExtra("SubjectId", "301"),
                CircleTopicInfoActivity.class);
        String asked = BackendStandIn.requests().toString();
        assertTrue(asked, asked.contains("/front/discussSubject/newDetail") && asked.contains("/front/discussSubject/commentsOfSubjectV3"));
    }

    @Test
    public void postingATopicRefusesEmptyContentAndSendsIt() throws Exception {
        MyCircleVo circle = new Gson().fromJson("{\"groupId\":\"101\",\"name\":\"Sales Skills\",\"joinStatus\":2}", MyCircleVo.class);
        Activity post = open(new Intent(caller, PostTopicActivity.class).putExtra("circle", circle), PostTopicActivity.class);
        View send = post.findViewById(R.id.mHeaderTvRight);
        send.performClick();
        assertEquals("请输入标题或者内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextService(CircleSendTopicService.class));

        ((EditText) post.findViewById(R.id.edt_content)).setText("Ask about their goals for this quarter first.");
        send.performClick();
        Intent sent = nextService(CircleSendTopicService.class);
        assertNotNull(sent);
        BackendStandIn.clearRequests();
        Robolectric.buildService(CircleSendTopicService.class, sent).create().startCommand(0, 1);
        AppRunner.settle(800);
        String request = BackendStandIn.requests().toString();
        assertTrue(request, request.contains("/discussGroup/postSubject")
                && request.contains("Ask about their goals for this quarter first."));
    }
}
