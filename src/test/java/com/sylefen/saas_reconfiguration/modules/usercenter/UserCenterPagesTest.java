/*
 * Robolectric tests for user-center screens that show web content. Each test starts an activity
 * through AppRunner with the extras its real callers send, lets queued work run, and then checks
 * what the screen's WebView was given and which requests reached BackendStandIn. setUp empties the
 * request log, so every log check sees only the current test's calls. tearDown drops the answers
 * registered with answer, so a reply set up by one test cannot reach the next.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.H5Activity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.HelpActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.HtmlAboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserCenterPagesTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
    }

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    /**
     * Searches the view tree depth first in child order and returns the first WebView it meets, or
     * null when there is none. A WebView is returned itself before any of its own children are
     * looked at.
     */
    static WebView webViewIn(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static String loadedUrl(Activity a) {
        // Reads the URL last passed to loadUrl on the first WebView found under the activity's
        // decor view.
        return Shadows.shadowOf(webViewIn(a.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void helpWithoutAGivenPageLoadsTheDefaultHelpPage() throws Exception {
        // MoreActivity sends "helpUrl" empty when the config gives no HELP_CENTER_URL
        Activity help = AppRunner.start(new Intent(AppRunner.app(), HelpActivity.class).putExtra("helpUrl", ""));
        // The loaded URL is also the assertion message, so a failure prints the address that was
        // actually loaded.
        assertTrue(loadedUrl(help), loadedUrl(help).endsWith("/wx/help.html"));
    }

    @Test
    public void aboutShowsThePageTheServerSends() throws Exception {
        BackendStandIn.answer("/front/personalCenter/aboutUsV2", "<p>About the learning app</p>");
        Activity about = AppRunner.start(new Intent(AppRunner.app(), HtmlAboutActivity.class));
        // The checks come after settle(600). The request log must hold the aboutUsV2 path, and the
        // WebView must have received exactly the registered HTML through loadDataWithBaseURL, not
        // through loadUrl.
        AppRunner.settle(600);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/personalCenter/aboutUsV2"));
        WebView web = (WebView) about.findViewById(R.id.wb_us);
        assertEquals("<p>About the learning app</p>", Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void h5FromAnActivitySignsTheAddressAndRecordsTheView() throws Exception {
        // as ActivityLauncher opens an H5 activity
        Activity h5 = AppRunner.start(new Intent(AppRunner.app(), H5Activity.class).putExtra("flag", "fromactivity")
                .putExtra("enterObjType", "2").putExtra("enterObjId", "31").putExtra("activityId", "905")
                .putExtra("url", "http://h.example/act.html?type=3"));
        AppRunner.settle(600);
        // The given URL already carries a query (type=3), so the signed address must continue it
        // with &username= rather than start a second query.
        assertTrue(loadedUrl(h5), loadedUrl(h5).startsWith("http://h.example/act.html?type=3&username="));
        String requests = BackendStandIn.requests().toString();
        assertTrue(requests, requests.contains("/activityManage/finishActivity"));
        // Both the finishActivity path and the activityId extra 905 must appear in the request
        // log, which ties the recorded view to this activity.
        assertTrue(requests, requests.contains("905"));
    }
}
