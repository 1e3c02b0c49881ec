/*
 * Declares the game-facing leaderboard calls: UI intents returned at once, asynchronous loads of
 * metadata and scores, and score submission with or without a result. Every call takes the client
 * first. The result interfaces nested below are what the PendingResults deliver, and all but
 * LoadPlayerScoreResult are also Releasable.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.content.Intent;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Releasable;
import com.quadavel.android.sdk.common.api.Result;

/**
 * Leaderboard calls of the game. Loads and *Immediate submissions return a PendingResult.
 */
public interface Leaderboards {

    /**
     * These four build an Intent synchronously; no PendingResult is involved.
     */
    Intent getAllLeaderboardsIntent(ArioGameApiClient apiClient);

    Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId);

    /**
     * Each overload adds one filter: first the time span, then the collection.
     */
    Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId, int timeSpan);

    Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId, int timeSpan, int collection);

    PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(ArioGameApiClient apiClient, boolean forceReload);

    PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(ArioGameApiClient apiClient, String leaderboardId, boolean forceReload);

    PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection);

    PendingResult<LoadScoresResult> loadTopScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults);

    /**
     * The overloads without forceReload leave that choice to the implementation.
     */
    PendingResult<LoadScoresResult> loadTopScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload);

    PendingResult<LoadScoresResult> loadPlayerCenteredScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults);

    PendingResult<LoadScoresResult> loadPlayerCenteredScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload);

    /**
     * Continues from an earlier buffer in the given page direction instead of naming a
     * leaderboard.
     */
    PendingResult<LoadScoresResult> loadMoreScores(ArioGameApiClient apiClient, LeaderboardScoreBuffer buffer, int maxResults, int pageDirection);

    /**
     * Returns nothing, so the caller never learns whether the score was accepted;
     * submitScoreImmediate exposes the outcome as a SubmitScoreResult.
     */
    void submitScore(ArioGameApiClient apiClient, String leaderboardId, long score);

    void submitScore(ArioGameApiClient apiClient, String leaderboardId, long score, String scoreTag);

    PendingResult<SubmitScoreResult> submitScoreImmediate(ArioGameApiClient apiClient, String leaderboardId, long score);

    PendingResult<SubmitScoreResult> submitScoreImmediate(ArioGameApiClient apiClient, String leaderboardId, long score, String scoreTag);

    interface LeaderboardMetadataResult extends Releasable, Result {
        LeaderboardBuffer getLeaderboards();
    }

    /**
     * The one result here that is not Releasable.
     */
    interface LoadPlayerScoreResult extends Result {
        LeaderboardScore getScore();
    }

    /**
     * Pairs the leaderboard with a page of its scores.
     */
    interface LoadScoresResult extends Releasable, Result {
        Leaderboard getLeaderboard();

        LeaderboardScoreBuffer getScores();
    }

    interface SubmitScoreResult extends Releasable, Result {
        ScoreSubmissionData getScoreData();
    }
}
