package com.sylefen.saas_reconfiguration.commonUtils;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public final class TextSizeUtils {
    private static int textSizeOffset = 0;
    public static void setTextSizeOffset(int offset) {
        textSizeOffset = offset ;
    }
    public static void applyTextSizeOffset(View v) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            float size = t.getTextSize();
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + textSizeOffset);
        }
    }
}
