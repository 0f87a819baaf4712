/*
 * A single Robolectric test of the exam catalogue screen, started with the extras the exam's
 * catalogue icon sends: the current position and the list of question titles. It checks the
 * header, the numbered row with its title, and that the row at the current position is drawn in
 * the grey text colour.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamCatalogueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExamCatalogueTest {

    /** The exam's catalogue lists its questions, the current one greyed as passed. */
    @Test
    public void catalogueListsTheExamQuestions() throws Exception {
        BackendStandIn.start();
        // the intent that the exam's catalogue icon sends (the shared header gives that icon no label to tap)
        Intent intent = new Intent(AppRunner.app(), ExamCatalogueActivity.class).putExtra("pos", 0)
                .putExtra("catalog", new ArrayList<>(Arrays.asList("Where is the fire exit?")));
        Activity catalogue = AppRunner.start(intent);
        AppRunner.settle(200);

        List<String> shown = AppRunner.texts(catalogue);
        assertTrue(shown.toString(), shown.contains("目录"));
        // The row number is a separate text; index 0 shows as "01. ", padded to two digits and
        // ending in a dot and a space.
        assertTrue(shown.toString(), shown.contains("01. "));
        assertTrue(shown.toString(), shown.contains("Where is the fire exit?"));
        ListView list = catalogue.findViewById(R.id.mListView);
        // Row 0 is the child for pos 0, the current question.
        TextView item = list.getChildAt(0).findViewById(R.id.mTvItem);
        // Both sides are resolved colour ints, so the check holds whatever value the colour
        // resource defines.
        assertEquals(catalogue.getResources().getColor(R.color.v4_text_999999), item.getCurrentTextColor());
    }
}
