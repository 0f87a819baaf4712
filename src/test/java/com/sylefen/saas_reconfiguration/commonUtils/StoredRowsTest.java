package com.sylefen.saas_reconfiguration.commonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.view.video.VideoHistoryUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rows stored and queried back through the app's two database layers (xUtils DbUtils and LiteOrm). */
@RunWith(RobolectricTestRunner.class)
public class StoredRowsTest {

    @Test
    public void downloadRecordsOfTheUserAreStoredAndFoundByStatus() {
        // the user and company the download queries filter on
        UserPrefs.putString4("", "u1");
        CompanyPrefs.putString2("", "o1");
        DownloadInfo info = new DownloadInfo();
        info.setUserId("u1");
        info.setOrgId("o1");
        info.setCourseId("c9");
        info.setFileName("lesson.mp4");
        info.setStatus(0);
        DownloadDbUtils.save(info);
        assertEquals(1, DownloadDbUtils.findIncompleteDownloads().size());
        assertTrue(DownloadDbUtils.findCompletedDownloads().isEmpty());

        // finished: the same row is updated, not added
        DownloadInfo stored = DownloadDbUtils.findByCourseId("c9");
        stored.setStatus(1);
        DownloadDbUtils.save(stored);
        assertEquals("lesson.mp4", DownloadDbUtils.findCompletedDownloads().get(0).getFileName());
        assertTrue(DownloadDbUtils.findIncompleteDownloads().isEmpty());
        assertEquals("c9", DownloadDbUtils.findById2(stored.getId()).getCourseId());

        // another user's records stay out of this user's lists
        UserPrefs.putString4("", "u2");
        assertNull(DownloadDbUtils.findByCourseId("c9"));
        assertTrue(DownloadDbUtils.findCompletedDownloads().isEmpty());
    }

    @Test
    public void videoWatchTimeIsStoredUpdatedAndReadBack() {
        assertEquals(0, VideoHistoryUtil.getWatchTime("http://cdn/v1.mp4"));
        VideoHistoryUtil.saveWatchTime("http://cdn/v1.mp4", 30);
        VideoHistoryUtil.saveWatchTime("http://cdn/v1.mp4", 95);
        VideoHistoryUtil.saveWatchTime("http://cdn/v2.mp4", 12);
        assertEquals(95, VideoHistoryUtil.getWatchTime("http://cdn/v1.mp4"));
        assertEquals(12, VideoHistoryUtil.getWatchTime("http://cdn/v2.mp4"));
    }
}
