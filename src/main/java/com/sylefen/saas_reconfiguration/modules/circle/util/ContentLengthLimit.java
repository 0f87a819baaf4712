/*
 * Reads the limit from ModulePrefs on every call and keeps no copy, so a changed setting applies
 * at the next read.
 */
package com.sylefen.saas_reconfiguration.modules.circle.util;

import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;

/** The longest comment (in characters) that a circle topic or vote accepts; the organisation's setting, 1000 by default. */
public final class ContentLengthLimit {

    private ContentLengthLimit() {
    }

    public static int getMaxLength() {
        return ModulePrefs.getInt3("V4M037", 1000);
    }
}
