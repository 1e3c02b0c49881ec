/*
 * Declares the achievement operations offered to a caller identified by a unity_id string, each
 * also taking an ArioGameApiClient. Most operations come in pairs: a void form, and an Immediate
 * form that returns a PendingResult<UpdateAchievementResult> carrying the achievement id. load
 * instead returns a PendingResult<LoadAchievementsResult> holding an AchievementBuffer.
 */
package com.quadavel.android.sdk.games.achievement;

import android.content.Intent;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Releasable;
import com.quadavel.android.sdk.common.api.Result;

public interface UnityAchievements {
    /**
     * Returns an Intent where the player can view all his/her Achievements
     */
    Intent getAchievementsIntent(ArioGameApiClient apiClient, String unity_id);

    // async
    PendingResult<LoadAchievementsResult> load(ArioGameApiClient apiClient, boolean forceReload, String unity_id);

    void reveal(ArioGameApiClient apiClient, String achievementId, String unity_id);

    PendingResult<UpdateAchievementResult> revealImmediate(ArioGameApiClient apiClient, String achievementId, String unity_id);

    void unlock(ArioGameApiClient apiClient, String achievementId, String unity_id);

    PendingResult<UpdateAchievementResult> unlockImmediate(ArioGameApiClient apiClient, String achievementId, String unity_id);

    void increment(ArioGameApiClient apiClient, String achievementId, int numSteps, String unity_id);

    PendingResult<UpdateAchievementResult> incrementImmediate(ArioGameApiClient apiClient, String achievementId, int numSteps, String unity_id);

    void setSteps(ArioGameApiClient apiClient, String achievementId, int numSteps, String unity_id);

    PendingResult<UpdateAchievementResult> setStepsImmediate(ArioGameApiClient apiClient, String achievementId, int numSteps, String unity_id);

    /**
     * Has no Immediate form and returns nothing, so callers get no result for a reset.
     */
    void resetAchievementState(ArioGameApiClient apiClient, String achievementId, String unity_id);

    /**
     * Unlike UpdateAchievementResult, this result is also Releasable and carries a buffer of
     * achievements rather than a single id.
     */
    interface LoadAchievementsResult extends Releasable, Result {
        AchievementBuffer getAchievements();
    }

    interface UpdateAchievementResult extends Result {
        String getAchievementId();
    }
}
