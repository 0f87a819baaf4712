package com.sylefen.saas_reconfiguration.modules.notice;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.notice.center.NoticeCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendStandIn;

/** The notice centre's comment and praise tabs (module items A and C): comments are listed and answered, praise is listed. */
@RunWith(RobolectricTestRunner.class)
public class CommentNoticeTest {

    @Test
    public void commentNoticesAreListedAndAReplyIsSent() throws Exception {
        BackendStandIn.start();
        ModulePrefs.putString3("V4M105", "A");
        ModulePrefs.putString3("V4M106", "AC");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoticeCenterFragment()).commitNow();
        AppRunner.settle(1500);
        String tabs = AppRunner.texts(host).toString();
        assertTrue(tabs, tabs.contains("Comments") && tabs.contains("Praise"));
        android.widget.ListView list = host.findViewById(R.id.mListView);
        String rows = com.sylefen.saas_reconfiguration.ListTexts.of(list).toString();
        // only the comment notices of the stand-in's records show
        assertTrue(rows, rows.contains("Zhao Lei") && rows.contains("评论了你：Great photos, thanks for sharing!") && !rows.contains("Wang Fang"));

        View row = null;
        for (int i = 0; row == null; i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (AppRunner.texts(v).contains("Zhao Lei")) row = v;
        }
        row.findViewById(R.id.mTvReply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.mEdtContent)).setText("Thank you!");
        BackendStandIn.clearRequests();
        reply.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(800);
        String sent = BackendStandIn.requests().toString();
        assertTrue(sent, sent.contains("/courseitem/postCommentToSubject") && sent.contains("Thank you!"));
    }
}
