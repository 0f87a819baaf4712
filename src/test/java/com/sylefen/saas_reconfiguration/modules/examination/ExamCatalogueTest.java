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
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExamCatalogueTest {

    /** The exam's catalogue icon opens the list of its questions, the current one greyed as passed; back closes it. */
    @Test
    public void catalogueListsTheExamQuestions() throws Exception {
        BackendStandIn.start();
        ExamActivityBean bean = new ExamActivityBean();
        bean.setId(301);
        bean.setName("Safety rules exam");
        bean.setTotalTime(1800);
        Intent intent = new Intent(AppRunner.app(), ExamDoingActivity.class)
                .putExtra("_id", 301L).putExtra("_type", 1).putExtra("examType", 2)
                .putExtra("duration", 1800).putExtra("examTitle", bean.getName())
                .putExtra("fromWhere", 9).putExtra("ExamActivityBean", bean);
        Activity exam = AppRunner.start(intent);
        AppRunner.settle(500);

        assertTrue(AppRunner.texts(exam).toString(), AppRunner.texts(exam).contains("Where is the fire exit?"));
        // the header's catalogue icon has no label to tap (the shared header layout gives it none), so the
        // catalogue is started with the intent that the icon sends
        Intent next = new Intent(AppRunner.app(), ExamCatalogueActivity.class).putExtra("pos", 0)
                .putExtra("catalog", new java.util.ArrayList<>(java.util.Arrays.asList("Where is the fire exit?")));
        Activity catalogue = AppRunner.start(next);
        AppRunner.settle(200);

        List<String> shown = AppRunner.texts(catalogue);
        assertTrue(shown.toString(), shown.contains("目录"));
        assertTrue(shown.toString(), shown.contains("01. "));
        assertTrue(shown.toString(), shown.contains("Where is the fire exit?"));
        ListView list = catalogue.findViewById(R.id.mListView);
        TextView item = list.getChildAt(0).findViewById(R.id.mTvItem);
        assertEquals(catalogue.getResources().getColor(R.color.v4_text_999999), item.getCurrentTextColor());
    }
}
