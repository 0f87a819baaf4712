/*
 * Cancellation flag for a sent request, kept in two volatile fields. cancel sets both, and
 * isCanceled reads them with or, so a write to either one from any thread counts as canceled.
 */
package com.sylefen.saas_reconfiguration.lib.kj.http;

/**
 * A request that has been sent. Setting canceled (or cancelled) keeps its callbacks from running:
 * the answer, if it still comes, is dropped.
 */
public class RequestHandle {
    public volatile boolean canceled;
    public volatile boolean cancelled;
    public volatile boolean finished;
    public final String url;

    public RequestHandle(String url) {
        this.url = url;
    }

    public void cancel() {
        canceled = true;
        cancelled = true;
    }

    public boolean isCanceled() {
        return canceled || cancelled;
    }
}
