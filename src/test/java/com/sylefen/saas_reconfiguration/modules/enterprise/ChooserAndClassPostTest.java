/*
 * Covers the form choosers and the class post screen. In setUp, the test instance registers itself
 * on the default EventBus and keeps the last ChooserEvent in received. Each chooser test can then
 * read back the target id and selection that the chooser posted on confirm. tearDown unregisters
 * the instance after every test. The post test checks the title and content rules through their
 * toasts, and checks that only valid input starts ClassSendQuestionService with the class id.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.MultipleChooserActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.SingleChooserActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.ChooserEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassPostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChooserAndClassPostTest {
    /**
     * Overwritten by each event, so only the last one posted is checked; if none arrives it stays
     * null and the assertions fail with a NullPointerException.
     */
    private ChooserEvent received;

    /**
     * Public and named onEvent so that EventBus delivers ChooserEvent to this instance.
     */
    public void onEvent(ChooserEvent event) {
        received = event;
    }

    @Before
    public void setUp() {
        BackendStandIn.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    // as the form holders send it: the target id, the options and the current selection
    private static Intent chooser(Class<? extends Activity> cls) {
        // Green starts selected in both choosers, and both expected results depend on it.
        return new Intent(AppRunner.app(), cls).putExtra("id", "q7")
                .putStringArrayListExtra("optionList", new ArrayList<>(Arrays.asList("Red", "Green", "Blue")))
                .putStringArrayListExtra("selectedList", new ArrayList<>(Arrays.asList("Green")));
    }

    @Test
    public void singleChooserKeepsOneChoiceAndPostsItForTheTarget() throws Exception {
        Activity a = AppRunner.start(chooser(SingleChooserActivity.class));
        AppRunner.settle(100);
        // Single choice: Red and then Blue leave only Blue, with the preselected Green replaced as
        // well.
        AppRunner.clickText(a, "Red");
        AppRunner.clickText(a, "Blue");
        AppRunner.clickText(a, "确定");
        assertEquals("q7", received.targetId);
        assertEquals(Arrays.asList("Blue"), received.selectedItems);
        assertTrue(a.isFinishing());
    }

    @Test
    public void multipleChooserTogglesChoicesAndPostsThem() throws Exception {
        Activity a = AppRunner.start(chooser(MultipleChooserActivity.class));
        AppRunner.settle(100);
        // Multiple choice toggles: Red is added and the preselected Green is removed, leaving only
        // Red.
        AppRunner.clickText(a, "Red");
        AppRunner.clickText(a, "Green");
        AppRunner.clickText(a, "确定");
        assertEquals("q7", received.targetId);
        assertEquals(Arrays.asList("Red"), received.selectedItems);
    }

    @Test
    public void classPostChecksTitleAndContentThenStartsTheSendService() throws Exception {
        // ClassQuestionActivity opens it with the class id
        Activity post = AppRunner.start(new Intent(AppRunner.app(), ClassPostActivity.class)
                .putExtra("isFromClass", "fromclass").putExtra("classId", "88"));
        AppRunner.settle(100);
        // Drops services recorded while the screen opened, so getNextStartedService sees only what
        // a send starts.
        Shadows.shadowOf(AppRunner.app()).clearStartedServices();
        EditText title = (EditText) post.findViewById(R.id.title_comment);
        EditText content = (EditText) post.findViewById(R.id.edt_content);
        // Case one: the short title Why with valid content must be refused with the
        // classmanager_post_title_min message.
        title.setText("Why");
        content.setText("How do I sign in to the class each morning?");
        AppRunner.clickText(post, "发送");
        assertEquals(post.getString(R.string.classmanager_post_title_min), ShadowToast.getTextOfLatestToast());
        // Case two: a valid title with the content Too short must be refused with the
        // classmanager_post_issueNotEmpty message.
        title.setText("Signing in");
        content.setText("Too short");
        AppRunner.clickText(post, "发送");
        assertEquals(post.getString(R.string.classmanager_post_issueNotEmpty), ShadowToast.getTextOfLatestToast());
        // Neither refused send may have started a service.
        assertNull(Shadows.shadowOf(AppRunner.app()).getNextStartedService());

        // Case three: both fields are valid, so the send service must start, carrying classId 88
        // from the opening Intent.
        content.setText("How do I sign in to the class each morning?");
        AppRunner.clickText(post, "发送");
        AppRunner.settle(300);
        Intent sent = Shadows.shadowOf(AppRunner.app()).getNextStartedService();
        assertEquals("88", sent.getStringExtra("classId"));
        assertTrue(sent.getComponent().getClassName().endsWith("ClassSendQuestionService"));
    }
}
