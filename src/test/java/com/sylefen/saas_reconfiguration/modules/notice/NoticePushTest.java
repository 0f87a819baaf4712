/*
 * Exercises the push path. setUp nulls the static red-point cache and both pollers'
 * pendingRequests, stores a token and user id, starts SchoPushService, waits until both pollers
 * have set pendingRequests, then clears the request log. Each test sends a silent JPush broadcast
 * whose extra carries MSG_TYPE: RPM makes the red-point poller fetch, and NTF makes the
 * notification poller fetch and post a notification. The tests then check the fetch paths, the red
 * points kept for message use, the posted notification and the activities a tap opens.
 */
package com.sylefen.saas_reconfiguration.modules.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.notice.activity.TaskNoticeActivity;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.push.NotificationHandleActivity;
import com.sylefen.saas_reconfiguration.modules.notice.push.SchoPushService;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.modules.notice.push.poller.NotificationPoller;
import com.sylefen.saas_reconfiguration.modules.notice.push.poller.RedPointPoller;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** A JPush broadcast reaches the manifest's receiver, wakes SchoPushService's pollers, and their results open the notice lists. */
@RunWith(RobolectricTestRunner.class)
public class NoticePushTest {

    @Before
    public void startPushService() {
        BackendStandIn.start();
        // These static fields are nulled so the wait loop below can tell when the newly started
        // service has set them.
        RedPointHelper.cachedPoints = null;
        RedPointPoller.pendingRequests = null;
        NotificationPoller.pendingRequests = null;
        // A token and user id 7 are stored before the service starts. Later tests change the id to
        // 8 or clear the token.
        UserPrefs.putString4("V4U001", "token-1");
        UserPrefs.putString4("V4U002", "7");
        Robolectric.buildService(SchoPushService.class).create().startCommand(0, 1);
        // Waits up to 100 × 20 in settle's units for both pollers to be ready. If they never are,
        // the loop just ends and the later checks fail.
        for (int i = 0; i < 100 && (RedPointPoller.pendingRequests == null || NotificationPoller.pendingRequests == null); i++) {
            AppRunner.settle(20);
        }
        // Drops whatever start-up sent, so each test sees only the requests its own push caused.
        BackendStandIn.clearRequests();
    }

    /**
     * Broadcasts the custom-message action with the app's package as category, the fixed silent
     * message text and the given JSON extra. settle(1500) gives the fetch that follows time to
     * finish.
     */
    private static void silentPush(String extra) {
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.addCategory(AppRunner.app().getPackageName());
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "__SCHO_MESSAGE_SILENT_RING__");
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        AppRunner.app().sendBroadcast(push);
        AppRunner.settle(1500);
    }

    @Test
    public void redPointPushFetchesRedPointsAndTaskNoticesOpenAtThem() {
        silentPush("{\"MSG_TYPE\":\"RPM\"}");
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/message-front/v1/messageInbox/pickUpRedPoint/-1/1"));
        // Exactly one fetched point is of type TASK_NOTICE.
        List<RedPointVo> points = RedPointHelper.getMessageUsePoints(new String[]{"TASK_NOTICE"});
        assertEquals(1, points.size());
        assertEquals("task-rec-2", points.get(0).getMsgUuid());
        // The point's location must equal 230409 + 64 = 230473.
        assertEquals(230409L + 64, points.get(0).getLocation());

        Activity tasks = Robolectric.buildActivity(TaskNoticeActivity.class).setup().get();
        AppRunner.settle(1000);
        // the red point anchors the list: a load down from it, then the first page up
        assertEquals(2, java.util.Collections.frequency(BackendStandIn.requests(), "GET /front/messageTaskRecord/queryNewThreeRecord "));
        // Building the list with the red point present shows the task notice it points at.
        assertTrue(AppRunner.texts(tasks).toString(), AppRunner.texts(tasks).contains("New task: Product quiz"));
        // opening the list takes its red points out of message use
        assertTrue(RedPointHelper.getMessageUsePoints(new String[]{"TASK_NOTICE"}).isEmpty());
    }

    @Test
    public void notificationPushPostsANotificationThatOpensItsList() throws Exception {
        silentPush("{\"MSG_TYPE\":\"NTF\"}");
        assertTrue(BackendStandIn.requests().toString().contains("/message-front/v1/messageInbox/pickUpNotification/-1/1"));
        NotificationManager nm = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The NTF fetch posts exactly one notification, titled New task.
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New task", shadowOf(shown.get(0)).getContentTitle().toString());

        // The saved intent of the PendingIntent is what a tap would send, and it targets
        // NotificationHandleActivity.
        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationHandleActivity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(NotificationHandleActivity.class, tapped).setup();
        java.util.Set<String> started = new java.util.HashSet<>();
        // Drains every started activity into a set, so the order of the two starts does not
        // matter.
        for (Intent next; (next = shadowOf(AppRunner.app()).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        // Handling the tap starts both TaskNoticeActivity and the app's launch activity. The
        // launch activity's class is looked up through the package manager.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(TaskNoticeActivity.class.getName(),
                AppRunner.app().getPackageManager().getLaunchIntentForPackage(AppRunner.app().getPackageName()).getComponent().getClassName())), started);
    }

    @Test
    public void afterAnotherAccountLogsInItsNotificationsAreFetchedFromItsOwnStart() {
        silentPush("{\"MSG_TYPE\":\"NTF\"}");
        assertTrue(BackendStandIn.requests().toString().contains("/message-front/v1/messageInbox/pickUpNotification/-1/1"));

        // another user logs in on the same phone: nothing of theirs has been fetched yet
        UserPrefs.putString4("V4U002", "8");
        // Cleared after the user id changes, so the second fetch is seen alone. It again asks from
        // -1/1 instead of continuing where the first user's fetch ended.
        BackendStandIn.clearRequests();
        silentPush("{\"MSG_TYPE\":\"NTF\"}");
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/message-front/v1/messageInbox/pickUpNotification/-1/1"));
    }

    @Test
    public void pushWithoutTokenOrWithBadExtrasSendsNothingAndTappedPushOpensTheApp() {
        // A non-JSON extra is sent first, then an NWR push after the token is cleared. The request
        // log must stay empty through both.
        silentPush("not json");
        UserPrefs.putString4("V4U001", "");
        silentPush("{\"MSG_TYPE\":\"NWR\"}");
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().isEmpty());

        // A notification-opened broadcast with no extras starts the app's launch activity.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.addCategory(AppRunner.app().getPackageName());
        AppRunner.app().sendBroadcast(opened);
        AppRunner.settle(100);
        Intent started = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AppRunner.app().getPackageManager().getLaunchIntentForPackage(AppRunner.app().getPackageName()).getComponent(),
                started.getComponent());

        // a notification without its data opens only the launch screen
        Robolectric.buildActivity(NotificationHandleActivity.class, new Intent(AppRunner.app(), NotificationHandleActivity.class)).setup();
        // The launch activity is started once more, and nothing after it.
        assertEquals(started.getComponent(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent());
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }
}
