/*
 * Common contract for outcome types: each one exposes a Status, and Status meets it by returning
 * itself.
 */
package com.quadavel.android.sdk.common.api;

public interface Result {
    Status getStatus();
}
