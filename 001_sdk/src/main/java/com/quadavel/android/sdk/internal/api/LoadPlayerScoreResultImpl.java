/*
 * Wraps the DataHolder that LeaderboardsImpl receives for a current-player score load and serves
 * it as both the Leaderboards and the UnityLeaderboards result. getScore pulls a single parcelled
 * score out of the holder's intent extras, and getStatus exposes the holder's status code.
 */
package com.quadavel.android.sdk.internal.api;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScore;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScoreEntity;
import com.quadavel.android.sdk.games.leaderboard.Leaderboards;
import com.quadavel.android.sdk.games.leaderboard.UnityLeaderboards;

public class LoadPlayerScoreResultImpl implements Leaderboards.LoadPlayerScoreResult, UnityLeaderboards.LoadPlayerScoreResult {



    DataHolder dataHolder;
    public LoadPlayerScoreResultImpl(DataHolder dataHolder){
        this.dataHolder = dataHolder;
    }

    @Override
    public LeaderboardScore getScore() {

        if (dataHolder.getStatusCode() <= 0) {
            // The class loader has to be set before the extras are first read, or the Bundle
            // cannot unparcel the LeaderboardScoreEntity stored under lead_score. A status code of
            // zero or below counts as success; above zero returns null.
            dataHolder.getIntent().setExtrasClassLoader(LeaderboardScoreEntity.class.getClassLoader());

            return dataHolder.getIntent().getParcelableExtra("lead_score");

        } else {
            return null;
        }
    }

    @Override
    public Status getStatus() {
        return new Status(dataHolder.getStatusCode());
    }
}
