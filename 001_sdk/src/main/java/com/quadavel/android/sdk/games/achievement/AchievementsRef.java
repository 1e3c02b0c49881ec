/*
 * Deprecated Achievements implementation in which every operation does nothing. Each method that
 * should produce an Intent or a PendingResult returns null, and each void method ignores its
 * arguments and returns at once, without error. Callers that hold this type get no achievement
 * data and send no updates, so any returned value must be checked for null before use.
 */
package com.quadavel.android.sdk.games.achievement;

import android.content.Intent;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;

@Deprecated
public class AchievementsRef implements Achievements {
    @Override
    public Intent getAchievementsIntent(ArioGameApiClient apiClient) {
        // Returns null, so a caller must not start an activity with this result without checking
        // it first.
        return null;
    }

    @Override
    public PendingResult<LoadAchievementsResult> load(ArioGameApiClient apiClient, boolean forceReload) {
        // Returns null whatever forceReload is, so there is no result to wait on or attach a
        // callback to.
        return null;
    }

    @Override
    public void reveal(ArioGameApiClient apiClient, String achievementId) {

    }

    @Override
    public PendingResult<UpdateAchievementResult> revealImmediate(ArioGameApiClient apiClient, String achievementId) {
        return null;
    }

    @Override
    public void unlock(ArioGameApiClient apiClient, String achievementId) {

    }

    @Override
    public PendingResult<UpdateAchievementResult> unlockImmediate(ArioGameApiClient apiClient, String achievementId) {
        return null;
    }

    @Override
    public void increment(ArioGameApiClient apiClient, String achievementId, int numSteps) {

    }

    @Override
    public PendingResult<UpdateAchievementResult> incrementImmediate(ArioGameApiClient apiClient, String achievementId, int numSteps) {
        return null;
    }

    @Override
    public void setSteps(ArioGameApiClient apiClient, String achievementId, int numSteps) {

    }

    @Override
    public PendingResult<UpdateAchievementResult> setStepsImmediate(ArioGameApiClient apiClient, String achievementId, int numSteps) {
        return null;
    }

    @Override
    public void resetAchievementState(ArioGameApiClient apiClient, String achievementId) {

    }
}
