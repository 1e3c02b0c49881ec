/*
 * A read-only view of a leaderboard: id, name, icon, score order, its variants and the game it
 * belongs to. It is Parcelable and Freezable.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.quadavel.android.sdk.common.data.Freezable;
import com.quadavel.android.sdk.games.Game;

import java.util.ArrayList;

/**
 * One leaderboard of a game, with its variants.
 */
public interface Leaderboard extends Parcelable, Freezable<Leaderboard> {
    String getLeaderboardId();

    String getDisplayName();

    void getDisplayName(CharArrayBuffer dataOut);

    Uri getIconImageUri();

    String getIconImageUrl();

    int getScoreOrder();

    /**
     * LeaderboardEntity returns a new list on each call.
     */
    ArrayList<LeaderboardVariant> getVariants();

    Game getGame();
}
