/*
 * Saves three download rows through DownloadDbUtils and checks that the incomplete list and the
 * completed list each return only the current user's row with the matching status. The current
 * user and company come from UserPrefs and CompanyPrefs, which are written before the saves.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import static org.junit.Assert.assertEquals;

import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download lists that the app queries: the user's own rows, split by status. */
@RunWith(RobolectricTestRunner.class)
public class StoredRowsTest {

    /**
     * Every row belongs to company o1; only the user, course and status differ between rows.
     */
    private static DownloadInfo download(String userId, String courseId, int status) {
        DownloadInfo info = new DownloadInfo();
        info.setUserId(userId);
        info.setOrgId("o1");
        info.setCourseId(courseId);
        info.setStatus(status);
        return info;
    }

    @Test
    public void downloadListsHoldTheUsersRowsSplitByStatus() {
        // the user and company the download queries filter on
        UserPrefs.putString4("", "u1");
        CompanyPrefs.putString2("", "o1");
        // Trace: c1 (u1, status 0) is the only incomplete row and c2 (u1, status 1) the only
        // completed one; c3 has status 1 but belongs to user u2, so it appears in neither list.
        DownloadDbUtils.save(download("u1", "c1", 0));
        DownloadDbUtils.save(download("u1", "c2", 1));
        DownloadDbUtils.save(download("u2", "c3", 1));
        assertEquals(1, DownloadDbUtils.findIncompleteDownloads().size());
        assertEquals("c1", DownloadDbUtils.findIncompleteDownloads().get(0).getCourseId());
        assertEquals(1, DownloadDbUtils.findCompletedDownloads().size());
        assertEquals("c2", DownloadDbUtils.findCompletedDownloads().get(0).getCourseId());
    }
}
