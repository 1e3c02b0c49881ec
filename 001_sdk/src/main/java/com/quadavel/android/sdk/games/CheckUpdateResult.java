package com.quadavel.android.sdk.games;

import com.quadavel.android.sdk.common.api.Result;

/**
 * This Class is a General CheckUpdateResult
 *
 * @see com.quadavel.android.sdk.common.api.PendingResult
 * @see com.quadavel.android.sdk.common.api.Result
 */
public interface CheckUpdateResult extends Result {

    /**
     * Result of an update check: whether the app is installed, whether it must update, and the
     * latest version code.
     */
    boolean isInstalled();

    boolean updateRequired();

    long lastVersionCode();
}
