/*
 * Declares freeze, which returns a T, and isDataValid, which reports whether the data is valid.
 */
package com.quadavel.android.sdk.common.data;

public interface Freezable<T> {
    T freeze();

    boolean isDataValid();
}
