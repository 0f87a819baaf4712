/*
 * Robolectric tests for the teacher search screen and its result page. openSearch starts
 * BackendStandIn and builds the search screen directly with Robolectric. search types a keyword,
 * fires the field's search action and settles. The tests cover four cases: a found search, and a
 * blank keyword that asks for one without a request. They also cover a refused search whose server
 * message is toasted, and a result page that renders a teacher list handed in as a JSON extra and
 * opens one teacher's detail.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TeacherSearchTest {

    private static Activity openSearch() {
        BackendStandIn.start();
        // as the teacher list's search icon opens it
        Intent intent = new Intent(AppRunner.app(), SearchTeacherActivity.class);
        // setup() runs create, start and resume before the activity is returned, so the keyword
        // field is ready for search.
        return Robolectric.buildActivity(SearchTeacherActivity.class, intent).setup().get();
    }

    private static void search(Activity search, String keyword) {
        EditText edit = search.findViewById(R.id.mEdtKeyword);
        edit.setText(keyword);
        // Fires the search action on the field as the keyboard's search key would, so the screen's
        // editor-action listener runs.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(1000);
    }

    /** A keyword searches the teachers on the server and lists the found ones with their count. */
    @Test
    public void keywordSearchListsFoundTeachers() {
        Activity search = openSearch();
        // Cleared after opening, so the check below sees only the search's own request.
        BackendStandIn.clearRequests();
        search(search, "Grace");
        String requests = BackendStandIn.requests().toString();
        assertTrue(requests, requests.contains("/front/teacher/list"));
        List<String> texts = AppRunner.texts(search);
        assertTrue(texts.toString(), texts.contains("Grace Lin"));
        // The count 2 must appear as its own text, separate from the teacher names.
        assertTrue(texts.toString(), texts.contains("2"));
    }

    /** An empty keyword asks for one and sends nothing; a refused search shows the server's message. */
    @Test
    public void emptyOrRefusedSearch() {
        Activity search = openSearch();
        BackendStandIn.clearRequests();
        search(search, "  ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // A blank keyword must stop before any teacher list request is sent.
        assertFalse(BackendStandIn.requests().toString().contains("/front/teacher/list"));

        // The refusal is set through answer and removed only by clearAnswers. The finally block
        // clears it even when the assertion fails, so it does not carry into the other tests.
        BackendStandIn.answer("/front/teacher/list", "{\"flag\":false,\"msg\":\"Search unavailable\"}");
        try {
            search(search, "Grace");
            assertEquals("Search unavailable", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendStandIn.clearAnswers();
        }
    }

    /** The result page shows the teachers and count it is handed; a teacher opens its detail. */
    @Test
    public void resultPageShowsHandedTeachersAndOpensOne() {
        // The list arrives as a JSON string under teacherlist, the keyword under searchname and
        // the count as the string 1 under searchnum. BackendStandIn is not started in this test,
        // so the page has to render from these extras alone.
        Intent intent = new Intent(AppRunner.app(), SearchTeacherResultActivity.class)
                .putExtra("teacherlist", "[{\"id\":8,\"name\":\"Tom Reyes\",\"type\":2,\"description\":\"Team leads and coaching.\"}]")
                .putExtra("searchname", "Tom").putExtra("searchnum", "1");
        Activity result = Robolectric.buildActivity(SearchTeacherResultActivity.class, intent).setup().get();
        List<String> texts = AppRunner.texts(result);
        assertTrue(texts.toString(), texts.contains("Tom Reyes"));
        // The teacher has type 2, and the page is expected to show this label for it.
        assertTrue(texts.toString(), texts.contains("外部讲师"));
        assertTrue(texts.toString(), texts.contains("1"));

        AppRunner.clickText(result, "Tom Reyes");
        // The detail intent is read from the result activity's own shadow, then built into the
        // detail screen with Robolectric.
        Intent detail = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(TeacherDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(TeacherDetailInfoActivity.class, detail).setup().get();
        assertTrue(AppRunner.texts(shown).toString(), AppRunner.texts(shown).contains("Tom Reyes"));
    }
}
