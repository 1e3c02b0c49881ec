/*
 * Wraps a DataHolder as a leaderboard metadata result, exposing its status and, on success, a
 * LeaderboardBuffer over it.
 */
package com.quadavel.android.sdk.internal.api;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardBuffer;
import com.quadavel.android.sdk.games.leaderboard.UnityLeaderboards;

public class UnityLeaderboardMetadataResultImpl implements UnityLeaderboards.LeaderboardMetadataResult {
    DataHolder dataHolder;
    public UnityLeaderboardMetadataResultImpl(DataHolder dataHolder){
        this.dataHolder=dataHolder;
    }
    @Override
    public LeaderboardBuffer getLeaderboards() {
        // Any status code of zero or below yields a buffer over the holder, and any positive code
        // yields null. Neither getter may be called after release, which clears the holder.
        if(dataHolder.getStatusCode()<=0)
            return new LeaderboardBuffer(dataHolder);
        else
            return null;
    }

    @Override
    public void release() {
        this.dataHolder=null;
    }

    @Override
    public Status getStatus() {
        return new Status(dataHolder.getStatusCode());
    }
}
