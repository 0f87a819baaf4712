/*
 * Extends the background helper with a per-state text colour, built as a ColorStateList in the
 * same state order as the background.
 */
package com.sylefen.saas_reconfiguration.lib.color.helper;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

/**
 * The ViewColorHelper of a text view, which also keeps its text colour per state. The text colour
 * that the view already has is the starting colour of every state unless the XML sets them.
 */
public class TextColorHelper extends ViewColorHelper<TextView> {
    private int textNormal, textPressed, textSelected, textUnable;

    public TextColorHelper(TextView view, TypedArray a, int currentTextColor) {
        super(view, a);
        // Each missing state falls back along a chain: normal to the current colour, pressed to
        // normal, selected to pressed, unable to normal. For example, XML that sets only
        // textPressed red makes selected red too, while unable keeps the view's own colour.
        textNormal = a.getColor(R.styleable.ColorView_color_textNormal, currentTextColor);
        textPressed = a.getColor(R.styleable.ColorView_color_textPressed, textNormal);
        textSelected = a.getColor(R.styleable.ColorView_color_textSelected, textPressed);
        textUnable = a.getColor(R.styleable.ColorView_color_textUnable, textNormal);
        // The text colour is replaced only when at least one text attribute is present. Otherwise
        // the view keeps whatever text colours it already had, including a state list of its own.
        if (a.hasValue(R.styleable.ColorView_color_textNormal) || a.hasValue(R.styleable.ColorView_color_textPressed)
                || a.hasValue(R.styleable.ColorView_color_textSelected) || a.hasValue(R.styleable.ColorView_color_textUnable)) {
            applyTextColor();
        }
    }

    /** Sets the text colour of every state (all) or of every state but unable. */
    public void setTextColor(int color, boolean all) {
        // With all false the disabled colour stays as it was, so a disabled view still looks
        // different.
        textNormal = textPressed = textSelected = color;
        if (all) {
            textUnable = color;
        }
        applyTextColor();
    }

    public void setTextColorSelected(int color) {
        textSelected = color;
        applyTextColor();
    }

    public void setTextColorPressed(int color) {
        textPressed = color;
        applyTextColor();
    }

    private void applyTextColor() {
        // ColorStateList takes the first matching entry. Disabled comes first, so a disabled view
        // shows the unable colour even while pressed or selected. Pressed comes before selected,
        // and the empty set catches every other state.
        int[][] states = {
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {}
        };
        view.setTextColor(new ColorStateList(states, new int[]{textUnable, textPressed, textSelected, textNormal}));
    }
}
