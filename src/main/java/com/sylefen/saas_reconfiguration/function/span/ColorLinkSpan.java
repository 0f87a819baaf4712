/*
 * Colours a clickable text span in a fixed colour with no underline; clicking it does nothing.
 */
package com.sylefen.saas_reconfiguration.function.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorLinkSpan extends ClickableSpan {

    private int color;

    public ColorLinkSpan(int color) {
        super();
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }

}
