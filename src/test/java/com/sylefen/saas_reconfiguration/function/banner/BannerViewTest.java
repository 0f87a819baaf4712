/*
 * Tests BannerView on a hand-built screen: a ViewPager above an empty LinearLayout that receives
 * one dot per real page. Loop copies are added to the text list with BannerView.addLoopItems
 * before the page views are made, as the test's own comment says. The banner then shows the first
 * page with its dot checked, and auto scroll moves the checked dot on after the delay. A two-page
 * banner shows that short lists get neither loop copies nor scrolling.
 */
package com.sylefen.saas_reconfiguration.function.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner as RecommendFragment builds it: loop copies added, one page shown with its dot, auto scroll. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    /**
     * Finds the checked dot by the drawable resource each ImageView was created from. It returns
     * the first match, or -1 when no dot is checked.
     */
    private static int checkedDot(LinearLayout dots) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.v4_pic_home_banner_point_checked) return i;
        }
        return -1;
    }

    /**
     * One TextView per string, so the page shown can be read back as text.
     */
    private static List<View> pages(Activity host, List<String> texts) {
        List<View> views = new ArrayList<>();
        for (String p : texts) {
            TextView v = new TextView(host);
            v.setText(p);
            views.add(v);
        }
        return views;
    }

    /** A screen holding a banner pager over its dots. */
    private static LinearLayout screen() {
        // Each call builds a new host activity, so the second banner in the test starts with a
        // clean screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        // The pager gets a fixed 150 px height so it is laid out and its current page is drawn.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        // The second child is the empty dot container that BannerView fills.
        root.addView(new LinearLayout(host));
        host.setContentView(root);
        return root;
    }

    @Test
    public void bannerShowsTheGivenPagesWithDotsAndScrollsOn() {
        LinearLayout root = screen();
        LinearLayout dots = (LinearLayout) root.getChildAt(1);
        List<String> texts = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
        // addLoopItems changes the list in place, so the page views made from it include the loop
        // copies.
        BannerView.addLoopItems(texts);
        BannerView banner = new BannerView((ViewPager) root.getChildAt(0), dots);
        banner.setViews(pages((Activity) root.getContext(), texts));
        AppRunner.settle(100);
        // Only page A is laid out on screen, even though the list holds loop copies.
        assertEquals(Arrays.asList("A"), AppRunner.texts(root));
        // Four dots for four real pages: the loop copies get no dots.
        assertEquals(4, dots.getChildCount());
        assertEquals(0, checkedDot(dots));

        // after 7 s the next page's dot is marked (the page slides in as the screen is drawn)
        banner.startAutoScroll();
        // Idling the main looper for 7 s fires the auto-scroll delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals(1, checkedDot(dots));

        // fewer than six views: no loop, no auto scroll
        root = screen();
        dots = (LinearLayout) root.getChildAt(1);
        // The banner is built without addLoopItems, and its two views are below the six the loop
        // needs.
        BannerView plain = new BannerView((ViewPager) root.getChildAt(0), dots);
        plain.setViews(pages((Activity) root.getContext(), Arrays.asList("X", "Y")));
        plain.startAutoScroll();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        AppRunner.settle(100);
        // After the same 7 s the page is still X and the first dot is still checked, so nothing
        // scrolled.
        assertEquals(Arrays.asList("X"), AppRunner.texts(root));
        assertEquals(2, dots.getChildCount());
        assertEquals(0, checkedDot(dots));
    }
}
