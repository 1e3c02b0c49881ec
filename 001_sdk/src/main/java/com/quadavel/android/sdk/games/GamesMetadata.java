/*
 * Declares the game-metadata calls made through an ArioGameApiClient. getCurrentGame returns its
 * Game at once and sendPlayTime returns nothing. loadGame and checkUpdate return a PendingResult
 * that is resolved later. The four Intent builders take a Context and declare
 * PackageManager.NameNotFoundException, which callers must handle. All four nested result types
 * extend both Releasable and Result.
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

    Game getCurrentGame(ArioGameApiClient apiClient);

    PendingResult<LoadGamesResult> loadGame(ArioGameApiClient apiClient);

    PendingResult<CheckUpdateResult> checkUpdate(ArioGameApiClient apiClient, String targetAppId);

    void sendPlayTime(ArioGameApiClient apiClient, long time);

    Intent getGamePageIntent(String targetAppId, Context context) throws PackageManager.NameNotFoundException;

    Intent getCommentOnGameIntent(String targetAppId, Context context) throws PackageManager.NameNotFoundException;

    Intent getDeveloperGamesIntent(String targetAppId, Context context) throws PackageManager.NameNotFoundException;

    Intent getLoginIntent(Context context) throws PackageManager.NameNotFoundException;

    interface LoadGamesResult extends Releasable, Result {
        GameBuffer getGames();
    }

    interface LoadPlayerResult extends Releasable, Result {
        PlayerBuffer getPlayer();

        /**
         * Restates Result.getStatus with the same Status return type, so LoadPlayerResult callers
         * get exactly what Result gives them.
         */
        @Override
        Status getStatus();
    }

    interface LoadGameSearchSuggestionsResult extends Releasable, Result {
    }

    interface LoadGameInstancesResult extends Releasable, Result {
    }
}
