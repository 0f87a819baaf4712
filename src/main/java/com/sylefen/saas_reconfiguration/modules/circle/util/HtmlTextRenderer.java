/*
 * Turns a post's text into a styled display with clickable links in one static call.
 */
package com.sylefen.saas_reconfiguration.modules.circle.util;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;

/** Shows a post's text, which may hold HTML markup and emoji keys, in a text view (links clickable). */
public final class HtmlTextRenderer {

    private HtmlTextRenderer() {
    }

    public static void render(TextView textView, String content) {
        // null or empty content clears the view and leaves its movement method as it was.
        if (TextUtils.isEmpty(content)) {
            textView.setText("");
            return;
        }
        // HTML is parsed first, and emoji keys are then replaced on the styled text, so both
        // markup and emoji survive.
        textView.setText(SmileUtils.getSmiledText(textView.getContext(), Html.fromHtml(content)));
        // Without this, link spans are drawn but ignore taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
