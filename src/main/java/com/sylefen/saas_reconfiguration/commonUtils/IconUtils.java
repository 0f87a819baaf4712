/*
 * Looks up a drawable id by its name through reflection on the generated R.drawable class.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.sylefen.saas_reconfiguration.R;

/**
 * 图标: a drawable's resource id from its name (as the tab configs give it); 0 when there is none.
 */
public final class IconUtils {

    private IconUtils() {
    }

    public static int getResId(String drawableName) {
        if (drawableName == null || drawableName.length() == 0) return 0;
        try {
            // getField throws when no drawable has exactly that name, which ends in 0;
            // getInt(null) works because the ids are static fields.
            return R.drawable.class.getField(drawableName).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
