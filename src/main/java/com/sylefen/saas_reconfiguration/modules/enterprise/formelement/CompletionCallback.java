/*
 * Base callback whose final onSuccess and onFailure only forward to the abstract onComplete and
 * onFailed. Callers use the first pair of names, and implementers override the second.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.formelement;

/**
 * Told by a form element when its submit has finished: the element calls onSuccess or onFailure,
 * the form that submitted it handles them in onComplete and onFailed.
 */
public abstract class CompletionCallback {

    public abstract void onComplete();

    public abstract void onFailed();

    public final void onSuccess() {
        onComplete();
    }

    public final void onFailure() {
        onFailed();
    }
}
