/*
 * Wraps the DataHolder from a score load as the result type of both leaderboard interfaces. The
 * status, the score buffer and the leaderboard are all read from that one holder.
 */
package com.quadavel.android.sdk.internal.api;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.leaderboard.Leaderboard;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScoreBuffer;
import com.quadavel.android.sdk.games.leaderboard.Leaderboards;
import com.quadavel.android.sdk.games.leaderboard.UnityLeaderboards;

public class LoadScoresResultImpl implements Leaderboards.LoadScoresResult, UnityLeaderboards.LoadScoresResult {

    DataHolder dataHolder;

    public LoadScoresResultImpl(DataHolder dataHolder){
        this.dataHolder = dataHolder;
    }

    @Override
    public Leaderboard getLeaderboard() {
        // A status code of zero or below counts as success. Only then is the leaderboard read from
        // the holder intent's "lead" extra; any positive code gives null.
        if(dataHolder.getStatusCode() <= 0){
            return dataHolder.getIntent().getParcelableExtra("lead");
        }else return null;
    }

    @Override
    public LeaderboardScoreBuffer getScores() {
        return new LeaderboardScoreBuffer(dataHolder);
    }

    @Override
    public void release() {
        // After this the getters dereference null, so release only when finished with the result.
        dataHolder = null;
    }

    @Override
    public Status getStatus() {
        return new Status(dataHolder.getStatusCode());
    }

}
