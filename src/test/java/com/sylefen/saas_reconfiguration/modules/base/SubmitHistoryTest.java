/*
 * Checks the upload of offline course records. A CourseRecordInfoVo with sendState 0 is saved in
 * the BadgeUtils database, and then a connectivity broadcast is sent. The test expects a POST to
 * markOffLineCourseReaded carrying an offLineCourses array, followed by an empty table.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.lidroid.xutils.db.sqlite.Selector;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.commonUtils.BadgeUtils;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** Back on the network, the course reading kept offline is sent and, once the server takes it, removed. */
@RunWith(RobolectricTestRunner.class)
public class SubmitHistoryTest {

    @Test
    public void offlineCourseRecordsAreSentWhenTheNetworkComesBack() throws Exception {
        BackendStandIn.start();
        CourseRecordInfoVo record = new CourseRecordInfoVo();
        record.setCourseId("c-1");
        // sendState 0 is the value this test gives to a record that is still waiting to be sent.
        record.setSendState(0);
        BadgeUtils.getDb().save(record);

        // Only the CONNECTIVITY_ACTION broadcast is sent; no network state is changed.
        AppRunner.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.settle(1000);
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("POST /front/basicCourse/markOffLineCourseReaded {\"offLineCourses\":[{"));
        // The record is removed only after the server accepts it, so this check depends on the
        // settle above.
        assertTrue(BadgeUtils.getDb().findAll(Selector.from(CourseRecordInfoVo.class)).isEmpty());
    }
}
