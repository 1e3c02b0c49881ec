/*
 * The achievement operations a game calls, each given the ArioGameApiClient to act through.
 * Reveal, unlock, increment and setSteps each come in a void form and an *Immediate form. Only the
 * *Immediate form gives back a PendingResult with an UpdateAchievementResult. load returns a
 * PendingResult carrying an AchievementBuffer.
 */
package com.quadavel.android.sdk.games.achievement;

import android.content.Intent;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Releasable;
import com.quadavel.android.sdk.common.api.Result;

/**
 * Achievement calls of the game. The void methods give the caller no result; the *Immediate
 * variants and load return a PendingResult.
 */
public interface Achievements {
    Intent getAchievementsIntent(ArioGameApiClient apiClient);

    /**
     * forceReload is passed through with the request.
     */
    PendingResult<LoadAchievementsResult> load(ArioGameApiClient apiClient, boolean forceReload);

    void reveal(ArioGameApiClient apiClient, String achievementId);

    PendingResult<UpdateAchievementResult> revealImmediate(ArioGameApiClient apiClient, String achievementId);

    void unlock(ArioGameApiClient apiClient, String achievementId);

    PendingResult<UpdateAchievementResult> unlockImmediate(ArioGameApiClient apiClient, String achievementId);

    void increment(ArioGameApiClient apiClient, String achievementId, int numSteps);

    PendingResult<UpdateAchievementResult> incrementImmediate(ArioGameApiClient apiClient, String achievementId, int numSteps);

    void setSteps(ArioGameApiClient apiClient, String achievementId, int numSteps);

    PendingResult<UpdateAchievementResult> setStepsImmediate(ArioGameApiClient apiClient, String achievementId, int numSteps);

    void resetAchievementState(ArioGameApiClient apiClient, String achievementId);

    /**
     * Unlike UpdateAchievementResult, this result is also Releasable, since it holds an
     * AchievementBuffer.
     */
    interface LoadAchievementsResult extends Releasable, Result {
        AchievementBuffer getAchievements();
    }

    interface UpdateAchievementResult extends Result {
        /**
         * Names which achievement the update applied to.
         */
        String getAchievementId();
    }
}
