/*
 * Declares what one leaderboard variant exposes, picked by time span and collection: the player's
 * score, rank and tag and the score count; it can be parcelled and frozen.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.os.Parcelable;

import com.quadavel.android.sdk.common.data.Freezable;

/**
 * One time span and collection of a leaderboard, with the player's standing in it.
 */
public interface LeaderboardVariant extends Parcelable, Freezable<LeaderboardVariant> {
    int getTimeSpan();

    int getCollection();

    boolean hasPlayerInfo();

    long getRawPlayerScore();

    String getDisplayPlayerScore();

    long getPlayerRank();

    String getDisplayPlayerRank();

    String getPlayerScoreTag();

    long getNumScores();
}
