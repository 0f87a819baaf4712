/*
 * Public fields, no methods: holders read and change this state directly.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the gallery grid's picture loads, one task per position, and whether the grid is
 * scrolling: loads wait while it scrolls and the visible ones start once it stops.
 */
public class LoadController {
    /**
     * Volatile so a write on one thread is seen by reads on another without locking.
     */
    public volatile boolean scrolling = false;
    public List<AsyncTask<Void, Void, ?>> loadTasks = new ArrayList<AsyncTask<Void, Void, ?>>();
}
