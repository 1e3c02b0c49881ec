/*
 * Abstract handle for a result of type R that arrives later. Callers either block on await, which
 * waits 10 seconds by default, or register a ResultCallback, which waits 1 hour by default;
 * subclasses supply the timed forms and cancel.
 */
package com.quadavel.android.sdk.common.api;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {
    private static String id;
    private static Status status;

    public PendingResult() {
    }

    @NonNull
    public R await() {
        return this.await(10L, TimeUnit.SECONDS);
    }

    @NonNull
    public abstract R await(long time, @NonNull TimeUnit unit);

    public abstract void cancel();

    /**
     * Always false here; a subclass must override it to report cancellation.
     */
    public boolean isCanceled() {
        return false;
    }

    public abstract void setResultCallback(@NonNull ResultCallback<? super R> callback, long time, @NonNull TimeUnit unit);

    public void setResultCallback(@NonNull ResultCallback<? super R> callback) {
        this.setResultCallback(callback, 1L, TimeUnit.HOURS);
    }
}
