/*
 * Declares the game-metadata API that apps call with an API client: asynchronous loads that return
 * PendingResult values, a synchronous current-game getter, and Intent builders declared to throw
 * NameNotFoundException. Each nested result type is both Releasable and Result. The game load
 * carries a GameBuffer, and the player load carries a PlayerBuffer with a Status.
 */
package com.quadavel.android.sdk.games;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Releasable;
import com.quadavel.android.sdk.common.api.Result;
import com.quadavel.android.sdk.common.api.Status;

public interface GamesMetadata {
    public Game getCurrentGame(ArioGameApiClient arioGameApiClient);

    public PendingResult<LoadGamesResult> loadGame(ArioGameApiClient arioGameApiClient);

    public PendingResult <CheckUpdateResult> checkUpdate(ArioGameApiClient apiClient, String packageName);

    public Intent getGamePageIntent(String packageName, Context context) throws PackageManager.NameNotFoundException;

    public Intent getCommentOnGameIntent(String packageName, Context context) throws PackageManager.NameNotFoundException;

    public Intent getDeveloperGamesIntent(String developerId, Context context) throws PackageManager.NameNotFoundException;

    public Intent getLoginIntent(Context context) throws PackageManager.NameNotFoundException;

    public interface LoadPlayerResult extends Releasable, Result {
        PlayerBuffer getPlayer();
        Status getStatus();
    }
    /**
     * Declares no members beyond those inherited from Releasable and Result.
     */
    public interface LoadGameInstancesResult extends Releasable, Result {

    }

    public interface LoadGamesResult extends Releasable, Result {
        GameBuffer getGames();
    }

    public interface LoadGameSearchSuggestionsResult extends Releasable, Result {

    }
}
