/*
 * Declares one operation that starts a queue, given an Android Context.
 */
package com.quadavel.android.sdk.common.api;

import android.content.Context;

public interface TaskScheduler {
    /**
     * No return value, so the caller cannot see whether starting succeeded.
     */
    void startQueue(Context context);
}
