package com.sylefen.saas_reconfiguration.function.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner as RecommendFragment builds it: loop copies added, one view a page, auto scroll. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    private static int checkedDot(LinearLayout dots) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.v4_pic_home_banner_point_checked) return i;
        }
        return -1;
    }

    @Test
    public void bannerShowsTheGivenPagesWithDotsAndScrollsOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        LinearLayout dots = new LinearLayout(host);
        host.setContentView(pager);

        List<String> pages = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
        BannerView.addLoopItems(pages);
        List<View> views = new ArrayList<>();
        for (String p : pages) {
            TextView v = new TextView(host);
            v.setText(p);
            views.add(v);
        }
        BannerView banner = new BannerView(pager, dots);
        banner.setViews(views);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(4, dots.getChildCount());
        assertEquals(0, checkedDot(dots));

        banner.startAutoScroll();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(1, checkedDot(dots));

        // fewer than six views: no loop, no auto scroll
        BannerView plain = new BannerView(pager, dots);
        plain.setViews(Arrays.<View>asList(new TextView(host), new TextView(host)));
        assertEquals(2, dots.getChildCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
