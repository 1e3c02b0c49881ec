/*
 * Declares the leaderboard operations, each taking an ArioGameApiClient first and a conversationId
 * string last. Screen requests return an Intent at once. Loads and immediate submissions return a
 * PendingResult typed by one of the nested result interfaces, and plain submitScore returns
 * nothing. Overloads of the same name differ only by extra timeSpan, collection, forceReload or
 * language arguments.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.content.Intent;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Releasable;
import com.quadavel.android.sdk.common.api.Result;

public interface UnityLeaderboards {

    Intent getAllLeaderboardsIntent(ArioGameApiClient apiClient, String conversationId);

    Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId, String conversationId);

    /**
     * Adds timeSpan to the leaderboard choice; the next overload also adds collection.
     */
    Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId, int timeSpan, String conversationId);

    Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId, int timeSpan, int collection, String conversationId);

    PendingResult<UnityLeaderboards.LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, String language, String conversationId);

    PendingResult<UnityLeaderboards.LeaderboardMetadataResult> loadLeaderboardMetadata(ArioGameApiClient apiClient, boolean forceReload, String language, String conversationId);

    PendingResult<UnityLeaderboards.LeaderboardMetadataResult> loadLeaderboardMetadata(ArioGameApiClient apiClient, String leaderboardId, boolean forceReload, String language, String conversationId);

    /**
     * Takes the LeaderboardScoreBuffer from an earlier load in place of a leaderboard id, together
     * with maxResults and pageDirection.
     */
    PendingResult<UnityLeaderboards.LoadScoresResult> loadMoreScores(ArioGameApiClient apiClient, LeaderboardScoreBuffer buffer, int maxResults, int pageDirection, String language, String conversationId);

    PendingResult<UnityLeaderboards.LoadScoresResult> loadPlayerCenteredScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, String language, String conversationId);

    PendingResult<UnityLeaderboards.LoadScoresResult> loadPlayerCenteredScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload, String language, String conversationId);

    PendingResult<UnityLeaderboards.LoadScoresResult> loadTopScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, String language, String conversationId);

    PendingResult<UnityLeaderboards.LoadScoresResult> loadTopScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload, String language, String conversationId);

    /**
     * Returns nothing, so the caller learns neither the outcome nor any ScoreSubmissionData;
     * submitScoreImmediate returns a PendingResult<SubmitScoreResult> for that.
     */
    void submitScore(ArioGameApiClient apiClient, String leaderboardId, long score, String scoreTag, String conversationId);

    void submitScore(ArioGameApiClient apiClient, String leaderboardId, long score, String scoreTag, String language, String conversationId);

    PendingResult<UnityLeaderboards.SubmitScoreResult> submitScoreImmediate(ArioGameApiClient apiClient, String leaderboardId, long score, String scoreTag, String conversationId);

    PendingResult<UnityLeaderboards.SubmitScoreResult> submitScoreImmediate(ArioGameApiClient apiClient, String leaderboardId, long score, String scoreTag, String language, String conversationId);

    /**
     * Extends Releasable as well as Result, as LoadScoresResult and SubmitScoreResult also do, so
     * these results carry the Releasable contract alongside their data.
     */
    public interface LeaderboardMetadataResult extends Releasable, Result {
        LeaderboardBuffer getLeaderboards();
    }

    /**
     * Extends only Result and not Releasable, so it alone among the four nested results carries no
     * Releasable contract.
     */
    public interface LoadPlayerScoreResult extends Result {
        LeaderboardScore getScore();
    }

    /**
     * Returns both a Leaderboard and a LeaderboardScoreBuffer from a single load.
     */
    public interface LoadScoresResult extends Releasable, Result {
        Leaderboard getLeaderboard();

        LeaderboardScoreBuffer getScores();
    }

    public interface SubmitScoreResult extends Releasable, Result {
        ScoreSubmissionData getScoreData();
    }

}
