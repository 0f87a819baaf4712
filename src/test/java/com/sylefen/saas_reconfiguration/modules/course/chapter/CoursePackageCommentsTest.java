package com.sylefen.saas_reconfiguration.modules.course.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A course package's comments tab, the package opened as CourseNavigator opens it. */
@RunWith(RobolectricTestRunner.class)
public class CoursePackageCommentsTest {

    @After
    public void clear() {
        BackendStandIn.clearAnswers();
    }

    private static CourseCommentFragment openCommentsTab() {
        BackendStandIn.start();
        BackendStandIn.answer("/front/basicCourse/getCourseDetail.action", "{\"flag\":true,\"msg\":\"\",\"result\":"
                + "{\"courseId\":\"3601\",\"title\":\"Sales academy\",\"courseType\":2,\"courseComment\":\"Best started in week one.\",\"commentNum\":\"2\",\"appraiseNum\":\"1\",\"price2Str\":\"\"}}");
        Intent intent = new Intent(AppRunner.app(), CoursePackageInfoActivity.class).putExtra("courseId", 3601L);
        Activity course = Robolectric.buildActivity(CoursePackageInfoActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        ((ViewPager) course.findViewById(R.id.mV4_ViewPager)).setCurrentItem(1);
        AppRunner.settle(1000);
        for (Fragment f : ((FragmentActivity) course).getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseCommentFragment) return (CourseCommentFragment) f;
        }
        throw new AssertionError("no comments tab");
    }

    private static void send(CourseCommentFragment tab, String text) {
        tab.getView().findViewById(R.id.mCommentHint).performClick();
        ((EditText) tab.commentDialog.findViewById(R.id.mEdtContent)).setText(text);
        tab.commentDialog.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(800);
    }

    /** The tab lists the package's comments; a new comment is published for the package. */
    @Test
    public void commentsAreListedAndOneIsPublished() {
        CourseCommentFragment tab = openCommentsTab();
        assertTrue(AppRunner.texts(tab.getView()).toString(), AppRunner.texts(tab.getView()).contains("Very practical, thanks!"));
        BackendStandIn.clearRequests();
        send(tab, "A well built package");
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/basicCourse/publishComment"));
        assertFalse(tab.commentDialog.isShowing());
    }

    /** A refused publish shows the server's message and keeps the dialog. */
    @Test
    public void refusedCommentShowsItsMessage() {
        CourseCommentFragment tab = openCommentsTab();
        BackendStandIn.answer("/front/basicCourse/publishComment", "{\"flag\":false,\"msg\":\"Comments closed\"}");
        send(tab, "A well built package");
        assertEquals("Comments closed", ShadowToast.getTextOfLatestToast());
        assertTrue(tab.commentDialog.isShowing());
    }

    /** The remark tab shows the package's remark from its detail. */
    @Test
    public void remarkTabShowsThePackagesRemark() {
        CourseCommentFragment comments = openCommentsTab();
        for (Fragment f : comments.getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseRemarkFragment) {
                assertTrue(AppRunner.texts(f.getView()).toString(), AppRunner.texts(f.getView()).contains("Best started in week one."));
                return;
            }
        }
        throw new AssertionError("no remark tab");
    }
}
