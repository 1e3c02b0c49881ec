/*
 * Copies only the status code out of the service's DataHolder at construction; the holder itself
 * is not kept.
 */
package com.quadavel.android.sdk.games.leaderboard;

import com.quadavel.android.sdk.common.data.DataHolder;

/**
 * The service's answer to a score submission.
 */
public final class ScoreSubmissionData {
    private final int statusCode;

    public ScoreSubmissionData(DataHolder dataHolder) {
        this.statusCode = dataHolder.getStatusCode();
    }

    public int getStatusCode() {
        return statusCode;
    }
}
