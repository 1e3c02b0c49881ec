/*
 * Declares the game-metadata calls a client can make: reading the current game, loading a game or
 * checking it for updates asynchronously through PendingResult, and building Intents for a game
 * page, a comment screen, a developer's games or login. Each Intent builder may throw
 * NameNotFoundException, so a failed package lookup reaches the caller. The nested result types
 * join Releasable and Result, and only LoadGamesResult adds a getter.
 */
package com.quadavel.android.sdk.games;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Releasable;
import com.quadavel.android.sdk.common.api.Result;

public interface UnityGamesMetadata {
    Game getCurrentGame(ArioGameApiClient apiClient);

    interface LoadGamesResult extends Releasable, Result{
        /**
         * Gives the loaded games as a GameBuffer; the two other result types add nothing beyond
         * Releasable and Result.
         */
        GameBuffer getGames();
    }

    interface LoadGameInstancesResult extends Releasable, Result {
    }

    interface LoadGameSearchSuggestionsResult extends Releasable, Result {
    }

    PendingResult<LoadGamesResult> loadGame(ArioGameApiClient apiClient, String currentGame);

    PendingResult<CheckUpdateResult> checkUpdate(ArioGameApiClient apiClient, String gameId);

    Intent getGamePageIntent(String gameId, Context context) throws PackageManager.NameNotFoundException;

    Intent getCommentOnGameIntent(String gameId, Context context) throws PackageManager.NameNotFoundException;

    Intent getDeveloperGamesIntent(String gameId, Context context) throws PackageManager.NameNotFoundException;

    Intent getLoginIntent(Context context) throws PackageManager.NameNotFoundException;

}
