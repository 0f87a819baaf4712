/*
 * Builds a centred horizontal row of highlighted star images, one for each star in the count. The
 * whole row is rebuilt whenever the level or the count changes.
 */
package com.sylefen.saas_reconfiguration.modules.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;

/**
 * The stars of a PK level: one lit star for each star the user holds. The level sets how large the
 * stars are drawn (higher levels, smaller stars, so that more of them fit).
 */
public class PKStarView extends LinearLayout {
    private int level = 1;
    private int starNumber;

    public PKStarView(Context context) {
        this(context, null);
    }

    public PKStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setLevel(int level) {
        this.level = level;
        refresh();
    }

    public void setStarNumber(int starNumber) {
        // A negative count is clamped to 0, so the row comes out empty.
        this.starNumber = Math.max(0, starNumber);
        refresh();
    }

    private void refresh() {
        // The old stars are removed first, so each refresh replaces the row instead of adding to
        // it.
        removeAllViews();
        // Levels above 5 get 10dp stars and all others get 14dp, converted to pixels for this
        // screen. For example, level 6 gives 10dp and level 5 gives 14dp.
        int size = CommonUtil.dip2px(getContext(), level > 5 ? 10 : 14);
        for (int i = 0; i < starNumber; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(R.drawable.v4_pic_game2_icon_map_star_hl);
            addView(star, new LayoutParams(size, size));
        }
    }
}
