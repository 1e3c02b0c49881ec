/*
 * Presents submitted score data as the submit result for both leaderboard interfaces, taking the
 * status from that data's own status code.
 */
package com.quadavel.android.sdk.internal.api;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.games.leaderboard.Leaderboards;
import com.quadavel.android.sdk.games.leaderboard.ScoreSubmissionData;
import com.quadavel.android.sdk.games.leaderboard.UnityLeaderboards;

public class SubmitScoreResultImpl implements Leaderboards.SubmitScoreResult, UnityLeaderboards.SubmitScoreResult {


    ScoreSubmissionData data;

    public SubmitScoreResultImpl(final ScoreSubmissionData data) {
        this.data = data;
    }

    @Override
    public ScoreSubmissionData getScoreData() {
        return data;
    }

    @Override
    public void release() {
        // Afterwards getScoreData returns null and getStatus dereferences null, so release only
        // when done.
        data = null;
    }

    @Override
    public Status getStatus() {
        return new Status(data.getStatusCode());
    }
}
