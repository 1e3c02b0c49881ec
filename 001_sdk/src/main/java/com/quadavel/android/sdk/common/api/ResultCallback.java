/*
 * Receives a finished Result of type R, as the non-blocking alternative to PendingResult.await.
 */
package com.quadavel.android.sdk.common.api;

import android.support.annotation.NonNull;

public interface ResultCallback<R extends Result> {
    void onResult(@NonNull R result);
}
