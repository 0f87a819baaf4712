/*
 * Runs the same keyword search on SeriesSearchActivity and ThemeSearchActivity through one helper
 * and checks the topics and the count shown. BackendStandIn is then made to answer the topic
 * search with a false flag, and the message must be toasted. The override is cleared in finally,
 * so later requests get the usual answers.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TopicalSearchTest {

    /**
     * Builds the screen with no intent, fills its mEdtKeyword field, fires the IME search action,
     * waits and returns every shown text. Both screens must use that field id, or the lookup and
     * cast fail.
     */
    private static List<String> search(Class<? extends Activity> screen, String keyword) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.mEdtKeyword);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(1500);
        return AppRunner.texts(activity);
    }

    /** Series search (from Series' header) and theme search (from Themes' header): the found topics and their count. */
    @Test
    public void seriesAndThemeSearchShowWhatIsFound() {
        BackendStandIn.start();
        List<String> series = search(SeriesSearchActivity.class, "Sales");
        assertTrue(series.toString(), series.contains("Leading a sales team") && series.contains("Bo Chen"));
        // The count must appear as the exact text "3" among the shown texts.
        assertTrue(series.toString(), series.contains("3"));

        List<String> themes = search(ThemeSearchActivity.class, "Sales");
        assertTrue(themes.toString(), themes.contains("Sales forecasting"));
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/newTopical/searchTopicalLs.action"));

        BackendStandIn.answer("/front/newTopical/searchTopicalLs.action", "{\"flag\":false,\"msg\":\"Search is off\"}");
        try {
            search(SeriesSearchActivity.class, "Sales");
            assertEquals("Search is off", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendStandIn.clearAnswers();
        }
    }
}
