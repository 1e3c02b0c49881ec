/*
 * Wraps the DataHolder from a leaderboard metadata request as a result. Status and the leaderboard
 * buffer are both built from the same holder.
 */
package com.quadavel.android.sdk.internal.api;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardBuffer;
import com.quadavel.android.sdk.games.leaderboard.Leaderboards;

public class LeaderboardMetadataResultImpl implements Leaderboards.LeaderboardMetadataResult {
     DataHolder dataHolder;

    public LeaderboardMetadataResultImpl(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    @Override
    public LeaderboardBuffer getLeaderboards() {

        // A status code of zero or below counts as success and yields a buffer backed by the same
        // holder; a positive code yields null.
        if (dataHolder.getStatusCode() <= 0) {
            return new LeaderboardBuffer(dataHolder);
        }
        return null;
    }

    @Override
    public void release() {
        // After release, getLeaderboards and getStatus both dereference the null holder, so
        // neither may be called.
        dataHolder = null;
    }

    @Override
    public Status getStatus() {
        return new Status(dataHolder.getStatusCode());
    }
}
