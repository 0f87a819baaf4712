/*
 * Holds process-wide in-memory state in static fields shared by every screen; recentList stays
 * null until some code assigns it.
 */
package com.sylefen.saas_reconfiguration.config.data;

import java.util.LinkedList;

/**
 * Data the app keeps in memory while it runs; cleared when the user logs out.
 */
public final class AppData {

    /** Codes of the recently used shortcuts, newest first. */
    public static LinkedList<String> recentList;

    private AppData() {
    }
}
