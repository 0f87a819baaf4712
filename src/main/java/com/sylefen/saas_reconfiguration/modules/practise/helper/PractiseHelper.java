/*
 * Stateless helpers shared by the practice screens. One sends an app-local broadcast under
 * ACTION_REFRESH, one maps a score level to an icon, and one colours keywords inside a text.
 */
package com.sylefen.saas_reconfiguration.modules.practise.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager.R;

import java.util.List;

/** Small jobs of the practice screens: the refresh notice, the level icon and keyword marking. */
public final class PractiseHelper {

    /** Sent (locally) when a practice ended or was left, so lists of practices reload. */
    public static final String ACTION_REFRESH = "com.sylefen.saas_reconfiguration.practise.REFRESH";

    /** The icons of score levels 1, 2, 3 (best first). */
    public static final int[] LEVEL_ICONS = {R.drawable.rank_level1, R.drawable.rank_level2, R.drawable.rank_level3};

    private PractiseHelper() {
    }

    public static void notifyRefresh(Context context) {
        // The broadcast goes through LocalBroadcastManager, so only receivers inside this app get
        // it.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(ACTION_REFRESH));
    }

    /** Shows icons[level - 1]; a level without an icon hides the view. */
    public static void setLevelIcon(ImageView view, int level, int[] icons) {
        // The bounds check keeps the index in range. With three icons, level 3 shows icons[2],
        // while level 0 or 4 hides the view.
        if (level >= 1 && level <= icons.length) {
            view.setImageResource(icons[level - 1]);
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, so nearby views do not shift.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /** Sets the text with every occurrence of each keyword coloured. */
    public static void setKeywordText(TextView view, String text, List<String> keywords) {
        // A null text becomes empty, so building the span and searching it still work; no keyword
        // can match.
        if (text == null) text = "";
        SpannableString span = new SpannableString(text);
        if (keywords != null) {
            int color = view.getResources().getColor(R.color.practise_keyword);
            for (String keyword : keywords) {
                // Null and empty keywords are skipped; an empty keyword would match at every index
                // and the loop would never move forward.
                if (TextUtils.isEmpty(keyword)) continue;
                int from = text.indexOf(keyword);
                while (from >= 0) {
                    span.setSpan(new ForegroundColorSpan(color), from, from + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The next search starts after the end of the match, so matches do not
                    // overlap: in "abab", the keyword "ab" is coloured at 0 and at 2.
                    from = text.indexOf(keyword, from + keyword.length());
                }
            }
        }
        view.setText(span);
    }
}
