/*
 * Holds shared helpers for the PK screens. They size level icons, shuffle each question's options
 * before play, and build the padded, centred column of text lines that the level-up, reward and
 * share dialogs use as their content.
 */
package com.sylefen.saas_reconfiguration.modules.pk.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.modules.pk.bean.PkQuestionVo;

import java.util.Collections;
import java.util.List;

/**
 * PK helpers.
 */
public final class PkUtil {

    private PkUtil() {
    }

    /** The size in pixels of a level's icon: the icons of higher levels are drawn larger. */
    public static int getLevelIconSize(int lv) {
        // The level is held to 0..10 before scaling. Levels 0 and below give 120 pixels, lv 5
        // gives 180, and lv 10 and above give 240.
        return 120 + 12 * Math.max(0, Math.min(lv, 10));
    }

    /** Readies a match's questions for play: each question's options in a fresh order. */
    public static void prepareQuestions(List<PkQuestionVo> questions) {
        // A null list does nothing, so callers need not check first.
        if (questions == null) {
            return;
        }
        for (PkQuestionVo questionVo : questions) {
            // Null questions and questions with no option list are skipped, not failed on.
            if (questionVo != null && questionVo.getOptions() != null) {
                // The shuffle runs in place on the question's own list, so whatever holds that
                // question sees the new order. It throws UnsupportedOperationException on an
                // unmodifiable list.
                Collections.shuffle(questionVo.getOptions());
            }
        }
    }

    /** The body of a PK dialog: a padded column, its views centred. */
    public static LinearLayout newDialogColumn(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, so it looks smaller on denser screens.
        layout.setPadding(40, 40, 40, 40);
        return layout;
    }

    /** Adds a line of text to a PK dialog's column. */
    public static TextView addText(LinearLayout layout, CharSequence text) {
        // The text view uses the column's own context, so the caller passes only the layout.
        TextView textView = new TextView(layout.getContext());
        textView.setText(text);
        layout.addView(textView);
        // The view is returned so callers can style it after it is added.
        return textView;
    }
}
