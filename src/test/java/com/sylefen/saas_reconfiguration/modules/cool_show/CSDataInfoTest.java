package com.sylefen.saas_reconfiguration.modules.cool_show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.modules.cool_show.activity.CSDataInfoActivity;
import com.sylefen.saas_reconfiguration.modules.cool_show.activity.CSTagDataListActivity;
import com.sylefen.saas_reconfiguration.modules.cool_show.activity.PostCoolDocumentActivity;
import com.sylefen.saas_reconfiguration.modules.cool_show.activity.PostCoolPictureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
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
        List<String> shown = AppRunner.texts(screen);
        assertTrue(shown.toString(), shown.contains("How I close a sale") && shown.contains("Carol") && shown.contains("8"));
        assertTrue(shown.toString(), AppRunner.shows(screen, "# Sales") && AppRunner.shows(screen, "Step two helped me a lot"));

        AppRunner.clickText(screen, "Like");
        AppRunner.settle(400);
        assertTrue(BackendStandIn.requests().toString(), requested("/front/app/appraiseLibrary"));
        assertTrue(AppRunner.texts(screen).toString(), AppRunner.texts(screen).contains("9"));

        // once liked, a second tap sends nothing
        BackendStandIn.clearRequests();
        AppRunner.clickText(screen, "Like");
        AppRunner.settle(200);
        assertFalse(requested("/front/app/appraiseLibrary"));
    }

    /** A refused like keeps the count and shows the server's message. */
    @Test
    public void refusedLikeKeepsTheCount() throws Exception {
        BackendStandIn.answer("/front/app/appraiseLibrary", "{\"flag\": false, \"msg\": \"Likes are closed\"}");
        CSDataInfoActivity screen = open();
        AppRunner.clickText(screen, "Like");
        AppRunner.settle(400);
        assertEquals("Likes are closed", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.texts(screen).toString(), AppRunner.texts(screen).contains("8"));
    }

    /** Only the creator gets the edit/delete menu and can't reward their own data; another user's reward is sent. */
    @Test
    public void creatorRules() throws Exception {
        UserPrefs.putString4("V4U002", "9");
        CSDataInfoActivity screen = open();
        assertTrue(AppRunner.shows(screen, "More"));
        AppRunner.clickText(screen, "Reward");
        assertEquals("You can't reward your own material", ShadowToast.getTextOfLatestToast());

        UserPrefs.putString4("V4U002", "10");
        screen = open();
        assertFalse(AppRunner.shows(screen, "More"));
        AppRunner.clickText(screen, "Reward");
        // the reward dialog's coin choices 1..6
        AppRunner.clickText(screen, "3");
        AppRunner.settle(400);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(q -> q.contains("/virtualCoin/offerCoin4Object") && q.contains("\"coinNums\":\"3\"")));
    }

    /** The creator's edit of a picture post opens its editor with the title to change. */
    @Test
    public void editOpensThePictureEditor() throws Exception {
        UserPrefs.putString4("V4U002", "9");
        CSDataInfoActivity screen = open();
        AppRunner.clickText(screen, "More");
        AppRunner.clickText(screen, "Edit");
        Activity edit = AppRunner.follow(screen, PostCoolPictureActivity.class);
        assertTrue(edit instanceof PostCoolPictureActivity);
        assertTrue(AppRunner.texts(edit).toString(), AppRunner.shows(edit, "How I close a sale") && AppRunner.shows(edit, "Post"));
    }

    /** The creator's edit of a document, posted, sends the library's id with it. */
    @Test
    public void editPostCarriesTheLibraryId() throws Exception {
        UserPrefs.putString4("V4U002", "9");
        BackendStandIn.answer("/front/app/getLibraryDetail", "{\"flag\": true, \"result\": {\"libraryId\": 71,"
                + " \"title\": \"Sales handbook\", \"resTypeId\": 1, \"creator\": {\"userId\": 9, \"nickName\": \"Carol\"},"
                + " \"resUrls\": [{\"resId\": 1, \"originalName\": \"handbook.pdf\", \"resUrl\": \"/files/handbook.pdf\", \"ossState\": 1}]}}");
        CSDataInfoActivity screen = open();
        AppRunner.clickText(screen, "More");
        AppRunner.clickText(screen, "Edit");
        Activity edit = AppRunner.follow(screen, PostCoolDocumentActivity.class);
        assertTrue(edit instanceof PostCoolDocumentActivity);
        AppRunner.clickText(edit, "Post");
        AppRunner.settle(400);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(q -> q.contains("/celebrity/createLibrary") && q.contains("\"libraryId\":71")));
    }

    /** A tag of the data info opens the data carrying that tag, asked for by its id. */
    @Test
    public void tagListsItsData() throws Exception {
        CSDataInfoActivity screen = open();
        AppRunner.clickText(screen, "# Sales");
        Activity list = AppRunner.follow(screen, CSTagDataListActivity.class);
        assertTrue(list instanceof CSTagDataListActivity);
        AppRunner.settle(400);
        List<String> shown = AppRunner.texts(list);
        assertTrue(shown.toString(), shown.contains("How I close a sale") && shown.contains("# Sales"));
    }

    /** A picture of the data opens the viewer; paging there brings the data's own pager to the same picture. */
    @Test
    public void viewerPageMovesThePager() throws Exception {
        BackendStandIn.answer("/front/app/getLibraryDetail", "{\"flag\": true, \"result\": {\"libraryId\": 71,"
                + " \"title\": \"Album\", \"resTypeId\": 2, \"creator\": {\"userId\": 9, \"nickName\": \"Carol\"},"
                + " \"resUrls\": [{\"resId\": 1, \"resUrl\": \"/files/a.jpg\", \"ossState\": 1, \"width\": 600, \"height\": 400},"
                + " {\"resId\": 2, \"resUrl\": \"/files/b.jpg\", \"ossState\": 1}, {\"resId\": 3, \"resUrl\": \"/files/c.jpg\", \"ossState\": 1}]}}");
        CSDataInfoActivity screen = open();
        assertTrue(AppRunner.texts(screen).toString(), AppRunner.texts(screen).contains("1/3"));
        // the picture itself carries no label to tap: the viewer is started as a tap on the first picture starts it
        PictureViewerActivity.start(screen, new PictureViewerActivity.Builder().setImages(Arrays.asList("/files/a.jpg", "/files/b.jpg", "/files/c.jpg"))
                .setPosition(0).setSaveEnabled(true).setSourceTag(CSDataInfoActivity.class.getSimpleName()));
        Activity viewer = AppRunner.follow(screen, PictureViewerActivity.class);
        // a swipe to the third picture
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppRunner.settle(100);
        assertTrue(AppRunner.texts(screen).toString(), AppRunner.texts(screen).contains("3/3"));
    }
}
