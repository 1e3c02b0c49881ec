/*
 * Declares a single release method for callers to invoke when they are finished with an object.
 */
package com.quadavel.android.sdk.common.api;

public interface Releasable {
    void release();
}
