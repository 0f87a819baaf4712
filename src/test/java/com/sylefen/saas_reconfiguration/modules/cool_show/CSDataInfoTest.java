package com.sylefen.saas_reconfiguration.modules.cool_show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.modules.cool_show.activity.CSDataInfoActivity;
import com.sylefen.saas_reconfiguration.modules.cool_show.activity.CSTagDataListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CSDataInfoTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
    }

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    private CSDataInfoActivity open() throws Exception {
        // nothing in the app opens it yet: the intent CSDataInfoActivity.start sends
        Intent intent = new Intent(AppRunner.app(), CSDataInfoActivity.class).putExtra("libraryId", 71L);
        CSDataInfoActivity screen = (CSDataInfoActivity) AppRunner.start(intent);
        AppRunner.settle(600);
        return screen;
    }

    private static boolean requested(String path) {
        for (String request : BackendStandIn.requests()) {
            if (request.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /** The data info shows the library and its comments from the stand-in; a like reaches it and shows its count. */
    @Test
    public void showsTheLibraryAndLikesIt() throws Exception {
        CSDataInfoActivity screen = open();
        assertEquals("How I close a sale", screen.titleText.getText().toString());
        assertTrue(AppRunner.texts(screen).contains("Carol"));
        assertTrue(AppRunner.texts(screen.tagsLayout).contains("# Sales"));
        ListView comments = screen.listView;
        List<String> comment = AppRunner.texts(comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments));
        assertTrue(comment.toString(), comment.contains("Step two helped me a lot"));

        screen.likeIcon.performClick();
        AppRunner.settle(400);
        assertTrue(BackendStandIn.requests().toString(), requested("/front/app/appraiseLibrary"));
        assertEquals("9", screen.likeNumber.getText().toString());
        assertTrue(screen.likeIcon.isSelected());

        // once liked, a second tap sends nothing
        BackendStandIn.clearRequests();
        screen.likeIcon.performClick();
        AppRunner.settle(200);
        assertFalse(requested("/front/app/appraiseLibrary"));
    }

    /** A refused like keeps the count, leaves the icon unliked and shows the server's message. */
    @Test
    public void refusedLikeKeepsTheCount() throws Exception {
        BackendStandIn.answer("/front/app/appraiseLibrary", "{\"flag\": false, \"msg\": \"Likes are closed\"}");
        CSDataInfoActivity screen = open();
        screen.likeIcon.performClick();
        AppRunner.settle(400);
        assertEquals("Likes are closed", ShadowToast.getTextOfLatestToast());
        assertEquals("8", screen.likeNumber.getText().toString());
        assertFalse(screen.likeIcon.isSelected());
    }

    /** Only the creator gets the edit/delete menu and can't reward their own data; another user's reward is sent. */
    @Test
    public void creatorRules() throws Exception {
        UserPrefs.putString4("V4U002", "9");
        CSDataInfoActivity screen = open();
        assertEquals(View.VISIBLE, screen.moreIcon.getVisibility());
        screen.rewardIcon.performClick();
        assertEquals("You can't reward your own material", ShadowToast.getTextOfLatestToast());

        UserPrefs.putString4("V4U002", "10");
        screen = open();
        assertEquals(View.GONE, screen.moreIcon.getVisibility());
        screen.rewardIcon.performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        GridView coins = reward.findViewById(R.id.ds_gridview);
        coins.performItemClick(null, 2, 2);
        AppRunner.settle(400);
        assertTrue(BackendStandIn.requests().toString(), requested("/submitCoinReward2"));
        assertEquals("6", screen.libraryDetail.getObtainCoin());
    }

    /** A tag of the data info opens the data carrying that tag, asked for by its id. */
    @Test
    public void tagListsItsData() throws Exception {
        CSDataInfoActivity screen = open();
        screen.tagsLayout.getChildAt(0).performClick();
        Activity list = AppRunner.follow(screen, CSTagDataListActivity.class);
        assertTrue(list instanceof CSTagDataListActivity);
        AppRunner.settle(400);
        ListView listView = ((CSTagDataListActivity) list).listView;
        List<String> row = AppRunner.texts(listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView));
        assertTrue(row.toString(), row.contains("How I close a sale"));
        assertTrue(AppRunner.texts(list).contains("# Sales"));
    }

    /** A picture of the data opens the viewer; paging there brings the data's own pager to the same picture. */
    @Test
    public void viewerPageMovesThePager() throws Exception {
        BackendStandIn.answer("/front/app/getLibraryDetail", "{\"flag\": true, \"result\": {\"libraryId\": 71,"
                + " \"title\": \"Album\", \"resTypeId\": 2, \"creator\": {\"userId\": 9, \"nickName\": \"Carol\"},"
                + " \"resUrls\": [{\"resId\": 1, \"resUrl\": \"/files/a.jpg\", \"ossState\": 1, \"width\": 600, \"height\": 400},"
                + " {\"resId\": 2, \"resUrl\": \"/files/b.jpg\", \"ossState\": 1}, {\"resId\": 3, \"resUrl\": \"/files/c.jpg\", \"ossState\": 1}]}}");
        CSDataInfoActivity screen = open();
        ((View) screen.viewPager.getAdapter().instantiateItem(screen.viewPager, 0)).performClick();
        Activity viewer = AppRunner.follow(screen, PictureViewerActivity.class);
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppRunner.settle(100);
        assertEquals(2, screen.viewPager.getCurrentItem());
        assertEquals("3/3", screen.resNumText.getText().toString());
    }
}
